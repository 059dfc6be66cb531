/*
 * Groups deserialized banners by position name. The adapter reads the "banners" and "image_recs"
 * arrays through the Gson context, copies the hash and type from every image whose object id
 * equals a banner's id onto that banner, and then files the banner under its position with
 * addBanner. Any exception stops this process: it is logged, and the response is returned with
 * whatever banners were already added.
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
import com.welsavel.sdk.network.response.SdkAbsGsonResponse;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannersResponse extends SdkAbsGsonResponse {
    /**
     * Keys are non-empty position names; each list keeps the order in which the banners appeared
     * in the JSON array.
     */
    private Map<String, List<Banner>> bannerMap;

    public BannersResponse() {
        bannerMap = new HashMap<String, List<Banner>>();
    }

    public Map<String, List<Banner>> getBannerMap() {
        return bannerMap;
    }

    /**
     * A banner with an empty position is dropped; a null banner under a valid position still
     * creates an empty list for that key.
     */
    void addBanner(String position, Banner banner) {
        if (!TextUtils.isEmpty(position)) {
            List<Banner> bannerList = bannerMap.get(position);
            if (bannerList == null) {
                bannerList = new ArrayList<Banner>();
            }

            if (banner != null) {
                bannerList.add(banner);
            }

            bannerMap.put(position, bannerList);
        }
    }

    public static BannersResponseAdapter getTypeAdapter() {
        return new BannersResponseAdapter();
    }

    static class BannersResponseAdapter extends AbsGsonTypeAdapter<BannersResponse> {
        @Override
        public BannersResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return deserializeBannersResponse(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(BannersResponse response, Type typeOfT, JsonSerializationContext context) {
            return serializeBannersResponse(response, typeOfT, context);
        }

        public BannersResponse deserializeBannersResponse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObj = json.getAsJsonObject();

            BannersResponse response = new BannersResponse();

            try {
                Type listType = new TypeToken<ArrayList<Banner>>() {
                }.getType();
                ArrayList<Banner> banners = context.deserialize(jsonObj.getAsJsonArray("banners"), listType);

                Type listType2 = new TypeToken<ArrayList<BannerImage>>() {
                }.getType();
                ArrayList<BannerImage> images = context.deserialize(jsonObj.getAsJsonArray("image_recs"), listType2);

                // Each banner is compared with every image, so when several images match the same
                // id, the last one in the array wins.
                if (banners != null && banners.size() > 0) {
                    for (Banner banner : banners) {
                        for (BannerImage image : images != null ? images : new ArrayList<BannerImage>()) {
                            // Compares the image's object id with the banner id, not with the
                            // banner's objectId field.
                            if (image.getObjectId() == banner.getId()) {
                                banner.setImageMd5Hash(image.getImageMd5Hash());
                                banner.setImageType(image.getImageType());
                            }
                        }
                        response.addBanner(banner.getPosition(), banner);
                    }
                }
            } catch (Exception excep) {
                // Banners added before the failure stay in the response, so a partial map can be
                // returned.
                WelsavelSdk.getLogger().e("BannersResponse", "Caught while trying to un-marshal banner data: " + excep.getMessage(), excep);
            }

            return response;
        }

        public JsonElement serializeBannersResponse(BannersResponse response, Type typeOfT, JsonSerializationContext context) {
            return null;
        }
    }
}
