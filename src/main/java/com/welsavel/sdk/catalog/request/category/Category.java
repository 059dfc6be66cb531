/*
 * Models one browse category as a tree node and moves it between JSON and Android parcels. Each
 * node holds an id, title, search query, image URL, banner position and child categories. The Gson
 * adapter builds a node from a branch object and deserializes its nested branches array through
 * the context, so the same adapter recurses down the tree. writeToParcel writes the fields in a
 * fixed order and the Parcel constructor reads them back in that order, with CREATOR rebuilding
 * the child list the same way.
 */
package com.welsavel.sdk.catalog.request.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.catalog.request.BrowseJsonKeys;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;
import com.welsavel.sdk.utility.GsonParserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Category implements Parcelable {
    // keywords used when loading data from json into object form
    public static final String KEY_ID = BrowseJsonKeys.BRANCH_ID;
    public static final String KEY_TITLE = BrowseJsonKeys.BRANCH_TITLE;
    public static final String KEY_QUERY = BrowseJsonKeys.BRANCH_QUERY;
    public static final String KEY_IMAGE_HASH = BrowseJsonKeys.IMAGE_IMAGE;
    /**
     * The only key here that is not taken from BrowseJsonKeys.
     */
    public static final String KEY_BANNER_POSITION = "banner_position";
    public static final String KEY_CATEGORIES = BrowseJsonKeys.BRANCH_SUB_BRANCHES;
    // Logging prefix
    private static final String logTag = Category.class.getSimpleName();
    // Field values
    private Integer categoryId;
    private String title;
    // Query to discover a list of product instances from this category
    private String query;
    private String imageUrl;
    private String bannerPosition;
    /**
     * Non-null and possibly empty when built by the adapter; the public constructor stores
     * whatever list it is given.
     */
    private List<Category> childList;

    public Category(
            Integer id,
            String title,
            String query,
            String imageUrl,
            String bannerPosition,
            List<Category> childList) {
        this.categoryId = id;
        this.title = title;
        this.query = query;
        this.imageUrl = imageUrl;
        this.bannerPosition = bannerPosition;
        this.childList = childList;
    }

    // Used to constuct from parcel
    public Category(Parcel in) {
        this.categoryId = in.readInt();
        this.title = in.readString();
        this.query = in.readString();
        this.imageUrl = in.readString();
        this.bannerPosition = in.readString();
        // Each child is rebuilt through CREATOR, so nested categories come back to their full
        // depth.
        this.childList = in.createTypedArrayList(CREATOR);
    }

    public Integer getId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getQuery() {
        return query;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBannerPosition() {
        return bannerPosition;
    }

    public List<Category> getChildList() {
        return childList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeInt(categoryId);
        dst.writeString(title);
        dst.writeString(query);
        dst.writeString(imageUrl);
        dst.writeString(bannerPosition);
        // writeTypedList calls writeToParcel on each child, so the whole subtree is written.
        dst.writeTypedList(childList);
    }

    public static CategoryTypeAdapter getTypeAdapter() {
        return new CategoryTypeAdapter();
    }

    /**
     * Logic to unmarshal the category record
     */
    static class CategoryTypeAdapter extends AbsGsonTypeAdapter<Category> {
        @Override
        public Category deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            return deserializeCategory(jsonElement, type, jsonDeserializationContext);
        }

        @Override
        public JsonElement serialize(Category category, Type type, JsonSerializationContext jsonSerializationContext) {
            return serializeCategory(category, type, jsonSerializationContext);
        }

        public Category deserializeCategory(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            JsonObject objectRoot = jsonElement.getAsJsonObject();
            String title = GsonParserUtils.getAsString(objectRoot, BrowseJsonKeys.BRANCH_TITLE);
            // Passes 0 as the default, so a branch without a usable id yields a category with id
            // 0.
            Integer categoryID =GsonParserUtils.getAsInt(objectRoot, BrowseJsonKeys.BRANCH_ID, 0);
            String query = GsonParserUtils.getAsString(objectRoot, BrowseJsonKeys.BRANCH_QUERY);
            String imageUrl = GsonParserUtils.getAsString(objectRoot, BrowseJsonKeys.IMAGE_IMAGE);
            String bannerPosition = GsonParserUtils.getAsString(objectRoot, KEY_BANNER_POSITION);
            List<Category> childList = new ArrayList<Category>();
            Category[] entryList = null;
            try {
                // Goes through the context rather than a direct call, so each child is
                // deserialized by this adapter as registered in CategoriesRequest.
                entryList = jsonDeserializationContext.deserialize(GsonParserUtils.getAsJsonArray(objectRoot, BrowseJsonKeys.BRANCH_SUB_BRANCHES), Category[].class);
            }
            catch (JsonParseException ex) {
                WelsavelSdk.getLogger().e(Category.logTag, "Caught while trying to un-marshal child Categories: " + ex.getMessage(), ex);
            }
            // A parse error in the children is logged and leaves entryList null. The parent is
            // still built, with an empty child list.
            if (entryList != null && entryList.length > 0) {
                childList.addAll(Arrays.asList(entryList));
            }
            return new Category(categoryID, title, query, imageUrl, bannerPosition, childList);
        }

        public JsonElement serializeCategory(Category category, Type type, JsonSerializationContext jsonSerializationContext) {
            return null;
        }
    }

    // An object to comply with the parcelable interface
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel parcel) {
            // createFromParcel and newArray delegate to helpers that call the Parcel constructor
            // and allocate the array.
            return parseParcel(parcel);
        }

        public Category parseParcel(Parcel parcel) {
            return new Category(parcel);
        }

        @Override
        public Category[] newArray(int size) {
            return createArray(size);
        }

        public Category[] createArray(int size) { return new Category[size]; }
    };
}
