/*
 * Turns 24-hour store-hour strings into 12-hour text for display, choosing a SimpleDateFormat
 * pattern by the shape of the string.
 */
package com.obreria.android.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class UtcDateTypeAdapter {

    private UtcDateTypeAdapter() { }

    /**
     * A 24-hour time of the store hours ("13:30", "13:30:00" or "1330") as "1:30 PM"; text that is no
     * such time comes back as it is.
     */
    public static String parseTimeTo12Hours(String time) {
        if (time == null) {
            return "";
        }
        String value = time.trim();
        String pattern;
        // "13:30:00" and "13:30" are parsed as given, while "930" is padded to "0930" so HHmm gets
        // four digits, giving "9:30 AM".
        if (value.matches("\\d{1,2}:\\d{2}:\\d{2}")) {
            pattern = "H:mm:ss";
        } else if (value.matches("\\d{1,2}:\\d{2}")) {
            pattern = "H:mm";
        } else if (value.matches("\\d{3,4}")) {
            pattern = "HHmm";
            value = value.length() == 3 ? "0" + value : value;
        } else {
            return time;
        }
        try {
            SimpleDateFormat input = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects out-of-range fields such as "25:00", which fall back to the
            // original text.
            input.setLenient(false);
            Date date = input.parse(value);
            return new SimpleDateFormat("h:mm a", Locale.US).format(date);
        } catch (ParseException e) {
            Timber.w(e);
            return time;
        }
    }
}
