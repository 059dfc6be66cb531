package com.welsavel.sdk.banners;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/**
 * Contract between banner content provider and {@link Banner} interface.
 */
public final class BannerContract {

    public static final String CONTENT_SCHEME = "content://";
    static final String CALLER_IS_SYNCADAPTER = "caller_is_syncadapter";

    public static final String PATH_BASE_BANNER = "banner";
    public static final String PATH_BASE_BANNER_BID = PATH_BASE_BANNER + "/banner_id";
    public static final String PATH_BASE_BANNER_NAME = PATH_BASE_BANNER + "/position_name";
    public static final String PATH_BASE_BANNER_OBJECT_ID = PATH_BASE_BANNER + "/object_id";

    public static final String PATH_BASE_CHILD_BANNER = "child_banner";
    public static final String PATH_BASE_CHILD_BANNER_BID = PATH_BASE_CHILD_BANNER + "/banner_id";

    public static final String PATH_BASE_BANNER_ATTRIBUTE = "bannerattr";
    public static final String PATH_BASE_BANNER_ATTRIBUTE_BID = PATH_BASE_BANNER_ATTRIBUTE + "/banner_id";

    public static Uri getBaseContentUri(String authority) {
        return Uri.parse(CONTENT_SCHEME + authority);
    }

    /**
     * The flag is carried as the query parameter value "true", which
     * hasCallerIsSyncAdapterParameter compares against.
     */
    public static Uri addCallerIsSyncAdapterParameter(Uri uri) {
        return uri.buildUpon().appendQueryParameter(CALLER_IS_SYNCADAPTER, "true").build();
    }

    public static boolean hasCallerIsSyncAdapterParameter(Uri uri) {
        // Only the exact value "true" counts; an absent parameter yields null and returns false.
        return TextUtils.equals("true", uri.getQueryParameter(CALLER_IS_SYNCADAPTER));
    }

    /**
     * Contract for 'banner' database table
     */
    public static final class BannerTable implements BaseColumns {

        public static final String LABEL = "label";
        public static final String BANNER_ID = "banner_id";
        public static final String IMAGE_MD5_HASH = "image_md5_hash";
        public static final String STOP_DATE = "stop_date";
        public static final String STOP_DATE_TIMESTAMP = "stop_date_timestamp";
        public static final String IMAGE_TYPE = "image_type";
        public static final String SCRIPT_TYPE = "script_type";
        public static final String SCRIPT_VALUE = "script_value";
        public static final String BANNER_TYPE = "banner_type";
        public static final String LAST_UPDATED = "last_updated";
        public static final String OBJECT_ID = "object_id";
        public static final String POSITION_NAME = "position_name";

        public static final String MIME_TYPE = "vnd.com.welsavel.provider.banner";

        public static Uri getContentUri(String authority) {
            Uri baseContentUri = getBaseContentUri(authority);
            return baseContentUri.buildUpon().appendPath(PATH_BASE_BANNER).build();
        }

        /**
         * @param authority authority of the application to which we are building the {@link Uri}
         * @param positionName used in banner selection query.
         * @return Uri for selecting {@link Cursor}
         */
        public static Uri buildBannerNameUri(String authority, String positionName) {
            // The appended literal must stay equal to the last segment of PATH_BASE_BANNER_NAME so
            // the built Uri matches that path pattern.
            return getContentUri(authority).buildUpon()
                    .appendPath("position_name").appendPath(positionName).build();
        }

        /**
         * NOTE: Does not provide access to rows requested by position.
         *
         * @param authority application authority
         * @param bannerContentID a Banner Content Identifier.
         * @return A Content Uri for the banner row associated with the provided Banner Content Identifier.
         */
        public static Uri buildBannerRowIdUri(String authority, String bannerContentID) {
            // A row-id Uri has only two segments, so the segment-2 getters above cannot be used on
            // it.
            return getContentUri(authority).buildUpon().appendPath(bannerContentID).build();
        }

