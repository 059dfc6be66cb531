/*
 * In-app message with a title, text, link, type, timestamps, assets and a cordial flag. Gson maps
 * the snake_case date keys onto camel-case fields. The setters let callers build or change a
 * message locally, though createdAt and startDate can be written and not read.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Message {

    private Integer id;
    private String title;
    private String message;
    private String link;
    private String type;
    @SerializedName("created_at")
    private Integer createdAt;
    @SerializedName("updated_at")
    private Integer updatedAt;
    @SerializedName("start_date")
    private Integer startDate;
    /**
     * There is no default and no setter, so this stays null unless the reply supplies it.
     */
    private List<Asset> assets;
    /**
     * Primitive boolean, false when absent.
     */
    private boolean cordial;
    private String mcID;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Integer updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<Asset> getAssets() {
        return assets;
    }

    public boolean getCordial() {
        return cordial;
    }

    public void setCordial(boolean cordial) {
        this.cordial = cordial;
    }

    public String getMcID() {
        return mcID;
    }

    public void setMcID(String mcID) {
        this.mcID = mcID;
    }

    /**
     * Takes an int that boxes into the Integer field; there is no matching getter.
     */
    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Write-only like setCreatedAt; startDate has no getter.
     */
    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }
}
