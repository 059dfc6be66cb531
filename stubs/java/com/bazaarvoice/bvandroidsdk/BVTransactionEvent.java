// Stand-in for the Bazaarvoice SDK's conversion event that carries a transaction.
package com.bazaarvoice.bvandroidsdk;

import com.google.gson.JsonObject;

public class BVTransactionEvent {
    private final BVTransaction transaction;

    public BVTransactionEvent(BVTransaction transaction) {
        this.transaction = transaction;
    }

    JsonObject toJson() {
        JsonObject json = transaction.toJson();
        json.addProperty("cl", "PIIConversion");
        json.addProperty("type", "Transaction");
        return json;
    }
}
