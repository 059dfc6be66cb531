// Stand-in for the Bazaarvoice SDK's review submission, or request for the review form.
package com.bazaarvoice.bvandroidsdk;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class ReviewSubmissionRequest {
    private final Action action;
    private final String productId;
    private final Map<String, String> fields;
    private final List<PhotoUpload> photos;

    private ReviewSubmissionRequest(Builder builder) {
        action = builder.action;
        productId = builder.productId;
        fields = builder.fields;
        photos = builder.photos;
    }

    List<PhotoUpload> getPhotos() {
        return photos;
    }

    FormBody form(String fingerprint, List<String> photoUrls) {
        FormBody.Builder form = new FormBody.Builder()
                .add("Action", action.getKey())
                .add("ProductId", productId);
        if (action == Action.Submit) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                form.add(field.getKey(), field.getValue());
            }
            for (int i = 0; i < photoUrls.size(); i++) {
                form.add("photourl_" + (i + 1), photoUrls.get(i));
                if (photos.get(i).caption != null) {
                    form.add("photocaption_" + (i + 1), photos.get(i).caption);
                }
            }
            if (fingerprint != null) {
                form.add("fp", fingerprint);
            }
        }
        return form.build();
    }

    static class PhotoUpload {
        final File file;
        final String caption;

        PhotoUpload(File file, String caption) {
            this.file = file;
            this.caption = caption;
        }
    }

    public static class Builder {
        private final Action action;
        private final String productId;
        private final Map<String, String> fields = new LinkedHashMap<>();
        private final List<PhotoUpload> photos = new ArrayList<>();

        public Builder(Action action, String productId) {
            this.action = action;
            this.productId = productId;
        }

        public Builder userEmail(String userEmail) {
            fields.put("UserEmail", userEmail);
            return this;
        }

        public Builder userNickname(String userNickname) {
            fields.put("UserNickname", userNickname);
            return this;
        }

        public Builder userLocation(String userLocation) {
            fields.put("UserLocation", userLocation);
            return this;
        }

        public Builder rating(int rating) {
            fields.put("Rating", String.valueOf(rating));
            return this;
        }

        public Builder title(String title) {
            fields.put("Title", title);
            return this;
        }

        public Builder reviewText(String reviewText) {
            fields.put("ReviewText", reviewText);
            return this;
        }

        public Builder agreedToTermsAndConditions(boolean agreed) {
            fields.put("AgreedToTermsAndConditions", String.valueOf(agreed));
            return this;
        }

        public Builder isRecommended(Boolean recommended) {
            fields.put("IsRecommended", String.valueOf(recommended));
            return this;
        }

        public Builder addContextDataValueString(String key, String value) {
            fields.put("contextdatavalue_" + key, value);
            return this;
        }

        public Builder addRatingQuestion(String question, int value) {
            fields.put("rating_" + question, String.valueOf(value));
            return this;
        }

        public Builder addPhoto(File file, String caption) {
            photos.add(new PhotoUpload(file, caption));
            return this;
        }

        public ReviewSubmissionRequest build() {
            return new ReviewSubmissionRequest(this);
        }
    }
}
