/*
 * Maps each store request field to the exact key string the request uses for it, each key carrying
 * the "store_" prefix. toString returns the key, so a constant can be placed straight into a field
 * name. equalsName checks a received key, and SUPPORTED_FIELDS gathers every constant.
 */
package com.welsavel.sdk.network.request;

/**
 * A helper enumeration of fields/parameter keys for "Store" requests.
 */
public enum StoreFields {

    STORE_PHONE("store_phone"),
    STORE_HOURS("store_hours"),
    STORE_MAP("store_map"),
    STORE_CITY("store_city"),
    STORE_STATE("store_state"),
    STORE_STREET_ADDR("store_street_addr"),
    STORE_LATITUDE("store_latitude"),
    STORE_LONGITUDE("store_longitude"),
    STORE_ZIPCODE("store_zipcode"),
    STORE_MESSAGE("store_message"),
    STORE_NAME("store_name"),
    STORE_SUBNAME("store_subname"),
    STORE_RETAILER_ID("store_retailerid"),
    STORE_SUPPLEMENTAL("store_supplemental");

    /**
     * Lists all fourteen constants in declaration order; a constant left out of this array is not
     * included wherever the array is iterated.
     */
    public static final StoreFields[] SUPPORTED_FIELDS = {STORE_PHONE, STORE_HOURS, STORE_MAP, STORE_CITY, STORE_STATE,
            STORE_STREET_ADDR, STORE_LATITUDE, STORE_LONGITUDE, STORE_ZIPCODE, STORE_MESSAGE, STORE_NAME, STORE_SUBNAME,
            STORE_RETAILER_ID, STORE_SUPPLEMENTAL};

    private final String name;

    StoreFields(String fieldName) {
        this.name = fieldName;
    }

    public boolean equalsName(String otherName) {
        // Null yields false; comparison is exact and case-sensitive, so "Store_Name" does not
        // match STORE_NAME.
        return otherName != null && name.equals(otherName);
    }

    @Override
    public String toString() {
        // Returns the key string, such as "store_zipcode", not the constant name.
        return this.name;
    }

}
