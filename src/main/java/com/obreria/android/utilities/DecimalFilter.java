/*
 * Android calls filter on every edit of the field; it rebuilds the text the edit would leave and
 * then keeps or drops the whole change.
 */
package com.obreria.android.utilities;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets a price field hold an amount with at most two decimals, with or without a leading "$"
 * ("$12.5" passes, "12.345" and "1.2.3" do not).
 */
public class DecimalFilter implements InputFilter {

    /**
     * Every part is optional, so "", "$" and "12." all match, and the shopper can clear the field
     * or type an amount step by step.
     */
    private static final Pattern AMOUNT = Pattern.compile("\\$?[0-9]*(\\.[0-9]{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null keeps the change, "" drops it
        return AMOUNT.matcher(result).matches() ? null : "";
    }
}
