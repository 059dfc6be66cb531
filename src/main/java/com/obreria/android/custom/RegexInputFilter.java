/*
 * Input filter that drops every incoming character not matched by the regex and keeps the rest in
 * their original order. Each character is tested on its own as a one-character string, so the
 * pattern describes a single allowed character, such as "[0-9]". When every character passes it
 * returns null, which Android treats as accepting the source unchanged. Otherwise it returns a
 * copy of the source range with the rejected characters deleted.
 */
package com.obreria.android.custom;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.regex.Pattern;

public class RegexInputFilter implements InputFilter {
    private static final String CLASS_NAME = "RegexInputFilter";
    private Pattern mPattern;

    public RegexInputFilter(String regex) {
        this(Pattern.compile(regex));
    }

    private RegexInputFilter(Pattern pattern) {
        if (pattern == null) {
            throw new IllegalArgumentException(CLASS_NAME
                    + " requires a regex.");
        }
        mPattern = pattern;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        SpannableStringBuilder ssb = null;
        // Index in ssb of the next character to check
        int keepIndex = 0;

        // keepIndex is the position in ssb of the current character. Example with "[0-9]" and
        // "a1b2": a fails, so ssb becomes "1b2" with keepIndex 0. 1 passes, so keepIndex is 1. b
        // is deleted, giving "12". 2 passes. The result is "12".
        for (int i = start; i < end; ++i) {
            char c = source.charAt(i);
            if(mPattern.matcher(Character.toString(c)).matches()){
                keepIndex++;
            } else {
                if(ssb == null){
                    // Built lazily on the first rejection, copying the source range with its
                    // spans. keepIndex is reset to i − start because every earlier character
                    // passed.
                    ssb = new SpannableStringBuilder(source, start, end);
                    keepIndex = i - start;
                }
                ssb.delete(keepIndex, keepIndex + 1);
            }
        }

    /* If all characters are valid,
     * returning null keeps the source unchanged */
        return ssb;
    }
}
