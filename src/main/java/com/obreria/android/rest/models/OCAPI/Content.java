/*
 * Read-only content entry. The annotation maps the c_body key to cBody, and the id has no getter.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class Content {

    private String id;
    private String name;
    @SerializedName("c_body")
    private String cBody;

    public String getName() {
        return name;
    }

    public String getcBody() {
        return cBody;
    }
}
