/*
 * A message with its type and path; Gson fills the private fields.
 */
package com.obreria.android.rest.models.OCAPI;

public class Flash {

    private String type;
    private String message;
    private String path;
}
