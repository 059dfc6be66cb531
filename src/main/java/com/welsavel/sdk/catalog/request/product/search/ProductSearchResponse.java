/*
 * Holds the products and filter attributes read from a product search payload, and converts them
 * to and from JSON through its nested Gson adapter. Reading takes the "products" array and the
 * "ris_filter_keys" node from the top-level object and hands each to the deserialization context,
 * so element conversion uses the adapters registered on the Gson instance in use. Each part is
 * parsed inside its own try block. If one part fails, the error is logged, that collection stays
 * empty, and the other part can still fill. Writing emits the same two keys from the current
 * contents.
 */
package com.welsavel.sdk.catalog.request.product.search;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.catalog.request.product.Product;
import com.welsavel.sdk.network.response.SdkAbsGsonResponse;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;
import com.welsavel.sdk.utility.GsonParserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a product search response.
 */
public class ProductSearchResponse extends SdkAbsGsonResponse {

    /**
     * Name of the array node that holds individual products in the JSON payload.
     */
    public static final String PRODUCTS_KEY = "products";

    /**
     * Name of the node that holds filterable attributes in the JSON payload.
     */
    public static final String FILTERS_KEY = "ris_filter_keys";

    /**
     * Tags the error log entries written when a part of the payload cannot be parsed.
     */
    private static final String logTag = ProductSearchResponse.class.getSimpleName();

    /**
     * Both collections start non-null, so the getters never return null even when the payload
     * lacks a part.
     */
    private List<Product> products = new ArrayList<Product>();
    private Map<String, List> filterList = new HashMap<String, List>();

    /**
     * Gets the products.
     *
     * @return a list of products that match the search criteria
     */
    public List<Product> getProducts() {
        // Returns the field itself, so changes made by a caller alter this response's contents.
        return products;
    }

    /**
     * Null or empty input is skipped. Otherwise entries are appended, so calling this twice keeps
     * duplicates.
     */
    void addProducts(List<Product> products) {
        if (products != null && products.size() > 0) {
            this.products.addAll(products);
        }
    }

    /**
     * Gets the list of filters by which search results could be filtered.
     *
     * @return a map of filterable attributes
     */
    public Map<String, List> getFilterList() {
        return filterList;
    }

    /**
     * Uses putAll, so a key that is already present has its list replaced by the incoming one.
     */
    void addFilters(Map<String, List> filters) {
        if (filters != null && filters.size() > 0) {
            this.filterList.putAll(filters);
        }
    }


    /**
     * Builds a new adapter on every call; the adapter holds no state.
     */
    public static ProductSearchResponseAdapter getTypeAdapter() {
        return new ProductSearchResponseAdapter();
    }

    static class ProductSearchResponseAdapter extends AbsGsonTypeAdapter {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return readResponse(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return writeResponse((ProductSearchResponse) src, typeOfSrc, context);
        }

        public ProductSearchResponse readResponse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // This call sits outside the try blocks, so a payload that is not a JSON object throws
            // instead of yielding an empty response.
            JsonObject jsonObject = json.getAsJsonObject();

            ProductSearchResponse response = new ProductSearchResponse();

            // Stays null when parsing throws; addProducts then ignores it and the response keeps
            // an empty list.
            ArrayList<Product> products = null;
            try {
                JsonArray productsArray = GsonParserUtils.getAsJsonArray(jsonObject, PRODUCTS_KEY);
                Type productsType = new TypeToken<ArrayList<Product>>() {
                }.getType();
                products = context.deserialize(productsArray, productsType);
            } catch (Exception e) {
                WelsavelSdk.getLogger().e(logTag, "Caught while trying to un-marshal product data: " + e.getMessage(), e);
            }
            response.addProducts(products);

            Map<String, List> filters = null;
            try {
                JsonElement filtersElement = GsonParserUtils.getAsJsonElement(jsonObject, FILTERS_KEY);
                // The lists are raw, so their element types come from the JSON values themselves.
                Type filterType = new TypeToken<Map<String, List>>() {
                }.getType();
                filters = context.deserialize(filtersElement, filterType);
            } catch (Exception e) {
                WelsavelSdk.getLogger().e(logTag, "Caught while trying to un-marshal filter data: " + e.getMessage(), e);
            }
            response.addFilters(filters);

            return response;
        }

        /**
         * Both keys are always written; empty collections become an empty array and an empty
         * object.
         */
        public JsonElement writeResponse(ProductSearchResponse response, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject result = new JsonObject();

            // PRODUCTS

            JsonElement products = null;
            Type productsType = new TypeToken<ArrayList<Product>>() {
            }.getType();
            products = context.serialize(response.getProducts(), productsType);
            result.add(PRODUCTS_KEY, products);

            JsonElement filters = null;
            Type filterType = new TypeToken<Map<String, List>>() { }.getType();
            filters = context.serialize(response.getFilterList(), filterType);
            result.add(FILTERS_KEY, filters);

            return result;
        }
    }
}
