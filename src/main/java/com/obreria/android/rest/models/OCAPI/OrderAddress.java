/*
 * Holds an address attached to an order, using the same JSON keys as CustomerAddress, except that
 * it carries id instead of address_id and has no preferred flag. toCustomerAddress turns it back
 * into a saved-address object. It writes this object as JSON with Gson and parses that JSON as
 * CustomerAddress, so only the keys both classes share are kept.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class OrderAddress {

    /**
     * Filled by Gson from the id key and never set here; toCustomerAddress does not carry it,
     * because CustomerAddress expects address_id.
     */
    private String id;
    private String title;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("second_name")
    private String secondName;
    @SerializedName("last_name")
    private String lastName;
    /**
     * full_name is held as sent; nothing here builds it from the first and last names.
     */
    @SerializedName("full_name")
    private String fullName;
    private String salutation;
    private String suffix;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("job_title")
    private String jobTitle;
    private String address1;
    private String address2;
    private String suite;
    @SerializedName("post_box")
    private String postBox;
    private String city;
    @SerializedName("state_code")
    private String stateCode;
    @SerializedName("postal_code")
    private String postalCode;
    @SerializedName("country_code")
    private String countryCode;
    private String phone;
    /**
     * Same c_classification key as CustomerAddress, so the classification survives conversion in
     * both directions.
     */
    @SerializedName("c_classification")
    private String classification;
    /**
     * Boxed, so null means the key was absent; the value passes to and from CustomerAddress
     * unchanged under c_bypassValidation.
     */
    @SerializedName("c_bypassValidation")
    private Boolean cBypassValidation;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setSuite(String suite) {
        this.suite = suite;
    }

    public void setPostBox(String postBox) {
        this.postBox = postBox;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public Boolean getcBypassValidation() {
        return cBypassValidation;
    }

    public void setcBypassValidation(Boolean cBypassValidation) {
        this.cBypassValidation = cBypassValidation;
    }

    /**
     * Round trip through a fresh default Gson: id is written as id, which CustomerAddress has no
     * field for, so the result has a null addressId and a null preferred. Every other shared key,
     * such as first_name or postal_code, is copied, and the new object shares no state with this
     * one.
     */
    public CustomerAddress toCustomerAddress() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), CustomerAddress.class);
    }
}
