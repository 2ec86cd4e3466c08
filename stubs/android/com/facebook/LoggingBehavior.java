package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 logging switches (com.facebook.LoggingBehavior), which no
 * registry serves: those the app turns on.
 */
public enum LoggingBehavior {
    REQUESTS,
    INCLUDE_ACCESS_TOKENS,
    INCLUDE_RAW_RESPONSES,
    DEVELOPER_ERRORS
}
