/*
 * Holds the list of top-level categories from a browse response and supplies the Gson adapter that
 * fills it. The adapter reads the branches array and hands it to the deserialization context as
 * Category[], so the Category adapter handles each entry and its children. It then adds the result
 * to a new response.
 */
package com.welsavel.sdk.catalog.request.category;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.catalog.request.BrowseJsonKeys;
import com.welsavel.sdk.network.response.SdkAbsGsonResponse;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;
import com.welsavel.sdk.utility.GsonParserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoriesResponse extends SdkAbsGsonResponse {
    private static final String logTag = CategoriesResponse.class.getSimpleName();

    /**
     * Starts empty and is only ever appended to, so getCategories never returns null and stays
     * empty when the response has no branches.
     */
    private List<Category> categories = new ArrayList<Category>();

    public CategoriesResponse() {
        super();
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Package-private; null or empty input leaves the list unchanged.
     */
    void addCategories(List<Category> categories) {
        if (categories != null && categories.size() > 0) {
            this.categories.addAll(categories);
        }
    }

    public static TypeAdapter getTypeAdapter() {
        return new TypeAdapter();
    }

    public static class TypeAdapter extends AbsGsonTypeAdapter<CategoriesResponse> {

        @Override
        public CategoriesResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            JsonObject objectRoot = jsonElement.getAsJsonObject();
            CategoriesResponse response = new CategoriesResponse();
            try {
                Category[] categories = jsonDeserializationContext.deserialize(GsonParserUtils.getAsJsonArray(objectRoot, BrowseJsonKeys.CATEGORIES_BRANCHES), Category[].class);
                if (categories != null && categories.length > 0) {
                    response.addCategories(Arrays.asList(categories));
                }
            }
            catch (JsonParseException ex) {
                WelsavelSdk.getLogger().e(logTag, "Caught while trying to un-marshal category data: " + ex.getMessage(), ex);
            }
            return response;
        }

        @Override
        public JsonElement serialize(CategoriesResponse categoriesResponse, Type type, JsonSerializationContext jsonSerializationContext) {
            return null;
        }
    }
}
