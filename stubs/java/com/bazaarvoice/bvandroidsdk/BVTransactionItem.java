// Stand-in for the Bazaarvoice SDK's line item of a tracked transaction.
package com.bazaarvoice.bvandroidsdk;

import com.google.gson.JsonObject;

public class BVTransactionItem {
    private final String sku;
    private final String name;
    private final int quantity;
    private final double price;

    private BVTransactionItem(Builder builder) {
        sku = builder.sku;
        name = builder.name;
        quantity = builder.quantity;
        price = builder.price;
    }

    JsonObject toJson() {
        JsonObject item = new JsonObject();
        item.addProperty("sku", sku);
        item.addProperty("name", name);
        item.addProperty("quantity", quantity);
        item.addProperty("price", price);
        return item;
    }

    public static class Builder {
        private final String sku;
        private String name;
        private int quantity;
        private double price;

        public Builder(String sku) {
            this.sku = sku;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setQuantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        public Builder setPrice(double price) {
            this.price = price;
            return this;
        }

        public BVTransactionItem build() {
            return new BVTransactionItem(this);
        }
    }
}
