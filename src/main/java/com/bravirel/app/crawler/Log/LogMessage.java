/*
 * Mutable carrier of one log entry's fields, reused through LogDispatcher's pool instead of being
 * built for every call.
 */
package com.bravirel.app.crawler.Log;

/**
 * One log entry on its way to the file; instances are pooled by LogDispatcher.
 */
class LogMessage {
    int level;
    String tag;
    String message;
    String category;
    Throwable throwable;
    Object[] arguments;
}
