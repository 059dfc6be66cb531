/*
 * Gson fills ratingCounts from the statistics JSON. getRatingDistribution then folds those entries
 * into per-star totals, and the display getters read counts and percentages from those totals.
 */
package com.obreria.android.utilities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Read (through Gson) from the reviews service's statistics of a product, to get at the number of
 * reviews for each star rating.
 */
public class ReviewStatisticsHelper {

    /**
     * Null when the JSON has no distribution; RatingDistribution then reports zero for every star.
     */
    @SerializedName("RatingDistribution")
    private List<RatingCount> ratingCounts;

    static class RatingCount {
        @SerializedName("RatingValue")
        int ratingValue;
        @SerializedName("Count")
        int count;
    }

    /**
     * Builds a new distribution from the current list on each call.
     */
    public RatingDistribution getRatingDistribution() {
        return new RatingDistribution(ratingCounts);
    }

    /**
     * Reviews per star rating; the percentages are of all rated reviews, rounded down.
     */
    public static class RatingDistribution {
        /**
         * Indexed by star value, so slot 0 is never used. Entries with other values are skipped
         * and also left out of the total.
         */
        private final int[] counts = new int[6];
        private int total;

        RatingDistribution(List<RatingCount> ratingCounts) {
            if (ratingCounts != null) {
                for (RatingCount ratingCount : ratingCounts) {
                    if (ratingCount != null && ratingCount.ratingValue >= 1 && ratingCount.ratingValue <= 5) {
                        // Repeated entries for the same star value add up.
                        counts[ratingCount.ratingValue] += ratingCount.count;
                        total += ratingCount.count;
                    }
                }
            }
        }

        private int percent(int stars) {
            // Integer division rounds down: counts of 1, 1 and 1 out of 3 give 33 each, 99 in all,
            // and 4 out of 10 gives 40. With no rated reviews every percentage is 0.
            return total > 0 ? counts[stars] * 100 / total : 0;
        }

        public int getOneStarPercentAsInt() {
            return percent(1);
        }

        public int getTwoStarPercentAsInt() {
            return percent(2);
        }

        public int getThreeStarPercentAsInt() {
            return percent(3);
        }

        public int getFourStarPercentAsInt() {
            return percent(4);
        }

        public int getFiveStarPercentAsInt() {
            return percent(5);
        }

        public String getOneStarCountString() {
            return String.valueOf(counts[1]);
        }

        public String getTwoStarCountString() {
            return String.valueOf(counts[2]);
        }

        public String getThreeStarCountString() {
            return String.valueOf(counts[3]);
        }

        public String getFourStarCountString() {
            return String.valueOf(counts[4]);
        }

        public String getFiveStarCountString() {
            return String.valueOf(counts[5]);
        }
    }
}
