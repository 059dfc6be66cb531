/*
 * Holds feature switches and settings that Gson reads from a config reply, with public fields and
 * no accessors. Each flag is a boxed Boolean, so a key missing from the JSON leaves it null, not
 * false.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse {

    @SerializedName("cacheExpiration")
    public Integer cacheExpiration;

    @SerializedName("isKlarnaOn")
    public Boolean isKlarnaOn;

    /**
     * The JSON key shouldValidate lands in validateShipments, so searching for the key by field
     * name finds nothing.
     */
    @SerializedName("shouldValidate")
    public Boolean validateShipments;

    @SerializedName("isEncryptionOn")
    public Boolean isEncryptionOn;

    @SerializedName("SitePreference")
    public sitePreferences sitePreferences;

    @SerializedName("isPaypalOnAndroid")
    public Boolean isPaypalOn;

    @SerializedName("Klarna")
    public Klarna klarna;

    //Use for enable / disable curbside pickup
    @SerializedName("isCurbsideOnlyOn")
    public Boolean isCurbsideOnlyOn;

    @SerializedName("isEinsteinOn")
    public Boolean isEinsteinOn;

    @SerializedName("isConstructorOn")
    public Boolean isConstructorOn;
}
