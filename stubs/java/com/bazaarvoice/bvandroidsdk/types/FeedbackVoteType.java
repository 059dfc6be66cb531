// Stand-in for the Bazaarvoice SDK's helpfulness vote.
package com.bazaarvoice.bvandroidsdk.types;

public enum FeedbackVoteType {
    POSITIVE("positive"),
    NEGATIVE("negative");

    private final String key;

    FeedbackVoteType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
