/*
 * Holds one image record from the response: an image hash, the object id it belongs to, and an
 * image type. BannerImageAdapter reads the "image", "object_id" and "image_type" keys, each with a
 * default. BannersResponse then matches each record's object id against banner ids and copies the
 * hash and type onto the matching banner.
 */
package com.welsavel.sdk.banners.request;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;
import com.welsavel.sdk.utility.GsonParserUtils;

import java.lang.reflect.Type;

public class BannerImage {
    private long objectId;
    private String imageMd5Hash;
    private long imageType;

    public long getImageType() {
        return imageType;
    }

    public void setImageType(long imageType) {
        this.imageType = imageType;
    }

    /**
     * The image type is not a constructor argument; the adapter sets it afterwards.
     */
    public BannerImage(String image, long objectId) {
        this.imageMd5Hash = image;
        this.objectId = objectId;
    }

    public String getImageMd5Hash() {
        return imageMd5Hash;
    }

    public long getObjectId() {
        return objectId;
    }

    public static BannerImageAdapter getTypeAdapter() {
        return new BannerImageAdapter();
    }

    static class BannerImageAdapter extends AbsGsonTypeAdapter<BannerImage> {
        @Override
        public BannerImage deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return deserializeBannerImage(jsonElement, typeOfT, context);
        }

        @Override
        public JsonElement serialize(BannerImage bannerImage, Type typeOfT, JsonSerializationContext context) {
            return serializeBannerImage(bannerImage, typeOfT, context);
        }

        public BannerImage deserializeBannerImage(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObj = jsonElement.getAsJsonObject();
            // A missing key gives "" for the hash and 0 for the ids, so a record with no
            // "object_id" matches only a banner whose id is 0.
            String md5Hash = GsonParserUtils.getAsString(jsonObj, "image", "");
            long objectId = GsonParserUtils.getAsLong(jsonObj, "object_id", 0l);
            long imageType = GsonParserUtils.getAsLong(jsonObj, "image_type", 0l);
            BannerImage bannerImage = new BannerImage(md5Hash, objectId);
            bannerImage.setImageType(imageType);
            return bannerImage;
        }

        public JsonElement serializeBannerImage(BannerImage bannerImage, Type typeOfT, JsonSerializationContext context) {
            return null;
        }
    }
}
