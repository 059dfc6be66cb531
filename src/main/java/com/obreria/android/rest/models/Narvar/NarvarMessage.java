/*
 * Code, level and message of one reply message; it has no accessors.
 */
package com.obreria.android.rest.models.Narvar;

public class NarvarMessage {

    private String code;
    private String level;
    private String message;
}
