// Stand-in for the Bazaarvoice SDK's review display response: one page of reviews, the total and the included products.
package com.bazaarvoice.bvandroidsdk;

import java.util.ArrayList;
import java.util.List;

public class ReviewResponse extends ConversationsResponse {
    private int limit;
    private int offset;
    private int totalResults;
    private List<Review> results;
    private ConversationsIncludeProduct includes;

    public int getTotalResults() {
        return totalResults;
    }

    public List<Review> getResults() {
        return results != null ? results : new ArrayList<>();
    }

    public ConversationsIncludeProduct getIncludes() {
        return includes != null ? includes : new ConversationsIncludeProduct();
    }
}
