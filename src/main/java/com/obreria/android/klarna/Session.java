/*
 * The answer to a payment-session request, filled by Gson through the SerializedName keys. Keys
 * missing from the answer leave their fields null, including the category list. Each category's
 * identifier and name are read under those same field names.
 */
package com.obreria.android.klarna;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Session {

    @SerializedName("client_token")
    private String clientToken;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("payment_method_categories")
    private List<PaymentMethodCategory> paymentMethodCategories;

    public String getClientToken() {
        return clientToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<PaymentMethodCategory> getPaymentMethodCategories() {
        return paymentMethodCategories;
    }

    public static class PaymentMethodCategory {
        private String identifier;
        private String name;

        public String getIdentifier() {
            return identifier;
        }

        public String getName() {
            return name;
        }
    }
}
