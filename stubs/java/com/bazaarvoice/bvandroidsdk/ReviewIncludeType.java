// Stand-in for the Bazaarvoice SDK's review include type: related content returned beside the reviews.
package com.bazaarvoice.bvandroidsdk;

public enum ReviewIncludeType {
    PRODUCTS("Products");

    private final String key;

    ReviewIncludeType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
