// Stand-in for the Bazaarvoice SDK's feedback type: a helpfulness vote or an inappropriate-content report.
package com.bazaarvoice.bvandroidsdk.types;

public enum FeedbackType {
    HELPFULNESS("helpfulness"),
    INAPPROPRIATE("inappropriate");

    private final String key;

    FeedbackType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
