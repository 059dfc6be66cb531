/*
 * Holds one store location from a store search result and converts it between three forms: a Java
 * object, the search API's store_* JSON, and an Android Parcel. JSON goes both ways through the
 * nested StoreGsonAdapter, which the static GSON instance registers, so toString and the String
 * constructor share one key mapping. The Parcel form writes and reads fields in one fixed order,
 * with supplementalData carried as JSON text. Equality and hashing cover all sixteen fields, while
 * the natural ordering looks only at distance, so an ascending sort puts the nearest store first.
 */
package com.welsavel.sdk.stores.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.config.ConfigManager;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;
import com.welsavel.sdk.utility.GsonParserUtils;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a Store object sent back in the {@link StoreSearchResponse}.  Created for you
 * from the JSON response.
 */
public class Store implements Parcelable, Comparable<Store> {
    private static final String LOG_TAG = Store.class.getSimpleName();
    /**
     * Built once when the class loads, with StoreGsonAdapter registered, so every JSON conversion
     * in this class uses the store_* keys rather than the Java field names.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Store.class, Store.getTypeAdapter()).create();
    private Integer id;
    private String name;
    private String subtitle;
    private String street;
    private String city;
    private String state;
    private String zip;
    private String url;
    private Double latitude;
    private Double longitude;
    private String phone;
    private String hours;
    private String message;
    private String mapImageHashKey;
    private Double distance;
    /**
     * Free-form extra values from the store_supplemental JSON object; the adapter never leaves it
     * null, but the public field constructor accepts null.
     */
    private Map<String, Object> supplementalData;

    /**
     * Copies each field through its getter; supplementalData is assigned by reference, so both
     * stores share one map and each sees changes made through the other. The String constructor
     * relies on this to adopt a parsed store.
     */
    public Store(Store store) {
        this.id = store.getId();
        this.name = store.getName();
        this.subtitle = store.getSubtitle();
        this.street = store.getStreet();
        this.city = store.getCity();
        this.state = store.getState();
        this.zip = store.getZip();
        this.url = store.getUrl();
        this.latitude = store.getLatitude();
        this.longitude = store.getLongitude();
        this.phone = store.getPhone();
        this.hours = store.getHours();
        this.message = store.getMessage();
        this.mapImageHashKey = store.getMapImageHashKey();
        this.distance = store.getDistance();
        this.supplementalData = store.getSupplementalData();
    }

