/*
 * Wraps the list of payment methods the server reports as applicable. The list is null, not empty,
 * when the applicable_payment_methods key is absent.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentMethodResult {

    @SerializedName("applicable_payment_methods")
    private List<PaymentMethod> applicablePaymentMethods;

    public List<PaymentMethod> getApplicablePaymentMethods() {
        return applicablePaymentMethods;
    }

    public void setApplicablePaymentMethods(List<PaymentMethod> applicablePaymentMethods) {
        this.applicablePaymentMethods = applicablePaymentMethods;
    }

}
