/*
 * Single error from a loyalty reply, with a code and a description.
 */
package com.obreria.android.rest.models;

/**
 * Error entry of a loyalty sign-up reply; the capitalised field names are the JSON keys.
 */
public class LoyaltyError {

    /**
     * Primitive int with no getter, so callers can read only the description.
     */
    private int ErrorCode;
    private String ErrorDescription;

    public String getErrorDescription() {
        return ErrorDescription;
    }
}
