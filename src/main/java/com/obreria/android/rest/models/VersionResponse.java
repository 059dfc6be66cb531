/*
 * Answer holding one link, the JSON's confirm_link, as text.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class VersionResponse {

    @SerializedName("confirm_link")
    private String confirmLink;

    public String getConfirmLink() {
        return confirmLink;
    }
}
