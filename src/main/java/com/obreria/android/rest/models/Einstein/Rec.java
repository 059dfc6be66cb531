/*
 * Read-only recommendation entry. The product_name key maps onto productName. recoUUID and
 * recommenderName have the same names as the fields RecommendationsRequest can set.
 */
package com.obreria.android.rest.models.Einstein;

import com.google.gson.annotations.SerializedName;

public class Rec {

    private String id;
    @SerializedName("product_name")
    private String productName;
    private String recoUUID;
    private String recommenderName;

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getRecoUUID() {
        return recoUUID;
    }

    public String getRecommenderName() {
        return recommenderName;
    }
}
