/*
 * Maps each retailer-item request field to the exact key string the request uses for it. toString
 * returns that key, equalsName tests a candidate key against it, and SUPPORTED_FIELDS holds every
 * constant.
 */
package com.welsavel.sdk.network.request;

/**
 * A helper enumeration of fields/parameter keys for  "Retailer Item" requests.
 */
public enum RiFields {
    NAME("name"),
    MANUFACTURER("manufacturer"),
    BRAND("brand"),
    SKU("sku"),
    UPC("upc"),
    MPN("mpn"),
    RETAILER_PRODUCT_ID("retailerproductid"),
    SHORT_DESCRIPTION("short_descr"),
    LONG_DESCRIPTION("long_descr"),
    PARENT("parent"),
    SUPPLEMENTAL_DATA("supplemental_data");

    /**
     * Holds all eleven constants in declaration order, so a new constant must also be added here
     * to be listed.
     */
    public static final RiFields[] SUPPORTED_FIELDS = {NAME, MANUFACTURER, BRAND, SKU, UPC, MPN,
            RETAILER_PRODUCT_ID, SHORT_DESCRIPTION, LONG_DESCRIPTION, PARENT, SUPPLEMENTAL_DATA};

    private final String name;

    RiFields(String fieldName) {
        this.name = fieldName;
    }

    public boolean equalsName(String otherName){
        // A null argument gives false rather than throwing; the match is exact and case-sensitive,
        // so "SKU" does not match SKU, whose key is "sku".
        return otherName != null && name.equals(otherName);
    }

    @Override
    public String toString(){
        return this.name;
    }
}
