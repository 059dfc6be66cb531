// Stand-in for the Bazaarvoice SDK's request for one page of a product's reviews.
package com.bazaarvoice.bvandroidsdk;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class ReviewsRequest {
    private final String productId;
    private final int limit;
    private final int offset;
    private final List<ReviewIncludeType> includes;
    private final List<String> sorts;

    private ReviewsRequest(Builder builder) {
        productId = builder.productId;
        limit = builder.limit;
        offset = builder.offset;
        includes = builder.includes;
        sorts = builder.sorts;
    }

    HttpUrl url() {
        HttpUrl.Builder url = HttpUrl.get(BVSDK.BASE_URL).newBuilder()
                .addPathSegments("data/reviews.json")
                .addQueryParameter("ProductId", productId)
                .addQueryParameter("Limit", String.valueOf(limit))
                .addQueryParameter("Offset", String.valueOf(offset));
        if (!sorts.isEmpty()) {
            url.addQueryParameter("Sort", String.join(",", sorts));
        }
        if (!includes.isEmpty()) {
            List<String> keys = new ArrayList<>();
            for (ReviewIncludeType include : includes) {
                keys.add(include.getKey());
            }
            url.addQueryParameter("Include", String.join(",", keys));
            url.addQueryParameter("Stats", "Reviews");
        }
        return url.build();
    }

    public static class Builder {
        private final String productId;
        private final int limit;
        private final int offset;
        private final List<ReviewIncludeType> includes = new ArrayList<>();
        private final List<String> sorts = new ArrayList<>();

        public Builder(String productId, int limit, int offset) {
            this.productId = productId;
            this.limit = limit;
            this.offset = offset;
        }

        public Builder addIncludeContent(ReviewIncludeType... types) {
            for (ReviewIncludeType type : types) {
                if (!includes.contains(type)) {
                    includes.add(type);
                }
            }
            return this;
        }

        public Builder addSort(ReviewOptions.Sort sort, SortOrder order) {
            sorts.add(sort.name() + ":" + order.getKey());
            return this;
        }

        public ReviewsRequest build() {
            return new ReviewsRequest(this);
        }
    }
}
