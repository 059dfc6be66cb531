/*
 * One entry of curbside opening times. The open and close values are kept as strings and are never
 * parsed or checked against each other here.
 */
package com.obreria.android.rest.models;

public class CurbsideHours {

    /**
     * Primitive int, so it reads 0 when the key is absent.
     */
    private int id;
    private String open;
    private String close;

    public int getId() {
        return id;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }
}
