/*
 * Carries a shipping method and type plus a recipient's name and postal address, all as strings
 * filled at once by the only constructor. The fields are package-private and have no getters or
 * setters, so only code in this package can read them.
 */
package com.obreria.android.klarna.emd;

public class OtherDeliveryAddress {

    String shipping_method;
    String shipping_type;
    String first_name;
    String last_name;
    String street_address;
    String street_number;
    String postal_code;
    String city;
    String country;

    public OtherDeliveryAddress(String shipping_method, String shipping_type, String first_name, String last_name, String street_address, String street_number, String postal_code, String city, String country) {
        this.shipping_method = shipping_method;
        this.shipping_type = shipping_type;
        this.first_name = first_name;
        this.last_name = last_name;
        this.street_address = street_address;
        this.street_number = street_number;
        this.postal_code = postal_code;
        this.city = city;
        this.country = country;
    }
}
