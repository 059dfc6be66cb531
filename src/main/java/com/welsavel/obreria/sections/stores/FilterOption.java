package com.welsavel.obreria.sections.stores;

/**
 * One store search filter: the supplemental data key it tests and the text shown in the filter
 * drawer.
 */
public class FilterOption {
    private final String key;
    private final String text;

    public FilterOption(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }
}
