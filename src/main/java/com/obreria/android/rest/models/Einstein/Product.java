/*
 * Converts a catalogue product into the shape the recommendation request sends. The constructor
 * fills the id and sku, and the price and quantity are set afterwards. RecommendationsRequest
 * carries these objects either singly or as a list.
 */
package com.obreria.android.rest.models.Einstein;

/**
 * A product as the recommendation service reads it: the master id, with the variant as the sku.
 */
public class Product {

    private String id;
    private String sku;
    private String price;
    private Integer quantity;

    public Product(com.obreria.android.rest.models.OCAPI.Product product) {
        // The sku is always the product's own id, so a variant keeps its own identity there.
        this.sku = product.getId();
        // Falls back to the product's own id when there is no master or the master has no id. A
        // variant "V1" under master "M1" gives id "M1" and sku "V1". A product without a master
        // gives "V1" for both. A null product throws NullPointerException.
        this.id = product.getMaster() != null && product.getMaster().getMasterId() != null
                ? product.getMaster().getMasterId() : product.getId();
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Takes an int that boxes into the Integer field; the field stays null until this is called.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
