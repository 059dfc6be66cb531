/*
 * Carries the message text returned after a delete request.
 */
package com.obreria.android.rest.models.OCAPI;

public class DeleteResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
