// Stand-in for the Bazaarvoice SDK's review statistics of a product: count, average, distribution, secondary ratings.
package com.bazaarvoice.bvandroidsdk;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewStatistics {
    @SerializedName("TotalReviewCount")
    private int totalReviewCount;
    @SerializedName("AverageOverallRating")
    private float averageOverallRating;
    @SerializedName("RatingDistribution")
    private List<RatingDistribution> ratingDistribution;
    @SerializedName("SecondaryRatingsAverages")
    private Map<String, SecondaryRatingsAverages> secondaryRatingsAverages;

    public int getTotalReviewCount() {
        return totalReviewCount;
    }

    public float getAverageOverallRating() {
        return averageOverallRating;
    }

    public Map<String, SecondaryRatingsAverages> getSecondaryRatingsAverages() {
        return secondaryRatingsAverages != null ? secondaryRatingsAverages : new HashMap<>();
    }

    public static class RatingDistribution {
        @SerializedName("RatingValue")
        private int ratingValue;
        @SerializedName("Count")
        private int count;
    }
}
