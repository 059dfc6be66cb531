/*
 * The event service's reply, a text and a code; @Expose counts only for a Gson set up to require
 * it.
 */
package com.obreria.android.rest.models.splunk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SplunkEventResponse {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("code")
    @Expose
    private Integer code;
}
