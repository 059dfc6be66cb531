/*
 * parseDateMillis is the base that the other helpers build on. formatDate and hasExpired rely on
 * it returning 0 for unreadable text, while formatTimestamp renders milliseconds in the device's
 * default zone. A new SimpleDateFormat is made on every call because that class is not
 * thread-safe.
 */
package com.welsavel.sdk.banners;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Banner stop dates: the server sends them as "yyyy-MM-dd HH:mm:ss" in US Eastern time; they are
 * shown in the device's time zone.
 */
final class TimeUtils {
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_TIME_ZONE = "America/New_York";

    private TimeUtils() {
    }

    /**
     * Current time, used by currentDisplayDate.
     */
    static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * @return the stop date in milliseconds, or 0 when it cannot be read
     */
    static long parseDateMillis(String serverDate) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        // Reading the text in America/New_York makes the result an absolute instant, independent
        // of the device zone.
        format.setTimeZone(TimeZone.getTimeZone(SERVER_TIME_ZONE));
        try {
            return format.parse(serverDate).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /**
     * A stop date of 0 (none or unreadable) never expires.
     */
    static boolean hasExpired(long stopDateMillis, long currentMillis) {
        // Example: a stop date of 1000 and a current time of 1000 count as expired because of >=;
        // a stop date of 0 never expires.
        return stopDateMillis > 0L && currentMillis >= stopDateMillis;
    }

    /**
     * @return the server date in the device's time zone, or the text as given when unreadable
     */
    static String formatDate(String serverDate) {
        long millis = parseDateMillis(serverDate);
        // A date that parses to 0 or earlier is returned as the raw server text.
        return millis > 0L ? formatTimestamp(millis) : serverDate;
    }

    static String currentDisplayDate() {
        return formatTimestamp(currentTimeMillis());
    }

    /**
     * @return the time in the device's time zone, or "never" for a negative time
     */
    static String formatTimestamp(long millis) {
        // No time zone is set, so SimpleDateFormat uses the device default.
        return millis < 0L ? "never" : new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(millis));
    }
}
