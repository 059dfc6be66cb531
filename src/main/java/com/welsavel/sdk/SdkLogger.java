/*
 * An interface with no behaviour of its own. Callers pick a level method (d, v, i, w, e, wtf) in
 * one of three forms: a plain message, a message with a Throwable, or a format with arguments.
 * They can also pass a raw priority to log.
 */
package com.welsavel.sdk;

/**
 * The SDK's logging interface. Levels are android.util.Log's; the format methods take
 * String.format patterns (or {} placeholders) and a trailing Throwable is printed with its stack
 * trace.
 */
public interface SdkLogger {

    boolean isLoggable(String tag, int level);

    int getLogLevel();

    void setLogLevel(int logLevel);

    /**
     * Logs at debug level without truncating long messages.
     */
    void debugEntire(String tag, String message, Object... args);

    void d(String tag, String message, Throwable t);

    /**
     * With a single Throwable as the third argument, Java picks the Throwable overload over this
     * one, because varargs methods are considered last.
     */
    void d(String tag, String format, Object... args);

    void d(String tag, String message);

    void v(String tag, String message, Throwable t);

    void v(String tag, String format, Object... args);

    void v(String tag, String message);

    void i(String tag, String message, Throwable t);

    void i(String tag, String format, Object... args);

    void i(String tag, String message);

    void w(String tag, String message, Throwable t);

    void w(String tag, String format, Object... args);

    void w(String tag, String message);

    void e(String tag, String message, Throwable t);

    void e(String tag, String format, Object... args);

    void e(String tag, String message);

    void wtf(String tag, String message, Throwable t);

    void wtf(String tag, String format, Object... args);

    void wtf(String tag, String message);

    /**
     * logPriority takes an android.util.Log constant such as Log.DEBUG.
     */
    void log(int logPriority, String tag, String message);

    /**
     * @param forceLogging true to print whatever the log level
     */
    void log(int logPriority, String tag, String message, boolean forceLogging);
}
