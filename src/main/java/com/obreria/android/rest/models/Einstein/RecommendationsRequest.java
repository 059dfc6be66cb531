/*
 * Write-only request body for recommendations. The caller sets the realm, the cookie and user ids,
 * and either one product or a list of products. recommenderName and recoUUID can be set as well.
 * Any field the caller does not set stays null.
 */
package com.obreria.android.rest.models.Einstein;

import java.util.List;

public class RecommendationsRequest {

    private String realm;
    private String cookieId;
    private String userId;
    /**
     * A single product and a product list are held separately, and nothing here stops both from
     * being set at once.
     */
    private Product product;
    private List<Product> products;
    private String recommenderName;
    private String recoUUID;

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public void setCookieId(String cookieId) {
        this.cookieId = cookieId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setRecommenderName(String recommenderName) {
        this.recommenderName = recommenderName;
    }

    public void setRecoUUID(String recoUUID) {
        this.recoUUID = recoUUID;
    }
}
