/*
 * Reads an account-deletion answer, whose DeleteResponse sits under a "response" key; a missing
 * key gives null.
 */
package com.obreria.android.rest.models;

import com.obreria.android.rest.models.OCAPI.DeleteResponse;

public class AccountDeletionResponse {

    private DeleteResponse response;

    public DeleteResponse getResponse() {
        return response;
    }
}
