/*
 * Plain holder filled by Gson from the profile reply. Each field is mapped from its snake_case
 * JSON key, and a missing key leaves that field null.
 */
package com.welsavel.obreria.account;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile as the "profile" request returns it.
 */
public class Profile {
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("email")
    String email;
    @SerializedName("zipcode")
    String zipCode;
}
