// Stand-in for the Bazaarvoice SDK's average of one secondary rating question (such as Quality) of a product.
package com.bazaarvoice.bvandroidsdk;

import com.google.gson.annotations.SerializedName;

public class SecondaryRatingsAverages {
    @SerializedName("Id")
    private String id;
    @SerializedName("AverageRating")
    private float averageOverallRating;

    public float getAverageOverallRating() {
        return averageOverallRating;
    }
}
