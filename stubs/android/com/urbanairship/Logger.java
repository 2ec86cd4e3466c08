package com.urbanairship;

import android.util.Log;

/**
 * Stand-in for the Urban Airship push library's logger, which no registry serves: only the log
 * level the app sets.
 */
public class Logger {
    public static int logLevel = Log.INFO;
}
