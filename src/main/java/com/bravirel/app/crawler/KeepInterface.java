package com.bravirel.app.crawler;

/**
 * Marks the classes of the SDK whose names and members must stay as they are.
 */
public interface KeepInterface {
}
