package com.welsavel.sdk.catalog.request.product.search;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.welsavel.sdk.catalog.request.product.BaseProductRequest;
import com.welsavel.sdk.catalog.request.product.Product;
import com.welsavel.sdk.network.request.RiFields;
import com.welsavel.sdk.network.request.StoreFields;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * A request used to query for products.
 */
public class ProductSearchRequest extends BaseProductRequest<ProductSearchResponse> {

    /**
     * Request key for the latitude of the search location.
     */
    public static final String LATITUDE_KEY = "latitude";

    /**
     * Request key for the longitude of the search location.
     */
    public static final String LONGITUDE_KEY = "longitude";


    // searches the first page, with one page holding all results
    public ProductSearchRequest(Context context, String searchString, double radius, int maxResults) {
        // One page of maxResults items at page 1, so the offset is 0 and every result fits on that
        // page.
        this(context, searchString, radius, maxResults, maxResults, 1, null, null);
    }

    // searches with paging
    public ProductSearchRequest(Context context, String searchString, double radius, int maxResults, int pageSize, int pageIndex) {
        // Without a location, the full constructor falls back to the config manager's coordinates
        // and then to a zipcode.
        this(context, searchString, radius, maxResults, pageSize, pageIndex, null, null);
    }

    // searches around the given location within radius
    public ProductSearchRequest(Context context, String searchString, double radius, int maxResults,
                                int pageSize, int pageIndex,
                                Double latitude, Double longitude) {
        // Requests every supported RI field and store field.
        this(context, searchString, radius, maxResults, pageSize, pageIndex,
                latitude, longitude,
                RiFields.SUPPORTED_FIELDS, StoreFields.SUPPORTED_FIELDS);

    }

    // searches within radius with specific store fields
    public ProductSearchRequest(Context context, String searchString, double radius, int maxResults,
                                int pageSize, int pageIndex,
                                Double latitude, Double longitude,
                                StoreFields... storeFields) {
        this(context, searchString, radius, maxResults, pageSize, pageIndex,
                latitude, longitude,
                RiFields.SUPPORTED_FIELDS, storeFields);
    }

    // searches within radius with specific RI fields
    public ProductSearchRequest(Context context, String searchString, double radius, int maxResults,
                                int pageSize, int pageIndex,
                                Double latitude, Double longitude,
                                RiFields... riFields) {
        this(context, searchString, radius, maxResults, pageSize, pageIndex,
                latitude, longitude,
                riFields, StoreFields.SUPPORTED_FIELDS);
    }

    /**
     * Every public constructor ends here; it builds the whole request payload in one place.
     */
    protected ProductSearchRequest(Context context, String searchString, double radius, int maxResults,
                                   int pageSize, int pageIndex,
                                   Double latitude, Double longitude,
                                   RiFields[] riFields, StoreFields[] storeFields) {
        super(context, ProductSearchResponse.class, riFields, storeFields);

        // if null are passed in, use the values from the ConfigManager
        if (getConfigManager() != null && (latitude == null || longitude == null)) {
            // Both coordinates are replaced even if only one was null, so a lone latitude is never
            // paired with a config longitude from another source.
            latitude = getConfigManager().getLatitude();
            longitude = getConfigManager().getLongitude();
        }

        // setting the search string
        this.addElement("query", searchString);

        // A value of 0 is sent for both features and image_sizes on every search.
        this.addElement("features", 0);
        this.addElement("image_sizes", 0);

        // do a proximity search when a location is known
        if (latitude != null && longitude != null) {
            // Sent only when both coordinates are non-null, after the config fallback.
            this.addElement(LATITUDE_KEY, latitude);
            this.addElement(LONGITUDE_KEY, longitude);

        } else {
            // now we have to use a zipcode
            this.addElement("zipcode", "99999");
        }

        // Radius goes through setMaximumDistance rather than a plain element, so the base class
        // decides how distance is encoded.
        this.setMaximumDistance(radius);
        // max_instances is always 100 and does not follow maxResults or pageSize.
        this.addElement("max_instances", 100);
        this.addElement("max_results", maxResults);
        this.addElement("items_per_page", pageSize);
        // pageIndex is 1-based; 0 or a negative value is treated as page 1. Example: pageIndex 3
        // with pageSize 20 gives offset 40.
        this.addElement("offset", ((pageIndex > 0 ? pageIndex - 1 : 0) * pageSize));
    }

    @Override
    public String getRequestType() {
        return "search";
    }


    /**
     * Indicates which filters to apply to the search results.
     *
     * @param filters the list of filters
     */
    public void setFilterKeys(String... filters) {
        // A null or empty array adds nothing, so any earlier ris_filter_keys value stays in place.
        if (filters != null && filters.length != 0) {
            this.addElement("ris_filter_keys", filters);
        }
    }

    /**
     * Indicates which filter values to apply to the search results.
     *
     * @param filter the fields with which to filter the results
     */
    public void setFilters(Map<String, Object> filter) {
        // Unlike setFilterKeys, this adds the map even when it is null or empty.
        this.addElement("ris_filter", filter);
    }

    /**
     * Specifies a price range to filter the search.
     *
     * @param minPrice the minimum price
     * @param maxPrice the maximum price
     */
    public void setPriceRange(int minPrice, int maxPrice) {
        // Serialized as the two-element array [minPrice, maxPrice], e.g. [10, 50]; the order of
        // the bounds is not checked.
        JsonArray priceRange = new JsonArray();
        priceRange.add(new JsonPrimitive(minPrice));
        priceRange.add(new JsonPrimitive(maxPrice));

        JsonObject rangeFilter = new JsonObject();
        rangeFilter.add("price", priceRange);

        // The JsonObject is turned into a plain Map so that addElement gets the same kind of value
        // that setFilters gives it.
        Type mapType = new TypeToken<Map<String, Object>>() {
        }.getType();
        Gson gson = getLocalGson();
        // When the object is a Gson, the parse goes through the New Relic instrumentation wrapper;
        // the plain call is only the fallback.
        Map<String, Object> filter = !(gson instanceof Gson) ? gson.fromJson(rangeFilter, mapType) : GsonInstrumentation.fromJson(gson, rangeFilter, mapType);
        this.addElement("range_filters", filter);
    }

    @Override
    protected void onConfigureGson(GsonBuilder gsonBuilder) {
        // Base adapters are registered first; the Product and response adapters are registered
        // after them, so they take precedence for those types.
        super.onConfigureGson(gsonBuilder);

        gsonBuilder
                .registerTypeAdapter(Product.class, Product.getTypeAdapter())
                .registerTypeAdapter(Product.Child.class, Product.Child.getTypeAdapter())
                .registerTypeAdapter(ProductSearchResponse.class, ProductSearchResponse.getTypeAdapter())
        ;
    }
}
