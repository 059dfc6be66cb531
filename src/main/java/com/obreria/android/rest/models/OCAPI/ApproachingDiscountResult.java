/*
 * Wraps the list of ApproachingDiscount entries found under the approaching_discounts JSON key, so
 * Gson can map a whole response body onto one object; the list stays null when that key is absent.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApproachingDiscountResult {
    @SerializedName("approaching_discounts")
    private List<ApproachingDiscount> approachingDiscounts;

    public ApproachingDiscountResult(){

    }

    public List<ApproachingDiscount> getApproachingDiscounts() {
        return approachingDiscounts;
    }

    public void setApproachingDiscounts(List<ApproachingDiscount> approachingDiscounts) {
        this.approachingDiscounts = approachingDiscounts;
    }
}
