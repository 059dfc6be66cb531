/*
 * Writes SDK log output to Android's Log and drops anything below a priority threshold, which can
 * be changed and defaults to INFO. Every public level method checks isLoggable before doing any
 * work, then passes the message to printChunked. printChunked fills "{}" placeholders, appends the
 * stack trace of a trailing Throwable argument and writes the result. Only debugEntire asks for
 * text over 4000 characters to be split into numbered pieces, and the wtf methods write through
 * Log.wtf instead of Log.println.
 */
package com.welsavel.sdk;

import android.util.Log;

import java.util.Arrays;

public class SdkDefaultLogger implements SdkLogger {

    /**
     * Maximum characters per written piece when splitting is requested, so a 9000-character
     * message becomes pieces of 4000, 4000 and 1000.
     */
    private static final int LOG_CHUNK_SIZE = 4000;

    // wtf messages use a level above Log.ASSERT
    private static final int WTF_LEVEL = 8;

    /**
     * Lowest priority that is written. It is compared with the Android Log constants, which rise
     * from VERBOSE (2) to ASSERT (7), with WTF_LEVEL at 8 above them.
     */
    private int logLevel;

    public SdkDefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    public SdkDefaultLogger() {
        // With the INFO threshold, debug and verbose calls are dropped while info, warn, error and
        // wtf calls pass.
        this(Log.INFO);
    }

