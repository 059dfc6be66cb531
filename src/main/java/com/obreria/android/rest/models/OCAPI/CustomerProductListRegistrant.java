/*
 * A person registered on a product list, with email, names read from snake_case keys, and role.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class CustomerProductListRegistrant {

    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String role;
}
