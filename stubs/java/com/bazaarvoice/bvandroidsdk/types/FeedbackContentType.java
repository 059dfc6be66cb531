// Stand-in for the Bazaarvoice SDK's feedback content type: the kind of content a vote or report is about.
package com.bazaarvoice.bvandroidsdk.types;

public enum FeedbackContentType {
    REVIEW("review");

    private final String key;

    FeedbackContentType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
