/*
 * Gson reads the JSON key "response" into a CheckoutBanner list, which stays null when the key is
 * absent from the reply.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckoutBannerResponse {

    @SerializedName("response")
    @Expose
    private List<CheckoutBanner> checkoutbanners;

    public List<CheckoutBanner> getCheckoutBanners() {
        return checkoutbanners;
    }

    /**
     * Replaces the whole list that getCheckoutBanners returns.
     */
    public void setBanners(List<CheckoutBanner> checkoutbanners) {
        this.checkoutbanners = checkoutbanners;
    }
}
