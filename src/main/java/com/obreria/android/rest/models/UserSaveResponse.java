/*
 * Answer carrying a backend user, an access token and a shop Customer, each null when the JSON
 * leaves it out.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;
import com.obreria.android.rest.models.OCAPI.Customer;

public class UserSaveResponse {

    private User user;
    @SerializedName("access_token")
    private String accessToken;
    private Customer customer;

    public User getUser() {
        return user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Customer getCustomer() {
        return customer;
    }
}
