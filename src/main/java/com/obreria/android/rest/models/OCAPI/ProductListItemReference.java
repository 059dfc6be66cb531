/*
 * References an item in a product list by its ID, together with a ProductListLink for the list
 * that holds it. Gson binds both fields, and each is null when its key is absent.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class ProductListItemReference {

    private String id;
    @SerializedName("product_list")
    private ProductListLink productList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ProductListLink getProductList() {
        return productList;
    }

    public void setProductList(ProductListLink productList) {
        this.productList = productList;
    }

}
