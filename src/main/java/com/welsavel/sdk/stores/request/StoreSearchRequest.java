package com.welsavel.sdk.stores.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.welsavel.sdk.network.request.RiFields;
import com.welsavel.sdk.network.request.SdkAbsIonRequest;
import com.welsavel.sdk.network.request.StoreFields;
import com.welsavel.sdk.utility.SdkUtils;

/**
 * A RetailedApi Search Request Object
 * <p/>
 * This class is used by the system to construct the parameters to send, as well as return the properly formatted {@link StoreSearchResponse}.
 */
public class StoreSearchRequest extends SdkAbsIonRequest<StoreSearchResponse> {
    public static final String TYPE = "search";

    public static final String QUERY_KEY = "query";
    public static final String ITEMS_PER_PAGE_KEY = "items_per_page";
    public static final String IMAGE_SIZES_KEY = "image_sizes";
    public static final String MAX_INSTANCES_KEY = "max_instances";
    public static final String RI_FIELDS_KEY = "ri_fields";
    public static final String STORE_FIELDS_KEY = "store_fields";
    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    public static final String ZIP_CODE_KEY = "zipcode";
    public static final String MAX_DISTANCE_KEY = "max_dist";
    public static final String MAX_RESULTS_KEY = "max_results";
    public static final String FEATURES_KEY = "features";

    /**
     * Construct a store search request.
     * @param androidContext The sending {@link Context}.
     * @param maxDistance the maximum distance from specified lat/long to return in the search
     * @param maxResults  the maximum results returned from the search
     */
    public StoreSearchRequest(Context androidContext, double maxDistance, int maxResults) {
        this(androidContext, maxDistance, maxResults, null, null);
    }

    /**
     * Construct a store search request.
     * @param androidContext The sending {@link Context}.
     * @param maxDistance the maximum distance from specified lat/long to return in the search
     * @param maxResults  the maximum results returned from the search
     * @param latitude    the user's last known latitude
     * @param longitude   the user's last known longitude
     */
    public StoreSearchRequest(Context androidContext, double maxDistance, int maxResults, Double latitude, Double longitude) {
        this(androidContext, maxDistance, maxResults, latitude, longitude, RiFields.SUPPORTED_FIELDS, StoreFields.SUPPORTED_FIELDS);
    }

    /**
     * Construct a store search request.
     * @param androidContext The sending {@link Context}.
     * @param maxDistance the maximum distance from specified lat/long to return in the search
     * @param maxResults  the maximum results returned from the search
     * @param latitude    the user's last known latitude
     * @param longitude   the user's last known longitude
     * @param riFields    any additional Retail Item fields to include in the response
     */
    public StoreSearchRequest(Context androidContext, double maxDistance, int maxResults, Double latitude, Double longitude,
                              RiFields... riFields) {
        this(androidContext, maxDistance, maxResults, latitude, longitude, riFields, StoreFields.SUPPORTED_FIELDS);
    }

    /**
     * Construct a store search request.
     * @param androidContext The sending {@link Context}.
     * @param maxDistance the maximum distance from specified Lat/Long to return in the search
     * @param maxResults  the maximum results returned from the search
     * @param latitude    the user's last known latitude
     * @param longitude   the user's last known longitude
     * @param storeFields    any additional Store fields to include in the response
     */
    public StoreSearchRequest(Context androidContext, double maxDistance, int maxResults, Double latitude, Double longitude,
                              StoreFields... storeFields) {
        this(androidContext, maxDistance, maxResults, latitude, longitude, RiFields.SUPPORTED_FIELDS, storeFields);
    }

    public StoreSearchRequest(Context androidContext, double maxDistance, int maxResults, Double latitude, Double longitude, RiFields[] riFields,
                              StoreFields[] storeFields) {
        this(androidContext, riFields, storeFields);

        // Both coordinates are replaced from the configuration when either one is missing; a
        // single supplied value is never mixed with a configured one.
        if (getConfigManager() != null && (latitude == null || longitude == null)) {
            latitude = getConfigManager().getLatitude();
            longitude = getConfigManager().getLongitude();
        }

        // When coordinates are still incomplete, the reserved zip 99999 is sent instead and any
        // latitude and longitude elements are removed.
        if (!(latitude == null || longitude == null)) {
            setLatitude(latitude);
            setLongitude(longitude);
        } else {
            setZipCode("99999");
        }

        // calculate max_dist
        setMaximumDistance(maxDistance);

        // Items per page equals max results, so every result comes back in a single page.
        setMaxResults(maxResults);
        setItemsPerPage(maxResults);
    }

    public StoreSearchRequest(Context androidContext, RiFields[] riFields, StoreFields[] storeFields) {
        this(androidContext);
        this.setRiFields(riFields);
        this.setStoreFields(storeFields);
    }

    /**
     * Creates the empty field arrays before anything else so later add calls always have an array
     * to append to.
     */
    public StoreSearchRequest(Context androidContext) {
        super(androidContext, StoreSearchResponse.class);

        getRiFieldsArray();
        getStoreFieldsArray();

        // Default query
        addElement(QUERY_KEY, "store_location");

        // Return and Ask nothing about features
        addElement(FEATURES_KEY, 0);
        // No image sizes are requested, and instances are limited to one per result.
        addElement(IMAGE_SIZES_KEY, 0);
        addElement(MAX_INSTANCES_KEY, 1);
    }

