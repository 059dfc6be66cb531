/*
 * One step of a project's instructions as Gson reads it: its position, its text, an asset given
 * both by id and as an object, and two video times. Nothing here changes it after reading.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class ProjectInstruction {

    private Integer id;
    private Integer order;
    private String desc;
    @SerializedName("asset_id")
    private Integer assetId;
    private Asset asset;
    @SerializedName("video_time")
    private Integer videoTime;
    @SerializedName("video_end")
    private Integer videoEnd;

    public Integer getOrder() {
        return order;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getAssetId() {
        return assetId;
    }

    public Asset getAsset() {
        return asset;
    }

    public Integer getVideoTime() {
        return videoTime;
    }

    public Integer getVideoEnd() {
        return videoEnd;
    }
}
