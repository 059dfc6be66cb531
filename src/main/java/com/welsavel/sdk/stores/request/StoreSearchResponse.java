/*
 * Turns a store-search JSON reply into a parcelable list of stores and back. The Gson adapter
 * first scans the "products" array to map store ids to distances. It then deserializes the
 * "stores" array, copies each matching distance onto its store, and wraps the list in a fresh
 * response. Serializing writes only the "stores" array. Parcel reading and writing use the same
 * typed-list layout, so the two must change together.
 */
package com.welsavel.sdk.stores.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.network.response.SdkAbsGsonResponse;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;
import com.welsavel.sdk.utility.GsonParserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreSearchResponse extends SdkAbsGsonResponse implements Parcelable {

    private static final String LOG_TAG = StoreSearchResponse.class.getSimpleName();

    public static final Creator<StoreSearchResponse> CREATOR = new Creator<StoreSearchResponse>() {
        @Override
        public StoreSearchResponse createFromParcel(Parcel source) {
            return new StoreSearchResponse(source);
        }

        @Override
        public StoreSearchResponse[] newArray(int size) {
            return new StoreSearchResponse[size];
        }
    };

    /**
     * Starts empty so addStores can append straight away; the parcel constructor replaces it with
     * the list read from the parcel.
     */
    private List<Store> stores = new ArrayList<Store>();

    public StoreSearchResponse() {
    }

    protected StoreSearchResponse(Parcel in) {
        // Reads what writeToParcel wrote with writeTypedList, so Store.CREATOR and the list layout
        // must match on both sides.
        this.stores = in.createTypedArrayList(Store.CREATOR);
    }

    /**
     * Null or empty input is ignored; otherwise the stores are appended, and duplicates are kept.
     */
    void addStores(List<Store> stores) {
        if (stores != null && stores.size() > 0) {
            this.stores.addAll(stores);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up in equals and in
     * parceling.
     */
    public List<Store> getStores() {
        return stores;
    }

    public static StoreSearchResponseTypeAdapter getTypeAdapter() {
        return new StoreSearchResponseTypeAdapter();
    }

    static class StoreSearchResponseTypeAdapter extends AbsGsonTypeAdapter {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseResponse(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return serializeResponse((StoreSearchResponse) src, typeOfSrc, context);
        }

        /**
         * Example: a product whose first "pis" entry has store_id 7 and dist 250 maps store 7 to
         * 2.5, so store 7 in the "stores" array gets distance 2.5. When two products name the same
         * store id first, the later product's distance wins.
         */
        public StoreSearchResponse parseResponse(JsonElement json, Type actualType, JsonDeserializationContext context) throws JsonParseException {
            final JsonObject jsonObj = json.getAsJsonObject();
            final Map<Integer,Double> distanceMap = new HashMap<Integer, Double>();
            JsonArray data = GsonParserUtils.getAsJsonArray(jsonObj, "products");
            if(data != null && data.size() > 0) {
                for (JsonElement elem : data) {
                    JsonObject obj = elem.getAsJsonObject();
                    // A product without "pis" gets an empty array by default and adds nothing to
                    // the map.
                    JsonArray arrData = GsonParserUtils.getAsJsonArray(obj, "pis", new JsonArray());
                    final int STORE_IDX = 0;
                    if (arrData != null && arrData.size() > 0) {
                        // only the first entry's distance is used
                        JsonObject storeObj = arrData.get(STORE_IDX).getAsJsonObject();
                        distanceMap.put(GsonParserUtils.getAsInt(storeObj, "store_id"), ((double) GsonParserUtils.getAsInt(storeObj, "dist")) / 100D);

                    }
                }
            }

            ArrayList<Store> storeList = null;
            try {
                // If the "stores" array fails to parse, the error is logged and storeList stays
                // null, which yields an empty response instead of an exception.
                storeList = context.deserialize(GsonParserUtils.getAsJsonArray(jsonObj, "stores"), new TypeToken<ArrayList<Store>>() {
                }.getType());
            } catch (Exception gsonException) {
                WelsavelSdk.getLogger().e(LOG_TAG, "Caught while trying to un-marshal Store List Data: " + gsonException.getMessage(), gsonException);
            }
            if (storeList != null && storeList.size() > 0) {
                for (Store s : storeList) {
                    Double theDistance = distanceMap.get(s.getId());
                    // Stores with no mapped distance, or with a mapped distance of zero or less,
                    // keep whatever distance Gson gave them.
                    if (theDistance != null && theDistance > 0) {
                        s.setDistance(theDistance);
                    }
                }
            }

            StoreSearchResponse resp = new StoreSearchResponse();
            resp.addStores(storeList);
            return resp;
        }

        /**
         * The output has a "stores" key only and no "products" array, so parseResponse on this
         * output finds no distances to apply.
         */
        public JsonElement serializeResponse(StoreSearchResponse payload, Type type, JsonSerializationContext context) {
            JsonObject obj = new JsonObject();
            obj.add("stores", context.serialize(payload.getStores(), new TypeToken<List<Store>>() {
            }.getType()));
            return obj;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StoreSearchResponse that = (StoreSearchResponse) o;

        // Two responses are equal when their store lists are equal element by element; two null
        // lists also count as equal.
        return !(stores != null ? !stores.equals(that.stores) : that.stores != null);
    }

    @Override
    public int hashCode() {
        return stores != null ? stores.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.stores);
    }
}
