/*
 * Wraps an SDK Store so four supplemental-data entries can be read as plain strings, using the
 * keys defined in StoreSupplementalAware.
 */
package com.welsavel.obreria.sections.stores;

import android.os.Parcel;

import com.welsavel.sdk.stores.request.Store;

import java.util.Map;

public class ObreRiaStore extends Store implements StoreSupplementalAware {

    /**
     * Only the copy constructor sets this field, and getSupplementalString reads from it, so a
     * store built any other way returns empty strings from every supplemental getter.
     */
    private Store store;

    public ObreRiaStore(Store item)
    {
        super(item);
        this.store = item;
    }

    public ObreRiaStore(Integer id, String name, String subtitle, String street, String city, String state, String zip, String url, Double latitude, Double longitude, String phone, String hours, String message, String mapImageHashKey, Double distance, Map<String, Object> supplementalData) {
        super(id, name, subtitle, street, city, state, zip, url, latitude, longitude, phone, hours, message, mapImageHashKey, distance, supplementalData);
    }

    protected ObreRiaStore(Parcel in) {
        super(in);
    }

    public ObreRiaStore(String storeString)
    {
        super(storeString);
    }

    public String getStoreHours()
    {
        return getSupplementalString(SUPP_STORE_HOURS);
    }

    public String getStoreNumber()
    {
        return getSupplementalString(SUPP_STORE_NUMBER);
    }

    public String getFeatureClasses()
    {
        return getSupplementalString(SUPP_FEATURE_CLASSES);
    }

    public String getFeatureFraming()
    {
        return getSupplementalString(SUPP_FEATURE_FRAMING);
    }

    /**
     * Never returns null: a null wrapped store, a null map, a missing key or a non-String value
     * such as a Boolean all give the empty string, so callers can call equalsIgnoreCase or isEmpty
     * on the result directly.
     */
    private String getSupplementalString(String key)
    {
        String result = "";
        if (store != null && store.getSupplementalData() != null)
        {
            if (store.getSupplementalData().get(key) instanceof String)
            {
                result = (String)store.getSupplementalData().get(key);
            }

            if (result == null)
            {
                result = "";
            }
        }
        return result;
    }
}
