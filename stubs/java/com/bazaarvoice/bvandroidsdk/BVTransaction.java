// Stand-in for the Bazaarvoice SDK's placed order as sent by the conversion pixel.
package com.bazaarvoice.bvandroidsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BVTransaction {
    private final String orderId;
    private final String city;
    private final String state;
    private final String country;
    private final String currency;
    private final double tax;
    private final double shipping;
    private final double total;
    private final Map<String, String> otherParams;
    private final List<BVTransactionItem> items;

    private BVTransaction(Builder builder) {
        orderId = builder.orderId;
        city = builder.city;
        state = builder.state;
        country = builder.country;
        currency = builder.currency;
        tax = builder.tax;
        shipping = builder.shipping;
        total = builder.total;
        otherParams = new HashMap<>(builder.otherParams);
        items = new ArrayList<>(builder.items);
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("orderId", orderId);
        json.addProperty("city", city);
        json.addProperty("state", state);
        json.addProperty("country", country);
        json.addProperty("currency", currency);
        json.addProperty("tax", tax);
        json.addProperty("shipping", shipping);
        json.addProperty("total", total);
        JsonArray itemsJson = new JsonArray();
        for (BVTransactionItem item : items) {
            itemsJson.add(item.toJson());
        }
        json.add("items", itemsJson);
        for (Map.Entry<String, String> param : otherParams.entrySet()) {
            json.addProperty(param.getKey(), param.getValue());
        }
        return json;
    }

    public static class Builder {
        private String orderId;
        private String city;
        private String state;
        private String country;
        private String currency;
        private double tax;
        private double shipping;
        private double total;
        private Map<String, String> otherParams = new HashMap<>();
        private List<BVTransactionItem> items = new ArrayList<>();

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder setTax(double tax) {
            this.tax = tax;
            return this;
        }

        public Builder setShipping(double shipping) {
            this.shipping = shipping;
            return this;
        }

        public Builder setTotal(double total) {
            this.total = total;
            return this;
        }

        public Builder setOtherParams(Map<String, String> otherParams) {
            this.otherParams = otherParams;
            return this;
        }

        public Builder setItems(List<BVTransactionItem> items) {
            this.items = items;
            return this;
        }

        public BVTransaction build() {
            return new BVTransaction(this);
        }
    }
}
