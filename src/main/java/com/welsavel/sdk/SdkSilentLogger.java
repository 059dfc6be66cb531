package com.welsavel.sdk;

import android.util.Log;

/**
 * A logger that drops everything. isLoggable is always false, so callers that check it first skip
 * building messages.
 */
public class SdkSilentLogger implements SdkLogger {

    @Override
    public boolean isLoggable(String tag, int level) {
        return false;
    }

    @Override
    public int getLogLevel() {
        // Reports the highest standard level to match never logging. setLogLevel cannot change it.
        return Log.ASSERT;
    }

    @Override
    public void setLogLevel(int logLevel) {
        // Nothing to see here
    }

    @Override
    public void debugEntire(String tag, String message, Object... args) {
        // Nothing to see here
    }

    @Override
    public void d(String tag, String message, Throwable t) {
        // Nothing to see here
    }

    @Override
    public void d(String tag, String format, Object... args) {
        // Nothing to see here
    }

    @Override
    public void d(String tag, String message) {
        // Nothing to see here
    }

    @Override
    public void v(String tag, String message, Throwable t) {
        // Nothing to see here
    }

    @Override
    public void v(String tag, String format, Object... args) {
        // Nothing to see here
    }

    @Override
    public void v(String tag, String message) {
        // Nothing to see here
    }

    @Override
    public void i(String tag, String message, Throwable t) {
        // Nothing to see here
    }

    @Override
    public void i(String tag, String format, Object... args) {
        // Nothing to see here
    }

    @Override
    public void i(String tag, String message) {
        // Nothing to see here
    }

    @Override
    public void w(String tag, String message, Throwable t) {
        // Nothing to see here
    }

    @Override
    public void w(String tag, String format, Object... args) {
        // Nothing to see here
    }

    @Override
    public void w(String tag, String message) {
        // Nothing to see here
    }

    @Override
    public void e(String tag, String message, Throwable t) {
        // Nothing to see here
    }

    @Override
    public void e(String tag, String format, Object... args) {
        // Nothing to see here
    }

    @Override
    public void e(String tag, String message) {
        // Nothing to see here
    }

    @Override
    public void wtf(String tag, String message, Throwable t) {
        // Nothing to see here
    }

    @Override
    public void wtf(String tag, String format, Object... args) {
        // Nothing to see here
    }

    @Override
    public void wtf(String tag, String message) {
        // Nothing to see here
    }

    @Override
    public void log(int logPriority, String tag, String message) {
        // Nothing to see here
    }

    @Override
    public void log(int logPriority, String tag, String message, boolean forceLogging) {
        // Nothing to see here
    }
}
