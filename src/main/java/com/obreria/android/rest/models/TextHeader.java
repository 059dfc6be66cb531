/*
 * A header text and the location it is shown at, both read from JSON.
 */
package com.obreria.android.rest.models;

public class TextHeader {

    private String location;
    private String header;

    public String getLocation() {
        return location;
    }

    public String getHeader() {
        return header;
    }
}