    public Store(Integer id, String name, String subtitle, String street, String city, String state, String zip, String url, Double latitude,
                 Double longitude, String phone, String hours, String message, String mapImageHashKey, Double distance,
                 Map<String, Object> supplementalData) {
        this.id = id;
        this.name = name;
        this.subtitle = subtitle;
        this.street = street;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.url = url;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phone = phone;
        this.hours = hours;
        this.message = message;
        this.mapImageHashKey = mapImageHashKey;
        this.distance = distance;
        this.supplementalData = supplementalData;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later field. Because these are primitive reads, id, latitude, longitude and distance
     * are never null after unparceling.
     */
    protected Store(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.subtitle = in.readString();
        this.street = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zip = in.readString();
        this.url = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.phone = in.readString();
        this.hours = in.readString();
        this.message = in.readString();
        this.mapImageHashKey = in.readString();
        this.distance = in.readDouble();
        // The map travels as JSON text because a Parcel has no direct slot for a Map<String,
        // Object>; the TypeToken keeps the generic map type for Gson.
        String supplementalJson = in.readString();
        Type stringObjectMapType = new TypeToken<Map<String, Object>>() {
        }.getType();

        // GSON is a Gson, so this takes the GsonInstrumentation.fromJson branch with the same GSON
        // instance. If the map was written as null, the text is null and the field becomes null.
        this.supplementalData = !(GSON instanceof Gson) ? GSON.fromJson(supplementalJson,
                                                                        stringObjectMapType) : GsonInstrumentation.fromJson(GSON, supplementalJson,
                                                                                                                            stringObjectMapType);
    }

    /**
     * Parses a full store JSON object through GSON and its adapter, then copies the result in
     * through the copy constructor, since a constructor cannot assign this. The text must use the
     * store_* keys that serialize writes, so toString output can be parsed back here.
     */
    public Store(String jsonInfo) {
        this(!(GSON instanceof Gson) ? GSON.fromJson(jsonInfo, Store.class) : GsonInstrumentation.fromJson(GSON, jsonInfo, Store.class));
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getUrl() {
        return url;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getHours() {
        return hours;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Joins the configured image URL prefix with the hash key, so it needs a ConfigManager
     * instance; with prefix P and key K the result is PK, and a null key is appended as the text
     * null.
     */
    public String getMapImageUrl() {
        return ConfigManager.getInstance().getImageUrlPrefix() + mapImageHashKey;
    }

    public String getMapImageHashKey() {
        return mapImageHashKey;
    }

    public Double getDistance() {
        return distance;
    }

    /**
     * The only mutator, and package-private, so only code in this package can change distance
     * after construction; doing so changes equals, hashCode and ordering.
     */
    void setDistance(Double distance) {
        this.distance = distance;
    }

    public Map<String, Object> getSupplementalData() {
        return supplementalData;
    }

    @Override
    public String toString() {
        return !(GSON instanceof Gson) ? GSON.toJson(this) : GsonInstrumentation.toJson(GSON, this);
    }

    /**
     * Null-safe comparison of every field that stops at the first mismatch; getClass rather than
     * instanceof means a subclass instance never equals a plain Store. Distance is compared too,
     * so the same store at two distances is unequal.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;

        if (this == o) {
            isEqual = true;
        } else if (o != null && getClass() == o.getClass()) {
            isEqual = true;

            Store store = (Store) o;

            if ((id != null) ? !id.equals(store.id) : store.id != null) {
                isEqual = false;
            } else if ((name != null) ? !name.equals(store.name) : store.name != null) {
                isEqual = false;
            } else if ((subtitle != null) ? !subtitle.equals(store.subtitle) : store.subtitle != null) {
                isEqual = false;
            } else if ((street != null) ? !street.equals(store.street) : store.street != null) {
                isEqual = false;
            } else if ((city != null) ? !city.equals(store.city) : store.city != null) {
                isEqual = false;
            } else if ((state != null) ? !state.equals(store.state) : store.state != null) {
                isEqual = false;
            } else if ((zip != null) ? !zip.equals(store.zip) : store.zip != null) {
                isEqual = false;
            } else if ((url != null) ? !url.equals(store.url) : store.url != null) {
                isEqual = false;
            } else if ((latitude != null) ? !latitude.equals(store.latitude) : store.latitude != null) {
                isEqual = false;
            } else if ((longitude != null) ? !longitude.equals(store.longitude) : store.longitude != null) {
                isEqual = false;
            } else if ((phone != null) ? !phone.equals(store.phone) : store.phone != null) {
                isEqual = false;
            } else if ((hours != null) ? !hours.equals(store.hours) : store.hours != null) {
                isEqual = false;
            } else if ((message != null) ? !message.equals(store.message) : store.message != null) {
                isEqual = false;
            } else if ((mapImageHashKey != null) ? !mapImageHashKey.equals(store.mapImageHashKey) : store.mapImageHashKey != null) {
                isEqual = false;
            } else if ((distance != null) ? !distance.equals(store.distance) : store.distance != null) {
                isEqual = false;
            } else if ((supplementalData != null) ? !supplementalData.equals(store.supplementalData) : store.supplementalData != null) {
                isEqual = false;
            }
        }

        return isEqual;
    }

    /**
     * Combines the same sixteen fields as equals, using 0 for null, so equal stores hash equally;
     * int overflow simply wraps. With only id set to 1, each later step multiplies by 31 and adds
     * 0, giving 31 to the fifteenth power wrapped to int.
     */
    @Override
    public int hashCode() {
        int result = (id != null) ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (street != null ? street.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (zip != null ? zip.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (hours != null ? hours.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (mapImageHashKey != null ? mapImageHashKey.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + (supplementalData != null ? supplementalData.hashCode() : 0);

        return result;
    }

    /**
     * Provides a comparison of two stores by distance.
     * @param otherStore The store object to compare distances with.
     * @return An integer less than, equal to, or greater than zero if the distance of this store is less than, equal to, or greater than {@code
     * otherStore}.
     */
    @Override
    public int compareTo(@NonNull Store otherStore) {
        // Both distances are unboxed, so each store needs a non-null distance; the JSON adapter
        // reads it with 0.0 as a fallback. Distances 1.5 and 2.0 give a diff of -0.5 and a result
        // of -1.
        double diff = this.getDistance() - otherStore.getDistance();

        // Returns only the sign instead of casting diff, since casting -0.5 to int yields 0 and
        // would treat unequal distances as equal.
        return (diff < 0) ? -1 : (diff > 0) ? 1 : 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format the Parcel constructor reads back. writeInt and writeDouble
        // unbox id, latitude, longitude and distance, so all four must be non-null before
        // parceling.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.subtitle);
        dest.writeString(this.street);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zip);
        dest.writeString(this.url);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.phone);
        dest.writeString(this.hours);
        dest.writeString(this.message);
        dest.writeString(this.mapImageHashKey);
        dest.writeDouble(this.distance);
        // The map goes out as JSON text through GSON's GsonInstrumentation branch, matching the
        // read in the Parcel constructor.
        dest.writeString(!(GSON instanceof Gson) ? GSON.toJson(this.supplementalData) : GsonInstrumentation.toJson(GSON, this.supplementalData));
    }

    /**
     * Android uses this to rebuild stores from a Parcel; newArray returns an array of nulls for
     * the framework to fill.
     */
    public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    /**
     * @return the Gson type adapter used to process instances of Stores
     */
    public static StoreGsonAdapter getTypeAdapter() {
        // Returns a new adapter on each call; it is registered both in GSON here and by
        // StoreSearchRequest.onConfigureGson, so both parse stores with the same keys.
        return new StoreGsonAdapter();
    }

    /**
     * Gson type adapter used to process instances of Stores.
     */
    static class StoreGsonAdapter extends AbsGsonTypeAdapter {
        @Override
        public Store deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext ctx) throws JsonParseException {
            // The element must be a JSON object; getAsJsonObject throws for arrays or primitives.
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            Integer id = GsonParserUtils.getAsInt(jsonObject, "store_id");
            String name = GsonParserUtils.getAsString(jsonObject, "store_name");
            String subtitle = GsonParserUtils.getAsString(jsonObject, "store_subname");
            String street = GsonParserUtils.getAsString(jsonObject, "store_street_addr");
            String city = GsonParserUtils.getAsString(jsonObject, "store_city");
            String state = GsonParserUtils.getAsString(jsonObject, "store_state");
            String zip = GsonParserUtils.getAsString(jsonObject, "store_zipcode");
            String url = GsonParserUtils.getAsString(jsonObject, "store_url");
            String phone = GsonParserUtils.getAsString(jsonObject, "store_phone");
            String hours = GsonParserUtils.getAsString(jsonObject, "store_hours");
            String message = GsonParserUtils.getAsString(jsonObject, "store_message");
            String mapHashKey = GsonParserUtils.getAsString(jsonObject, "store_map");
            Double latitude = GsonParserUtils.getAsDouble(jsonObject, "store_latitude");
            Double longitude = GsonParserUtils.getAsDouble(jsonObject, "store_longitude");
            // Distance is the only field read with a fallback argument, 0.0, so compareTo and
            // parceling get a number even when the response omits internal_distance.
            Double distance = GsonParserUtils.getAsDouble(jsonObject, "internal_distance", 0.0);
            Map<String, Object> supplementalData = null;

            // Supplemental parsing is isolated: any failure, such as a value that is not a map, is
            // logged and the store is still built without that data.
            try {
                supplementalData = ctx.deserialize(jsonObject.get("store_supplemental"), new TypeToken<Map<String, Object>>() {
                }.getType());
            } catch (Exception e) {
                WelsavelSdk.getLogger()
                            .e(LOG_TAG, "Caught while trying to un-marshal Store's supplemental data: " + e.getMessage(), e);
            }

            // Covers both the logged failure and an absent store_supplemental key, for which Gson
            // returns null, so a deserialized store always has a non-null, possibly empty map.
            if (supplementalData == null) {
                supplementalData = new HashMap<>();
            }

            return new Store(id, name, subtitle, street, city, state, zip, url, latitude, longitude, phone, hours, message, mapHashKey, distance,
                             supplementalData);
        }

        @Override
        public JsonElement serialize(Object object, Type type, JsonSerializationContext ctx) {
            // Writes the same keys that deserialize reads, so toString output can be parsed by the
            // String constructor; null fields are added as JSON nulls.
            Store store = (Store) object;
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("store_id", store.getId());
            jsonObject.addProperty("store_name", store.getName());
            jsonObject.addProperty("store_subname", store.getSubtitle());
            jsonObject.addProperty("store_street_addr", store.getStreet());
            jsonObject.addProperty("store_city", store.getCity());
            jsonObject.addProperty("store_state", store.getState());
            jsonObject.addProperty("store_zipcode", store.getZip());
            jsonObject.addProperty("store_url", store.getUrl());
            jsonObject.addProperty("store_phone", store.getPhone());
            jsonObject.addProperty("store_hours", store.getHours());
            jsonObject.addProperty("store_message", store.getMessage());
            jsonObject.addProperty("store_map", store.getMapImageHashKey());
            jsonObject.addProperty("store_latitude", store.getLatitude());
            jsonObject.addProperty("store_longitude", store.getLongitude());
            jsonObject.addProperty("internal_distance", store.getDistance());
            // The map is serialized through the context with the shared string-to-object map type,
            // so its nested values go through whatever adapters the calling Gson has registered.
            jsonObject.add("store_supplemental",
                           GsonParserUtils.serialize(ctx, store.getSupplementalData(), GsonParserUtils.STRING_OBJECT_HASHMAP_TYPE));

            return jsonObject;
        }
    }
}
