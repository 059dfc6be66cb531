/*
 * Models one banner parsed from a JSON response: its ids, label, position, type flag, script
 * fields, image hash, stop date, free-form supplemental data and any nested child banners.
 * BaseBannerAdapter.parseBanner reads each field with a default, deserializes the supplemental
 * data and the child banners through the Gson context, and builds the Banner; BannerAdapter sends
 * Gson deserialization to it. The image URL is built from the stored hash and a configured prefix.
 * Expiry compares the stop date, parsed in New York time, with the device clock.
 */
package com.welsavel.sdk.banners.request;

import android.text.TextUtils;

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

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class Banner {
    public static final String TAG = Banner.class.getCanonicalName();

    private long id;
    private long objectId;
    private String label;
    private String position;
    /**
     * Integer read from "banner_type"; getBannerType turns it into a string, and every value
     * currently gives "home".
     */
    private int bannerTypeFlag;
    private String scriptType;
    private String scriptValue;
    private long imageType;
    private String imageMd5Hash;
    /**
     * Kept as the raw "yyyy-MM-dd HH:mm:ss" string and parsed again on every call to
     * getStopDateObject.
     */
    private String stopDate;

    private ArrayList<ChildBanner> childBanners;
    /**
     * May be null, since the short ChildBanner constructor passes null here.
     */
    private Map<String, Object> supplementalDataMap;

    public Banner(long id, String label, String position, int bannerType, Map<String, Object> supplementalDataMap,
                  String scriptType, String scriptValue, String stopDate) {
        this.id = id;
        this.label = label;
        this.position = position;
        this.bannerTypeFlag = bannerType;
        this.scriptType = scriptType;
        this.scriptValue = scriptValue;
        this.supplementalDataMap = supplementalDataMap;
        this.scriptType = scriptType;
        this.scriptValue = scriptValue;
        this.stopDate = stopDate;
        // Created here so that setChildBanners can append without a null check; ChildBanner goes
        // through this constructor as well.
        this.childBanners = new ArrayList<ChildBanner>();
    }

    public String getScriptValue() {
        return scriptValue;
    }

    public void setScriptValue(String scriptValue) {
        this.scriptValue = scriptValue;
    }

    public String getScriptType() {
        return scriptType;
    }

    public void setScriptType(String scriptType) {
        this.scriptType = scriptType;
    }

    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    public ArrayList<ChildBanner> getChildBanners() {
        return childBanners;
    }

    /**
     * Appends to the existing list rather than replacing it, so calling this twice keeps both sets
     * of entries; a null or empty array leaves the list unchanged.
     */
    public void setChildBanners(ChildBanner[] childBannersArray) {
        if (childBannersArray != null && childBannersArray.length > 0) {
            childBanners.addAll(Arrays.asList(childBannersArray));
        }
    }

    public void setImageMd5Hash(String imageMd5Hash) {
        this.imageMd5Hash = imageMd5Hash;
    }

    public String getImageMd5Hash() {
        return imageMd5Hash;
    }

    /**
     * True only when the image hash is non-empty, because getImageUrl returns "" otherwise.
     */
    public boolean hasImageUrl() {
        return !TextUtils.isEmpty(getImageUrl());
    }

    public long getImageType() {
        return imageType;
    }

    public void setImageType(long imageType) {
        this.imageType = imageType;
    }

    /**
     * Prefix plus hash, for example prefix "p/" and hash "abc" give "p/abc"; an empty or null hash
     * gives "" without reading the config.
     */
    public String getImageUrl() {
        return !TextUtils.isEmpty(imageMd5Hash) ? ConfigManager.getInstance().getImageUrlPrefix() + imageMd5Hash : "";
    }

    public void setSupplementalDataMap(Map<String, Object> supplementalDataMap) {
        this.supplementalDataMap = supplementalDataMap;
    }

    public Map<String, Object> getSupplementalDataMap() {
        return supplementalDataMap;
    }

    public String getType() {
        return getBannerType(bannerTypeFlag);
    }

    public String getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public long getId() {
        return id;
    }

    /**
     * Parses the stop date as New York local time and returns null for an empty or unparseable
     * string; a parse failure is logged as a warning, not thrown.
     */
    public Date getStopDateObject() {
        String stopDateStr = getStopDate();

        Date stopDate = null;
        if (!TextUtils.isEmpty(stopDateStr)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            try {
                stopDate = sdf.parse(stopDateStr);
            } catch (ParseException pe) {
                WelsavelSdk.getLogger().w(TAG, "Caught while attempting to retrieve Banner's stop date object: " + pe.getMessage(), pe);
            }
        }
        return stopDate;
    }

    /**
     * Returns 0 when there is no usable stop date, and hasExpired reads 0 as "never expires".
     */
    public long getStopDateInMillis() {
        return (getStopDateObject() != null) ? getStopDateObject().getTime() : 0l;
    }

    /**
     * Milliseconds divided by 1000 and truncated to int, for example 1700000000999 ms gives
     * 1700000000.
     */
    public int getStopDateUnixEpoch() {
        return (int) (getStopDateInMillis() / 1000);
    }

    public String getFormattedCurrentDateString() {
        Date localDate = getLocalDate();
        return getFormattedDateString(localDate);
    }

    /**
     * Formats in the device's default time zone, unlike getStopDateObject, which parses in New
     * York time; a null date gives "".
     */
    public String getFormattedDateString(Date date) {
        String formattedCurrentDate = "";
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formattedCurrentDate = sdf.format(date);
        }
        return formattedCurrentDate;
    }

    public Date getLocalDate() {
        return Calendar.getInstance().getTime();
    }

    public long getLocalDateInMillis() {
        return getLocalDate().getTime();
    }

    public int getLocalTimeUnixEpoch() {
        return (int) (getLocalDateInMillis() / 1000);
    }

    public boolean hasExpired() {
        long stopDateInMillis = getStopDateInMillis();
        long localDateInMillis = getLocalDateInMillis();
        // Expired once the clock reaches the stop instant, for example stop 5000 ms and now 5000
        // ms gives true; a missing stop date (0) never expires.
        return stopDateInMillis > 0l && localDateInMillis >= stopDateInMillis;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public int getBannerTypeFlag() {
        return bannerTypeFlag;
    }

    public void setBannerTypeFlag(int bannerType) {
        this.bannerTypeFlag = bannerType;
    }

    public String getBannerTypeString() {
        return getBannerType(bannerTypeFlag);
    }

    /**
     * Takes Integer so that a null gives ""; callers that pass the int field autobox it.
     */
    public static String getBannerType(Integer bannerType) {
        if (bannerType == null) {
            return "";
        }
        // Every non-null type currently maps to "home".
        String bannerTypeStr = "";
        switch (bannerType) {
            default:
                bannerTypeStr = "home";
        }

        return bannerTypeStr;
    }

    @Override
    public String toString() {
        return TAG + " "
                + id
                + " (label: "
                + label
                + "; position: "
                + position
                + "; type: "
                + getType()
                + "; scriptType: "
                + scriptType
                + "; scriptValue: "
                + scriptValue
                + "; supplementalDataMap: "
                + supplementalDataMap
                + "; imageMd5Hash: "
                + imageMd5Hash
                + ")";
    }

    /**
     * Returns a new adapter on each call; it only deserializes.
     */
    public static BannerAdapter getTypeAdapter() {
        return new BannerAdapter();
    }

    /**
     * Generic over the banner subtype so that ChildBannerAdapter can reuse parseBanner and then
     * add its own fields.
     */
    protected static abstract class BaseBannerAdapter<T extends Banner> extends AbsGsonTypeAdapter<T> {
        protected Banner parseBanner(JsonObject bannerJsonObj, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Each missing key falls back to the given default: 0 for ids and type, "" for
            // strings.
            long id = GsonParserUtils.getAsLong(bannerJsonObj, "banner_id", 0l);
            long objId = GsonParserUtils.getAsLong(bannerJsonObj, "objid", 0l);
            String label = GsonParserUtils.getAsString(bannerJsonObj, "label", "");
            String position = GsonParserUtils.getAsString(bannerJsonObj, "position_name", "");
            int bannerType = GsonParserUtils.getAsInt(bannerJsonObj, "banner_type", 0);
            String scriptType = GsonParserUtils.getAsString(bannerJsonObj, "script_type", "");
            String scriptValue = GsonParserUtils.getAsString(bannerJsonObj, "script_value", "");
            String stopDate = GsonParserUtils.getAsString(bannerJsonObj, "stop_date", "");

            Map<String, Object> supplementalDataMap;
            // Any exception while reading or converting "supplemental_data" is logged, and an
            // empty map is used in its place.
            try {
                JsonObject supplementalDataObj = GsonParserUtils.getAsJsonObject(bannerJsonObj, "supplemental_data");
                Type supplementalDataType = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                supplementalDataMap = context.deserialize(supplementalDataObj, supplementalDataType);
            } catch (Exception excep) {
                supplementalDataMap = new HashMap<String, Object>();
                WelsavelSdk.getLogger().w(TAG, "Caught while trying to un-marshal Banner supplemental data: " + excep.getMessage(), excep);
            }

            Banner banner = new Banner(id, label, position, bannerType, supplementalDataMap, scriptType, scriptValue, stopDate);
            banner.setObjectId(objId);

            // Stays null if parsing throws, and setChildBanners then leaves the list empty.
            ChildBanner[] childBanners = null;
            try {
                // Each element of "child_banners" is deserialized through the context as
                // ChildBanner; only JsonParseException is caught here.
                childBanners = context.deserialize(bannerJsonObj.get("child_banners"), ChildBanner[].class);
            } catch (JsonParseException excep) {
                WelsavelSdk.getLogger().w(getClass().getSimpleName(), "Caught while trying to un-marshal child banners: " + excep.getMessage(), excep);
            }

            banner.setChildBanners(childBanners);

            return banner;
        }
    }

    static class BannerAdapter extends BaseBannerAdapter<Banner> {
        @Override
        public Banner deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return deserializeBanner(jsonElement, typeOfT, context);
        }

        @Override
        public JsonElement serialize(Banner banner, Type typeOfT, JsonSerializationContext context) {
            return serializeBanner(banner, typeOfT, context);
        }

        public Banner deserializeBanner(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsJsonObject throws if the element is not a JSON object.
            return parseBanner(jsonElement.getAsJsonObject(), typeOfT, context);
        }

        public JsonElement serializeBanner(Banner banner, Type typeOfT, JsonSerializationContext context) {
            return null;
        }
    }
}
