/*
 * Gson model holding one boxed flag read from the "isKlarnaOn" key; the flag is null when the key
 * is absent.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KlarnaFeatureModel {
    @SerializedName("isKlarnaOn")
    @Expose
    private Boolean isKlarnaOn;

    public Boolean getIsKlarnaOn() {
        return isKlarnaOn;
    }
}
