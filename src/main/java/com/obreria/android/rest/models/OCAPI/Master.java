/*
 * Names the master product a variant belongs to, with its link, orderable flag and price; only
 * masterId has accessors.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class Master {

    @SerializedName("master_id")
    private String masterId;
    private String link;
    private Boolean orderable;
    private BigDecimal price;

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }
}
