/*
 * Gson maps the JSON keys campaign_ids and expires_in onto these two fields through
 * @SerializedName, and the accessors pass them through unchanged.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class CampaignResponse {

    /**
     * Held as one String, not a list; nothing in this class splits it.
     */
    @SerializedName("campaign_ids")
    private String campaignIds;

    @SerializedName("expires_in")
    private Integer expiresIn;

    public String getCampaignIds() {
        return campaignIds;
    }

    public void setCampaignIds(String campaignIds) {
        this.campaignIds = campaignIds;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }
}
