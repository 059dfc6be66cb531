// Stand-in for the Bazaarvoice SDK's conversations client: lists, submits and votes on reviews over HTTP.
package com.bazaarvoice.bvandroidsdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BVConversationsClient {
    private final BVSDK bvsdk;
    private final WelrovexFingerprint fingerprintProvider;

    private BVConversationsClient(Builder builder) {
        bvsdk = builder.bvsdk;
        fingerprintProvider = builder.fingerprintProvider;
    }

    public ConversationsCall<ReviewResponse> prepareCall(final ReviewsRequest request) {
        return new ConversationsCall<>(bvsdk,
                () -> execute(new Request.Builder().url(request.url()).get().build(), ReviewResponse.class));
    }

    public ConversationsCall<ReviewSubmissionResponse> prepareCall(final ReviewSubmissionRequest request) {
        return new ConversationsCall<>(bvsdk, () -> {
            List<String> photoUrls = new ArrayList<>();
            for (ReviewSubmissionRequest.PhotoUpload photo : request.getPhotos()) {
                PhotoUploadResponse uploaded = uploadPhoto(photo);
                if (uploaded.getHasErrors() || uploaded.photo == null || uploaded.photo.getContent() == null) {
                    throw new IOException("Photo upload failed: " + uploaded.errorMessage());
                }
                photoUrls.add(uploaded.photo.getContent().getNormalUrl());
            }
            Request post = new Request.Builder()
                    .url(url("data/submitreview.json"))
                    .post(request.form(fingerprint(), photoUrls))
                    .build();
            return execute(post, ReviewSubmissionResponse.class);
        });
    }

    public ConversationsCall<ConversationsResponse> prepareCall(final FeedbackSubmissionRequest request) {
        return new ConversationsCall<>(bvsdk, () -> execute(new Request.Builder()
                .url(url("data/submitfeedback.json"))
                .post(request.form(fingerprint()))
                .build(), ConversationsResponse.class));
    }

    private PhotoUploadResponse uploadPhoto(ReviewSubmissionRequest.PhotoUpload photo) throws IOException {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ContentType", "review")
                .addFormDataPart("photo", photo.file.getName(),
                        RequestBody.create(photo.file, MediaType.get("image/jpeg")))
                .build();
        return execute(new Request.Builder().url(url("data/uploadphoto.json")).post(body).build(),
                PhotoUploadResponse.class);
    }

    private String fingerprint() {
        return fingerprintProvider != null ? fingerprintProvider.getFingerprint() : null;
    }

    /**
     * Paths are joined to the fixed base with no passkey or apiversion query parameters, which
     * requests to the Bazaarvoice Conversations API carry.
     */
    private static HttpUrl url(String path) {
        return HttpUrl.get(BVSDK.BASE_URL).newBuilder().addPathSegments(path).build();
    }

    private <R> R execute(Request request, Class<R> type) throws IOException {
        try (Response response = bvsdk.okHttpClient.newCall(request).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + request.url());
            }
            R parsed = bvsdk.gson.fromJson(body, type);
            if (parsed == null) {
                throw new IOException("Empty reply from " + request.url());
            }
            return parsed;
        }
    }

    static class PhotoUploadResponse extends ConversationsResponse {
        Photo photo;
    }

    public static class Builder {
        private final BVSDK bvsdk;
        private WelrovexFingerprint fingerprintProvider;

        public Builder(BVSDK bvsdk) {
            this.bvsdk = bvsdk;
        }

        public Builder fingerprintProvider(WelrovexFingerprint fingerprintProvider) {
            this.fingerprintProvider = fingerprintProvider;
            return this;
        }

        public BVConversationsClient build() {
            return new BVConversationsClient(this);
        }
    }
}
