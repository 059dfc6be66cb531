// Stand-in for the Bazaarvoice SDK's product as included beside its reviews.
package com.bazaarvoice.bvandroidsdk;

public class Product {
    private String id;
    private String name;
    private ReviewStatistics reviewStatistics;

    public String getId() {
        return id;
    }

    public ReviewStatistics getReviewStatistics() {
        return reviewStatistics;
    }
}
