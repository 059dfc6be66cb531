/*
 * Pairs a saved address id with its link; Gson fills both fields reflectively.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class CustomerAddressLink {

    @SerializedName("address_id")
    private String addressId;
    private String link;
}
