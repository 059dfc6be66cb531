package com.obreria.android.local.models;

import com.google.gson.annotations.SerializedName;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.ProjectInstruction;

import java.io.Serializable;

public class InstructionStep implements Serializable {
    private MediaItem image;
    private String desc;
    private Integer order;

    @SerializedName("asset_id")
    private Integer assetID;

    private Asset asset;
    @SerializedName("video_time")
    private Integer videoTime;
    @SerializedName("video_end")
    private Integer videoEnd;

    private double startPercent;
    private double endPercent;

    /**
     * -1 marks video times as unset; the two-argument constructor leaves them null instead.
     */
    public InstructionStep() {
        videoTime = -1;
        videoEnd = -1;
    }

    public InstructionStep(MediaItem image, String desc) {
        super();
        this.image = image;
        this.desc = desc;
    }
    /**
     * @return the image
     */
    public MediaItem getImage() {
        return image;
    }

    /**
     * @param image the image to set
     */
    public void setImage(MediaItem image) {
        this.image = image;
    }

    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @param desc the desc to set
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @return the order
     */
    public Integer getOrder() {
        return order;
    }

    /**
     * @param order the order to set
     */
    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * @return the assetID
     */
    public Integer getAssetID() {
        return assetID;
    }

    /**
     * @param assetID the assetID to set
     */
    public void setAssetID(Integer assetID) {
        this.assetID = assetID;
    }

    /**
     * @return the asset
     */
    public Asset getAsset() {
        return asset;
    }

    /**
     * @param asset the asset to set
     */
    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    /**
     * @return the videoTime
     */
    public Integer getVideoTime() {
        return videoTime;
    }

    /**
     * @param videoTime the videoTime to set
     */
    public void setVideoTime(Integer videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * @return the videoEnd
     */
    public Integer getVideoEnd() {
        return videoEnd;
    }

    /**
     * @param videoEnd the videoEnd to set
     */
    public void setVideoEnd(Integer videoEnd) {
        this.videoEnd = videoEnd;
    }


    public double getStartPercent() {
        return startPercent;
    }

    public void setStartPercent(double startPercent) {
        this.startPercent = startPercent;
    }

    public double getEndPercent() {
        return endPercent;
    }

    public void setEndPercent(double endPercent) {
        this.endPercent = endPercent;
    }

    /**
     * @param pi ProjectInstruction object to convert from
     * @return a new InstructionStep with the instruction's asset, description, order and video times
     */
    public static InstructionStep fromProjectInstruction(ProjectInstruction pi) {
        // Image, startPercent and endPercent are not carried over and keep their defaults.
        InstructionStep instr = new InstructionStep();
        instr.setAssetID(pi.getAssetId());
        instr.setAsset(pi.getAsset());
        instr.setDesc(pi.getDesc());
        instr.setOrder(pi.getOrder());
        instr.setVideoEnd(pi.getVideoEnd());
        instr.setVideoTime(pi.getVideoTime());
        return instr;
    }

    /**
     * Asset is not copied, so the copy has a null asset even when this one has one; the image is
     * copied through MediaItem.copy, so only its path, URI string and media ID survive.
     */
    public InstructionStep copy() {
        InstructionStep instr = new InstructionStep();
        instr.setDesc(desc);
        instr.setOrder(order);
        instr.setAssetID(assetID);
        instr.setVideoTime(videoTime);
        instr.setVideoEnd(videoEnd);
        instr.setStartPercent(startPercent);
        instr.setEndPercent(endPercent);
        if (image != null) instr.setImage(image.copy());
        return instr;
    }
}
