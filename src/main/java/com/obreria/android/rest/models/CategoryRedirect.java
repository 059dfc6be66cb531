/*
 * Holds two strings and has no setters. Any matching of a source or lookup of a destination
 * happens outside this class.
 */
package com.obreria.android.rest.models;

/**
 * One redirect rule: a category id or link (source) and where it leads instead (destination).
 */
public class CategoryRedirect {

    private String source;
    private String destination;

    public String getSource() {
        return source;
    }

    public String getDestination() {
        return destination;
    }
}
