/*
 * Gson response model of boxed feature flags plus nested Klarna and site preference objects. Each
 * field is filled from the JSON key in its annotation, so a missing key leaves it null.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class KlarnaResponse {

/**
 * The JSON key differs from the field name: "shouldValidate" fills validateShipments.
 */
@SerializedName("shouldValidate")
public Boolean validateShipments;
@SerializedName("isEinsteinOn")
public Boolean isEinsteinOn;
@SerializedName("isCurbsideOnlyOn")
public Boolean isCurbsideOnlyOn;

@SerializedName("isEncryptionOn")
public Boolean isEncryptionOn;

@SerializedName("isConstructorOn")
public Boolean isConstructorOn;

/**
 * Read from "isPaypalOnAndroid", not "isPaypalOn".
 */
@SerializedName("isPaypalOnAndroid")
public Boolean isPaypalOn;

    public Klarna getKlarna() {
        return klarna;
    }

    public void setKlarna(Klarna klarna) {
        this.klarna = klarna;
    }

    @SerializedName("Klarna")
    public Klarna klarna;



    @SerializedName("SitePreference")
    public sitePreferences sitePreferences;



}
