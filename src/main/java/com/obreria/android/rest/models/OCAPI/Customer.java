/*
 * Customer record filled from a reply. The annotations map snake_case and c_-prefixed keys onto
 * camel-case fields. All fields have getters, and only the store field has a setter.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class Customer {

    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("customer_no")
    private String customerNo;
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("creation_date")
    private String creationDate;
    /**
     * c_-prefixed keys map onto names without the prefix, while c_isObreriaPlusCustomer below
     * keeps its raw name as the key.
     */
    @SerializedName("c_hashedLogin")
    private String hashedLogin;
    @SerializedName("c_myStore")
    private String myStore;
    /**
     * The field keeps a c prefix, so its getter is getcLoyaltyId.
     */
    @SerializedName("c_loyaltyId")
    private String cLoyaltyId;
    /**
     * Boxed Boolean, null when absent, so unboxing it can throw.
     */
    private Boolean c_isObreriaPlusCustomer;

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getHashedLogin() {
        return hashedLogin;
    }

    public String getMyStore() {
        return myStore;
    }

    /**
     * Changes only this object; nothing here sends the new value anywhere.
     */
    public void setMyStore(String myStore) {
        this.myStore = myStore;
    }

    public String getcLoyaltyId() {
        return cLoyaltyId;
    }

    public Boolean getC_isObreriaPlusCustomer() {
        return c_isObreriaPlusCustomer;
    }
}
