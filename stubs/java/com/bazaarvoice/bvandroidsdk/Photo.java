// Stand-in for the Bazaarvoice SDK's photo attached to a review, with its image sizes.
package com.bazaarvoice.bvandroidsdk;

import com.google.gson.annotations.SerializedName;

public class Photo {
    private String id;
    private String caption;
    private PhotoContent sizes;

    public String getId() {
        return id;
    }

    public String getCaption() {
        return caption;
    }

    public PhotoContent getContent() {
        return sizes;
    }

    public static class PhotoContent {
        @SerializedName("normal")
        private Size normal;
        @SerializedName("thumbnail")
        private Size thumbnail;

        public String getNormalUrl() {
            return normal != null ? normal.url : null;
        }

        public String getThumbnailUrl() {
            return thumbnail != null ? thumbnail.url : null;
        }
    }

    static class Size {
        String url;
    }
}