    @Override
    protected void onConfigureGson(GsonBuilder gsonBuilder) {
        super.onConfigureGson(gsonBuilder);

        gsonBuilder.registerTypeAdapter(StoreSearchResponse.class, StoreSearchResponse.getTypeAdapter());
        gsonBuilder.registerTypeAdapter(Store.class, Store.getTypeAdapter());
    }

    /**
     * Set the maximum results returned from the search
     * @param maxResults the maximum results returned from the search.
     */
    public void setMaxResults(int maxResults) {
        addElement(MAX_RESULTS_KEY, maxResults);
    }

    /**
     * Set the number of items to return per page for paginated results.
     * @param itemsPerPage the number of items to return per page for paginated results
     */
    public void setItemsPerPage(int itemsPerPage) {
        addElement(ITEMS_PER_PAGE_KEY, itemsPerPage);
    }

    /**
     * An empty query makes overrideStoreSearchQuery restore the default store_location query.
     */
    public void resetStoreSearchQuery() {
        overrideStoreSearchQuery("");
    }

    public void overrideStoreSearchQuery(String storeSearchQuery) {
        if (!TextUtils.isEmpty(storeSearchQuery)) {
            addElement(QUERY_KEY, storeSearchQuery);
        } else {
            addElement(QUERY_KEY, "store_location");
        }
    }

    /**
     * Set the user Zip Code for store search
     * @param zipCode the user's zipcode
     */
    public void setZipCode(String zipCode) {
        // A null or empty zip removes the key rather than sending a blank value.
        if (TextUtils.isEmpty(zipCode)) {
            removeElement(ZIP_CODE_KEY);
        } else {
            // if we got the ZIP reserved for no lat/lng, remove those params
            if (zipCode.equals("99999")) {
                removeElement(LATITUDE_KEY);
                removeElement(LONGITUDE_KEY);
            }

            addElement(ZIP_CODE_KEY, zipCode);
        }
    }

    /**
     * Set the user Latitude for store search
     * @param latitude the user's last known latitude.
     */
    public void setLatitude(Double latitude) {
        if (latitude == null) {
            removeElement(LATITUDE_KEY);
        } else {
            addElement(LATITUDE_KEY, latitude);
        }
    }

    /**
     * Set the user Longitude for store search
     * @param longitude the user's last known longitude.
     */
    public void setLongitude(Double longitude) {
        if (longitude == null) {
            removeElement(LONGITUDE_KEY);
        } else {
            addElement(LONGITUDE_KEY, longitude);
        }
    }

    /**
     * Set the maximum search distance from provided location (lat/lng)
     * @param maxDistance the maximum search distance
     */
    public void setMaximumDistance(double maxDistance) {
        // The raw distance is converted by SdkUtils.getSearchDistance before it is sent as
        // max_dist.
        addElement(MAX_DISTANCE_KEY, SdkUtils.getSearchDistance(maxDistance));
    }

    /**
     * Add a new Retail Instance field
     * @param field field to add
     */
    public void addRiField(RiFields field) {
        addCustomRiField(field.toString());
    }

    /**
     * Add a new Retail Instance field
     * @param field field to add
     */
    public void addCustomRiField(String field) {
        JsonArray riFieldsArray = getRiFieldsArray();

        // Null or empty names are ignored, but the array is still created before the check.
        if (!SdkUtils.isNullOrEmpty(field)) {
            riFieldsArray.add(new JsonPrimitive(field));
        }
    }

    /**
     * Set the ri_fields to return
     * @param fields The fields to return with the ri_field section
     */
    public void setRiFields(RiFields... fields) {
        // Fields are appended to the existing array with no de-duplication, so calling this twice
        // lists them twice.
        if ((fields != null) && (fields.length > 0)) {
            for (RiFields currentField : fields) {
                addRiField(currentField);
            }
        }
    }

    /**
     * Add a new Store field
     * @param field field to add
     */
    public void addCustomStoreField(String field) {
        JsonArray storeFieldsArray = getStoreFieldsArray();

        if (!SdkUtils.isNullOrEmpty(field)) {
            storeFieldsArray.add(new JsonPrimitive(field));
        }
    }

    /**
     * Add a new Store field
     * @param field field to add
     */
    public void addStoreField(StoreFields field) {
        addCustomStoreField(field.toString());
    }

    /**
     * Set the store_fields to return
     * @param fields The fields to return with the store_fields section
     */
    public void setStoreFields(StoreFields... fields) {
        if ((fields != null) && (fields.length > 0)) {
            for (StoreFields currentField : fields) {
                addStoreField(currentField);
            }
        }
    }

    JsonArray getRiFieldsArray() {
        // The cast assumes only a JsonArray is ever stored under this key; anything else throws
        // ClassCastException.
        JsonArray riFieldsArray = (JsonArray) getElement(RI_FIELDS_KEY);

        if (riFieldsArray == null) {
            riFieldsArray = new JsonArray();
            // Lazily stores a new array so that later appends change the request body directly.
            addElement(RI_FIELDS_KEY, riFieldsArray);
        }

        return riFieldsArray;
    }

    JsonArray getStoreFieldsArray() {
        JsonArray storeFieldsArray = (JsonArray) getElement(STORE_FIELDS_KEY);

        if (storeFieldsArray == null) {
            storeFieldsArray = new JsonArray();
            addElement(STORE_FIELDS_KEY, storeFieldsArray);
        }

        return storeFieldsArray;
    }

    @Override
    public String getRequestType() {
        return TYPE;
    }
}
