/*
 * Holds an error code and description read from the JSON keys errorCode and errorDescription. The
 * code has no setter, and it stays 0 when the key is absent.
 */
package com.obreria.android.rest.models.Loyality;

import com.google.gson.annotations.SerializedName;

public class HealthcareLoyalityError {

    @SerializedName("errorCode")
    private int ErrorCode;


    @SerializedName("errorDescription")
    private String ErrorDescription;


    public String getErrorDescription() {
        return ErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.ErrorDescription = errorDescription;
    }


    public int getErrorCode() {
        return this.ErrorCode;
    }

}
