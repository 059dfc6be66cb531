/*
 * Holds the short shipping address of a product list: address id, city and the recipient's first
 * and last name, taken from underscored keys.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class ProductListShippingAddress {

    @SerializedName("address_id")
    private String addressId;
    private String city;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
}