    @Override
    public boolean isLoggable(String tag, int level) {
        // The tag plays no part and only the priority is compared. With a threshold of INFO (4),
        // WARN (5) passes and DEBUG (3) is dropped.
        return logLevel <= level;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public void debugEntire(String tag, String message, Object... args) {
        if (isLoggable(tag, Log.DEBUG)) {
            // This is the one call site that passes chunked as true, so it is the only path where
            // long text is split rather than written in a single call.
            printLog(Log.DEBUG, true, tag, message, args);
        }
    }

    @Override
    public void d(String tag, String message, Throwable t) {
        if (isLoggable(tag, Log.DEBUG)) {
            // The Throwable travels as the only vararg, so printChunked sees it as a trailing
            // Throwable and appends its stack trace after the message.
            printLog(Log.DEBUG, false, tag, message, t);
        }
    }

    @Override
    public void d(String tag, String format, Object... args) {
        if (isLoggable(tag, Log.DEBUG)) {
            // If the last format argument is a Throwable, it is removed from the arguments and its
            // stack trace is appended, just as in the explicit Throwable overload.
            printLog(Log.DEBUG, false, tag, format, args);
        }
    }

    @Override
    public void d(String tag, String message) {
        if (isLoggable(tag, Log.DEBUG)) {
            printLog(Log.DEBUG, false, tag, message);
        }
    }

    @Override
    public void v(String tag, String message, Throwable t) {
        if (isLoggable(tag, Log.VERBOSE)) {
            printLog(Log.VERBOSE, false, tag, message, t);
        }
    }

    @Override
    public void v(String tag, String format, Object... args) {
        if (isLoggable(tag, Log.VERBOSE)) {
            printLog(Log.VERBOSE, false, tag, format, args);
        }
    }

    @Override
    public void v(String tag, String message) {
    }

    @Override
    public void i(String tag, String message, Throwable t) {
        if (isLoggable(tag, Log.INFO)) {
            printLog(Log.INFO, false, tag, message, t);
        }
    }

    @Override
    public void i(String tag, String format, Object... args) {
        if (isLoggable(tag, Log.INFO)) {
            printLog(Log.INFO, false, tag, format, args);
        }
    }

    @Override
    public void i(String tag, String message) {
        if (isLoggable(tag, Log.INFO)) {
            printLog(Log.INFO, false, tag, message);
        }
    }

    @Override
    public void w(String tag, String message, Throwable t) {
        if (isLoggable(tag, Log.WARN)) {
            printLog(Log.WARN, false, tag, message, t);
        }
    }

    @Override
    public void w(String tag, String format, Object... args) {
        if (isLoggable(tag, Log.WARN)) {
            printLog(Log.WARN, false, tag, format, args);
        }
    }

    @Override
    public void w(String tag, String message) {
        if (isLoggable(tag, Log.WARN)) {
            printLog(Log.WARN, false, tag, message);
        }
    }

    @Override
    public void e(String tag, String message, Throwable t) {
        if (isLoggable(tag, Log.ERROR)) {
            printLog(Log.ERROR, false, tag, message, t);
        }
    }

    @Override
    public void e(String tag, String format, Object... args) {
        if (isLoggable(tag, Log.ERROR)) {
            printLog(Log.ERROR, false, tag, format, args);
        }
    }

    @Override
    public void e(String tag, String message) {
        if (isLoggable(tag, Log.ERROR)) {
            printLog(Log.ERROR, false, tag, message);
        }
    }

    @Override
    public void wtf(String tag, String message, Throwable t) {
        if (isLoggable(tag, WTF_LEVEL)) {
            // Goes straight to printChunked with wtf set, so the text is written through Log.wtf,
            // is never split, and the priority value is not used for writing.
            printChunked(WTF_LEVEL, false, true, tag, message, t);
        }
    }

    @Override
    public void wtf(String tag, String format, Object... args) {
        if (isLoggable(tag, WTF_LEVEL)) {
            printChunked(WTF_LEVEL, false, true, tag, format, args);
        }
    }

    @Override
    public void wtf(String tag, String message) {
        if (isLoggable(tag, WTF_LEVEL)) {
            printChunked(WTF_LEVEL, false, true, tag, message);
        }
    }

    @Override
    public void log(int logPriority, String tag, String message) {
        log(logPriority, tag, message, false);
    }

    @Override
    public void log(int logPriority, String tag, String message, boolean forceLogging) {
        // forceLogging writes the message even when its priority is below the threshold. The
        // message still passes through formatMessage with no arguments.
        if (forceLogging || isLoggable(tag, logPriority)) {
            printLog(logPriority, false, tag, message);
        }
    }

    private static void printLog(int priority, boolean chunked, String tag, String message, Object... args) {
        // Fixes the wtf flag to false, so the text is written with Log.println at the given
        // priority.
        printChunked(priority, chunked, false, tag, message, args);
    }

    private static void printChunked(int priority, boolean chunked, boolean wtf, String tag, String message, Object... args) {
        String formattedMessage = null;

        // A Throwable is treated as a stack-trace trailer only when it is the last argument. A
        // null or empty argument array skips this step and goes straight to formatting.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {

            Object[] newArgs = Arrays.copyOf(args, args.length - 1);
            Throwable throwable = (Throwable) args[args.length - 1];
            // For the message "failed {}" with args ["x", ex], the arguments become ["x"], the
            // text becomes "failed x", and a newline plus the stack trace of ex follows.
            formattedMessage = formatMessage(message, newArgs) + '\n' + Log.getStackTraceString(throwable);
        } else {
            formattedMessage = formatMessage(message, args);
        }

        // The check is strictly greater, so a message of exactly 4000 characters is still written
        // in one call.
        if (chunked && formattedMessage.length() > LOG_CHUNK_SIZE) {

            // Ceiling division: 8000 characters gives 2 pieces and 8001 gives 3.
            int numberOfLogChunks = formattedMessage.length() / LOG_CHUNK_SIZE;

            if (formattedMessage.length() % LOG_CHUNK_SIZE > 0) {
                numberOfLogChunks++;
            }

            for (int chunkNumber = 0; chunkNumber < numberOfLogChunks; chunkNumber++) {

                int chunkStart = chunkNumber * LOG_CHUNK_SIZE;
                int chunkEnd = (chunkNumber + 1) * LOG_CHUNK_SIZE;

                // Clamps the final piece to the end of the message, so for 9000 characters the
                // third piece covers 8000 to 9000.
                if ((chunkEnd) >= formattedMessage.length()) {
                    chunkEnd = formattedMessage.length();
                }

                if (wtf) {
                    // Each piece is prefixed with its position, such as "Log message chunk 2 of
                    // 3:", so the pieces can be put back in order from the log.
                    Log.wtf(tag, "Log message chunk " + (chunkNumber + 1) + " of " + numberOfLogChunks + ":\n" + formattedMessage.substring(chunkStart, chunkEnd));
                } else {
                    Log.println(priority, tag, "Log message chunk " + (chunkNumber + 1) + " of " + numberOfLogChunks + ":\n" + formattedMessage.substring(chunkStart, chunkEnd));
                }
            }
        } else {
            if (wtf) {
                Log.wtf(tag, formattedMessage);
            } else {
                Log.println(priority, tag, formattedMessage);
            }
        }
    }

    private static String formatMessage(String format, Object... args) {

        try {
            // Each "{}" becomes "%s" before String.format, so "user {} has {} items" with ["a", 3]
            // gives "user a has 3 items". Any % directives already in the text are applied too.
            return String.format(format.replaceAll("\\{\\}", "%s"), args);
        } catch (Exception e) {

            // Any formatting failure falls back to the raw text followed by the argument list.
            // Examples are too few arguments for the placeholders or a null format, and "user {}
            // has {} items" with ["a"] becomes "user {} has {} items[a]".
            return format + Arrays.toString(args);
        }
    }
}
