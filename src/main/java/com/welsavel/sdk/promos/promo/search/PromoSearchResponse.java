package com.welsavel.sdk.promos.promo.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.network.response.SdkAbsGsonResponse;
import com.welsavel.sdk.promos.promo.Promo;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;
import com.welsavel.sdk.utility.GsonParserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * PromoSearchResponse: Designed to hold the results of a promo search.
 */
public class PromoSearchResponse extends SdkAbsGsonResponse implements Parcelable {
    // Logcat tag
    private static final String LOG_TAG = PromoSearchResponse.class.getSimpleName();
    /**
     * Key for response data set: Designed to hold all promos.
     */
    public static final String PROMOS_KEY = "products";

    /**
     * {@link android.os.Parcelable Parcelable} implementation boilerplate.
     */
    public static final Creator<PromoSearchResponse> CREATOR = new Creator<PromoSearchResponse>() {
        @Override
        public PromoSearchResponse createFromParcel(Parcel source) {
            return new PromoSearchResponse(source);
        }

        @Override
        public PromoSearchResponse[] newArray(int size) {
            return new PromoSearchResponse[size];
        }
    };

    /**
     * Never null after construction: the no-arg constructor starts it empty, and addPromos only
     * appends to it, so callers can iterate without a null check.
     */
    private List<Promo> promos = new ArrayList<Promo>();

    /**
     * Creates a new, empty object to hold the results of a promo search.
     */
    public PromoSearchResponse() {
        // no-op
    }

    /**
     * {@link android.os.Parcelable Parcelable} implementation boilerplate.
     *
     * @param source {@link android.os.Parcel Parcel}.
     */
    protected PromoSearchResponse(Parcel source) {
        // Reads back the list exactly as writeToParcel wrote it with writeTypedList; the two must
        // stay in the same order and use the same Promo.CREATOR.
        promos = source.createTypedArrayList(Promo.CREATOR);
    }

    /**
     * Gets a list containing all of the Promos in the search results.
     *
     * @return a {@link java.util.List List} of {@link com.welsavel.sdk.promos.promo.Promo Promo}.
     */
    public List<Promo> getPromos() {
        // Returns the live backing list, so changes made by the caller change this response and
        // its equals and hashCode.
        return promos;
    }

    /**
     * Null or empty input is ignored, so the existing list is never replaced or cleared; promos
     * from repeated calls accumulate, duplicates included.
     */
    void addPromos(List<Promo> promoList) {
        if (promoList != null && promoList.size() > 0) {
            promos.addAll(promoList);
        }
    }

    /**
     * Provides a means of serializing or de-serializing this specific object.
     *
     * @return {@link com.welsavel.sdk.promos.promo.search.PromoSearchResponse.SearchResponseTypeAdapter
     * SearchResponseTypeAdapter}.
     */
    public static SearchResponseTypeAdapter getTypeAdapter() {
        return new SearchResponseTypeAdapter();
    }

    /**
     * Implementation boilerplate for {@link android.os.Parcelable Parcelable}, this method doesn't do anything useful!
     *
     * @return 0 every time.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Implementation boilerplate for {@link android.os.Parcelable Parcelable}, writes the object instance to a
     * {@link android.os.Parcel Parcel}.
     *
     * @param dest  {@link android.os.Parcel Parcel}.
     * @param flags {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE Parcelable.PARCELABLE_WRITE_RETURN_VALUE}
     *              (hint: just use 0 ;-) .
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the promo list; anything held by the superclass is not parcelled and is lost
        // across a Parcel round trip.
        dest.writeTypedList(promos);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PromoSearchResponse that = (PromoSearchResponse) o;

        // Two responses are equal when their promo lists are equal element by element in order,
        // with two null lists counted as equal.
        return !(promos != null ? !promos.equals(that.promos) : that.promos != null);

    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: it depends only on the promo list, and a null list hashes
        // to 0.
        return promos != null ? promos.hashCode() : 0;
    }

    /**
     * {@link com.google.gson.TypeAdapter TypeAdapter} for {@link com.welsavel.sdk.promos.promo.search
     * .PromoSearchResponse PromoSearchResponse}.
     */
    static class SearchResponseTypeAdapter extends AbsGsonTypeAdapter {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return deserializeResponse(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return serializeResponse((PromoSearchResponse) src, typeOfSrc, context);
        }

        /**
         * Provides a means of de-serializing the response object directly without the need for
         * casting package-private return type (i.e.: Object) to a {@link
         * com.welsavel.sdk.promos.promo.search.PromoSearchResponse PromoSearchResponse} explicitly.
         *
         * @param json    The JSON data being deserialized
         * @param typeOfT The type of the Object to deserialize to
         * @param context the {@link com.google.gson.JsonDeserializationContext
         *                JsonDeserializationContext} to use to continue context-free deserialization
         * @return A {@link com.welsavel.sdk.promos.promo.search.PromoSearchResponse PromoSearchResponse}
         * instance of the JSON.
         * @throws com.google.gson.JsonParseException if json is not in the expected format of typeOfT
         */
        public PromoSearchResponse deserializeResponse(JsonElement json, Type typeOfT,
                                                       JsonDeserializationContext context) throws JsonParseException {
            // Throws if the root element is not a JSON object; that exception is outside the try
            // below and reaches the caller.
            JsonObject jobj = json.getAsJsonObject();

            List<Promo> promos = null;

            // Any failure while reading the "products" array, whether it is missing, of the wrong
            // type, or holds bad elements, is logged and swallowed, so the result is an empty
            // response rather than an error.
            try {
                JsonElement productsElement = GsonParserUtils.getAsJsonArray(jobj, PROMOS_KEY);
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // Promo objects instead of untyped maps.
                Type promoListType = new TypeToken<List<Promo>>() {
                }.getType();
                promos = context.deserialize(productsElement, promoListType);

            } catch (Exception e) {
                WelsavelSdk.getLogger().e(LOG_TAG, "Caught while trying to un-marshal Promos: " +
                        e.getMessage(), e);
            }

            // A fresh response is built even when parsing failed, so a broken payload and an empty
            // result look the same to the caller.
            PromoSearchResponse response = new PromoSearchResponse();
            response.addPromos(promos);

            return response;
        }

        /**
         * Provides a means of serializing the response object directly without the need for
         * casting package-private return type (i.e.: Object) to a {@link
         * com.welsavel.sdk.promos.promo.search.PromoSearchResponse PromoSearchResponse} explicitly.
         *
         * @param src       the object that needs to be converted to Json.
         * @param typeOfSrc the actual type (fully genericized version) of the source object.
         * @param context   the {@link com.google.gson.JsonSerializationContext} to use to continue context-free
         *                  serialization.
         * @return a {@link com.google.gson.JsonElement JsonElement} corresponding to the specified object.
         */
        public JsonElement serializeResponse(PromoSearchResponse src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jobj = new JsonObject();
            Type promoListType = new TypeToken<List<Promo>>() {
            }.getType();

            // Written under the same "products" key that deserializeResponse reads, so output from
            // this method can be read back by it.
            jobj.add(PROMOS_KEY, GsonParserUtils.serialize(context, src.getPromos(), promoListType));
            return jobj;
        }
    }
}