        /**
         * @param authority application authority
         * @param bannerId Banner Content Identifier.
         * @return A Content Uri for the banner row associated with the provided Banner Content Identifier.
         */
        public static Uri buildBannerBidUri(String authority, String bannerId) {
            // Same literal as in PATH_BASE_BANNER_BID; changing one without the other breaks
            // matching.
            return getContentUri(authority).buildUpon().appendPath("banner_id").appendPath(bannerId).build();
        }

        /**
         * @param authority application authority
         * @param objectId a general identifier for references banner rows.
         * @return A Content Uri for the banner rows associated with the provided objectId.
         */
        public static Uri buildBannerObjectIdUri(String authority, String objectId) {
            return getContentUri(authority).buildUpon().appendPath("object_id").appendPath(objectId).build();
        }

        // Segment 2 is the value following the table path and the column path segment.
        public static String getBannerId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Expects the Uri shape from buildBannerObjectIdUri: "banner", "object_id", value.
         */
        public static String getObjectId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Expects the Uri shape from buildBannerNameUri: "banner", "position_name", value.
         */
        public static String getPositionName(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * Contract for 'child_banner' database table
     */
    public static final class ChildBannerTable implements BaseColumns {

        public static final String OVERLAY_X = "overlay_x";
        public static final String OVERLAY_HEIGHT = "overlay_height";
        public static final String OVERLAY_WIDTH = "overlay_width";
        public static final String OVERLAY_Y = "overlay_y";
        public static final String BANNER_ID = "banner_id";
        public static final String SCRIPT_TYPE = "script_type";
        public static final String SCRIPT_VALUE = "script_value";

        public static final String MIME_TYPE = "vnd.com.welsavel.provider.child_banner";

        public static Uri getContentUri(String authority) {
            Uri baseContentUri = getBaseContentUri(authority);
            return baseContentUri.buildUpon().appendPath(PATH_BASE_CHILD_BANNER).build();
        }

        /**
         * @param authority authority for building content {@link Uri}
         * @param childBannerRowId a Child Banner Table row identifier, (the value of {@link BaseColumns#_ID}).
         * @return A Content Uri for the child banner row associated with the provided childBannerRowId.
         */
        public static Uri buildChildBannerRowIdUri(String authority, String childBannerRowId) {
            return getContentUri(authority).buildUpon().appendPath(childBannerRowId).build();
        }

        /**
         * @param authority authority of the content provider
         * @param bannerId a Banner Content Identifier.
         * @return A Content Uri for the child banner rows associated with the provided Banner Content Identifier.
         */
        public static Uri buildChildBannerBidUri(String authority, String bannerId) {
            // Produces "child_banner/banner_id/{id}", matching PATH_BASE_CHILD_BANNER_BID, so
            // getBannerId reads the id at index 2.
            return getContentUri(authority).buildUpon().appendPath("banner_id").appendPath(bannerId).build();
        }

        /**
         * Valid only for banner_id Uris; a row-id Uri has two segments and would throw.
         */
        public static String getBannerId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    public static final class BannerAttributeTable implements BaseColumns {

        public static final String NAME = "name";
        public static final String VALUE = "value";
        public static final String BANNER_ID = "banner_id";

        public static final String MIME_TYPE = "vnd.com.welsavel.provider.banner_attribute";

        public static Uri getContentUri(String authority) {
            Uri baseContentUri = getBaseContentUri(authority);
            return baseContentUri.buildUpon().appendPath(PATH_BASE_BANNER_ATTRIBUTE).build();
        }

        public static Uri buildBannerRowIdUri(String authority, String bannerAttrRowId) {
            return getContentUri(authority).buildUpon().appendPath(bannerAttrRowId).build();
        }

        /**
         * Produces "bannerattr/banner_id/{id}", matching PATH_BASE_BANNER_ATTRIBUTE_BID.
         */
        public static Uri buildAttrBannerIdUri(String authority, String bannerId) {
            return getContentUri(authority).buildUpon().appendPath("banner_id").appendPath(bannerId).build();
        }

        /**
         * Like the other tables, index 2 exists only on the banner_id form of the Uri.
         */
        public static String getBannerId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

}
