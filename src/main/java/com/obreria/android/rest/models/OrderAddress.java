/*
 * Holds an order address read from JSON: first and last name from underscored keys, two address
 * lines, city, state, zip, phone and email, all read-only strings. OrderDetail uses it for the
 * billing address, and OrderShipment uses it for the shipping address.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class OrderAddress {

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;
    private String phone;
    private String email;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
