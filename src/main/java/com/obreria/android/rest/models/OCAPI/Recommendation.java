/*
 * Holds one recommended item as returned by the API. It carries the item's ID and link, its name,
 * short and long descriptions and callout message, an Image, and a RecommendationType. Gson fills
 * most fields from snake_case keys, while name and image bind under their own names. The class
 * only stores values and keeps no derived state; the numeric code and display string of the type
 * live in the nested RecommendationType.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class Recommendation {

    @SerializedName("callout_msg")
    private String calloutMsg;
    /**
     * The image is a nested Image object rather than a URL string, and it is null when the
     * response carries no image key.
     */
    private Image image;
    @SerializedName("long_description")
    private String longDescription;
    private String name;
    /**
     * The type is a nested object rather than a plain string, so callers read it through
     * getRecommendationType().getValue() or getDisplayValue(). Null-check the object first.
     */
    @SerializedName("recommendation_type")
    private RecommendationType recommendationType;
    @SerializedName("recommended_item_id")
    private String recommendedItemId;
    @SerializedName("recommended_item_link")
    private String recommendedItemLink;
    @SerializedName("short_description")
    private String shortDescription;

    public String getCalloutMsg() {
        return calloutMsg;
    }

    public void setCalloutMsg(String calloutMsg) {
        this.calloutMsg = calloutMsg;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RecommendationType getRecommendationType() {
        return recommendationType;
    }

    public void setRecommendationType(RecommendationType recommendationType) {
        this.recommendationType = recommendationType;
    }

    public String getRecommendedItemId() {
        return recommendedItemId;
    }

    public void setRecommendedItemId(String recommendedItemId) {
        this.recommendedItemId = recommendedItemId;
    }

    public String getRecommendedItemLink() {
        return recommendedItemLink;
    }

    public void setRecommendedItemLink(String recommendedItemLink) {
        this.recommendedItemLink = recommendedItemLink;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

}
