/*
 * Static string helpers: a null-safe empty check, lenient integer parsing, joining, capitalising
 * words and reading URL query parameters. Each one returns a fallback instead of throwing on bad
 * input.
 */
package com.obreria.android.utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class StringUtils {

    private StringUtils() { }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Text that is not a whole number, e.g. "" or "2+", gives 0.
     */
    public static int parseInt(String value) {
        // Surrounding spaces are trimmed first, so " 42 " gives 42; null gives 0 as well.
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Each value is appended through StringBuilder.append(Object), so a null element shows as
     * "null"; an empty array gives "".
     */
    public static String join(Object[] values, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }

    /**
     * "standard ground shipping" becomes "Standard Ground Shipping"; the spaces are kept as they are.
     */
    public static String capitaliseAllWords(String value) {
        if (isNullOrEmpty(value)) {
            return value;
        }
        StringBuilder builder = new StringBuilder(value.length());
        boolean wordStart = true;
        for (char c : value.toCharArray()) {
            // Any whitespace, tabs and line breaks included, starts a new word. Only the first
            // letter of a word changes, so "mIX" becomes "MIX".
            if (Character.isWhitespace(c)) {
                wordStart = true;
                builder.append(c);
            } else if (wordStart) {
                builder.append(Character.toTitleCase(c));
                wordStart = false;
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * The decoded name/value pairs after the first '?', e.g. "search?q=red+yarn&x" gives {q=red yarn, x=""}.
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        // Everything before the first '?' is ignored and a '#' fragment is cut off; a URL without
        // '?' gives an empty map.
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        // A repeated name keeps its last value, so "a=1&a=2" gives {a=2}; empty pieces such as the
        // one between "&&" are skipped.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals >= 0 ? pair.substring(0, equals) : pair;
            String value = equals >= 0 ? pair.substring(equals + 1) : "";
            params.put(decode(name), decode(value));
        }
        return params;
    }

    /**
     * URLDecoder turns '+' into a space and %XX escapes into characters. A broken escape such as
     * "%zz" is logged and the text is returned as it was.
     */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Timber.w(e);
            return value;
        }
    }
}
