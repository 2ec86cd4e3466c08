package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 settings (com.facebook.Settings), which no registry serves.
 * The stand-in logs nothing of its own, so the logging switches change nothing.
 */
public final class Settings {

    public static final void addLoggingBehavior(LoggingBehavior behavior) {
    }

    public static final void clearLoggingBehaviors() {
    }
}
