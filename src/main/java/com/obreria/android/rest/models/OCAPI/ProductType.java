/*
 * Describes what kind of product a record is through seven independent boxed Boolean flags. Each
 * flag is read from the key of the same name, except variationGroup, which is read from
 * variation_group. Nothing ties the flags together, so several can be true at once or all can be
 * null.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class ProductType {

    /**
     * Each flag is a Boolean, not a boolean, so an absent key stays null. Test a flag with
     * Boolean.TRUE.equals(...) to avoid an unboxing NullPointerException.
     */
    private Boolean bundle;
    private Boolean item;
    private Boolean master;
    private Boolean option;
    private Boolean set;
    private Boolean variant;
    @SerializedName("variation_group")
    private Boolean variationGroup;

    public Boolean getBundle() {
        return bundle;
    }

    public void setBundle(Boolean bundle) {
        this.bundle = bundle;
    }

    public Boolean getItem() {
        return item;
    }

    public void setItem(Boolean item) {
        this.item = item;
    }

    public Boolean getMaster() {
        return master;
    }

    public void setMaster(Boolean master) {
        this.master = master;
    }

    public Boolean getOption() {
        return option;
    }

    public void setOption(Boolean option) {
        this.option = option;
    }

    public Boolean getSet() {
        return set;
    }

    public void setSet(Boolean set) {
        this.set = set;
    }

    public Boolean getVariant() {
        return variant;
    }

    public void setVariant(Boolean variant) {
        this.variant = variant;
    }

    public Boolean getVariationGroup() {
        return variationGroup;
    }

    public void setVariationGroup(Boolean variationGroup) {
        this.variationGroup = variationGroup;
    }

}
