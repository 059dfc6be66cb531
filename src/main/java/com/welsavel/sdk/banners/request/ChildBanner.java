/*
 * A Banner that also holds an overlay rectangle (x, y, width, height) for hit-testing touches. The
 * rectangle values are multiplied by the view size, so they are fractions of the view.
 * ChildBannerAdapter runs the shared parseBanner, copies the result into a ChildBanner through the
 * copy constructor, and then reads the "x", "y", "width" and "height" keys. Only the constructor
 * fields carry over in that copy; the objectId and any nested child banners that parseBanner set
 * on the intermediate Banner are not copied.
 */
package com.welsavel.sdk.banners.request;

import android.graphics.Rect;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.welsavel.sdk.utility.GsonParserUtils;

import java.lang.reflect.Type;
import java.util.Map;

public class ChildBanner extends Banner {
    /**
     * Scaled by the view width or height in isTouchingOverlay, so 0.5 means half the view.
     */
    private double x;
    private double y;
    private double width;
    private double height;

    /**
     * Copies only the values the full constructor takes; objectId, image hash, image type and
     * child banners keep their defaults.
     */
    protected ChildBanner(Banner banner) {
        this(banner.getId(),
                banner.getLabel(),
                banner.getPosition(),
                banner.getBannerTypeFlag(),
                banner.getSupplementalDataMap(),
                banner.getScriptType(),
                banner.getScriptValue(),
                banner.getStopDate());
    }

    public ChildBanner(long id, String scriptType, String scriptValue) {
        // Uses an empty label, position and stop date (so the banner never expires), type 0 and a
        // null supplemental map.
        this(id, "", "", 0, null, scriptType, scriptValue, "");
    }

    public ChildBanner(long id, String label, String position, int bannerType, Map<String, Object> supplementalDataMap,
                       String scriptType, String scriptValue, String stopDate) {
        super(id, label, position, bannerType, supplementalDataMap, scriptType, scriptValue, stopDate);
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    /**
     * Builds a pixel Rect by scaling and truncating to int, for example x=0.25, y=0.5, w=0.5,
     * h=0.25 in a 400x200 view gives (100,100)-(300,150), so touch (150,120) is inside;
     * Rect.contains counts the left and top edges but not the right and bottom, and an empty rect
     * contains nothing.
     */
    public boolean isTouchingOverlay(int viewWidth, int viewHeight, int touchX, int touchY) {
        return new Rect((int) (getX() * viewWidth),
                (int) (getY() * viewHeight),
                (int) ((getX() + getWidth()) * viewWidth),
                (int) ((getY() + getHeight()) * viewHeight)).contains(touchX, touchY);
    }

    @Override
    public String toString() {
        return super.toString()
                + "\n\n"
                + "Child Banner: ["
                + "\"overlay_x\": " + getX()
                + ", \"overlay_y\": " + getY()
                + ", \"overlay_width\": " + getWidth()
                + ", \"overlay_height\": " + getHeight()
                + "]";
    }

    /**
     * Returns a new adapter on each call; it only deserializes.
     */
    public static ChildBannerAdapter getChildBannerTypeAdapter() {
        return new ChildBannerAdapter();
    }

    static class ChildBannerAdapter extends Banner.BaseBannerAdapter<ChildBanner> {
        @Override
        public ChildBanner deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return deserializeChildBanner(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(ChildBanner banner, Type typeOfT, JsonSerializationContext context) {
            return serializeChildBanner(banner, typeOfT, context);
        }

        public ChildBanner deserializeChildBanner(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject bannerJsonObj = json.getAsJsonObject();

            // Reads the common banner fields, supplemental data and nested "child_banners" from
            // the same JSON object.
            Banner banner = parseBanner(bannerJsonObj, typeOfT, context);

            ChildBanner childBanner = new ChildBanner(banner);
            // A missing key gives 0, so a child with no size has an empty rectangle that never
            // registers a touch.
            childBanner.setX(GsonParserUtils.getAsDouble(bannerJsonObj, "x", 0d));
            childBanner.setY(GsonParserUtils.getAsDouble(bannerJsonObj, "y", 0d));
            childBanner.setWidth(GsonParserUtils.getAsDouble(bannerJsonObj, "width", 0d));
            childBanner.setHeight(GsonParserUtils.getAsDouble(bannerJsonObj, "height", 0d));

            return childBanner;
        }

        public JsonElement serializeChildBanner(ChildBanner banner, Type typeOfT, JsonSerializationContext context) {
            return null;
        }
    }
}
