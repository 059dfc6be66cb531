/*
 * Maps the JSON flag isPaypalOn onto a Boolean field through Gson. Both getters return that field,
 * which is null when the key was absent.
 */
package com.obreria.android.rest.models.paypal;

import com.google.gson.annotations.SerializedName;

public class Response {
    @SerializedName("isPaypalOn")
    private Boolean mIsPaypalOn;

    public Boolean getIsPaypalOn() {
        return mIsPaypalOn;
    }

    public Boolean getmIsPaypalOn() {
        return mIsPaypalOn;
    }

    public void setmIsPaypalOn(Boolean mIsPaypalOn) {
        this.mIsPaypalOn = mIsPaypalOn;
    }
}
