// Stand-in for the Bazaarvoice SDK's sort direction.
package com.bazaarvoice.bvandroidsdk;

public enum SortOrder {
    ASC("asc"),
    DESC("desc");

    private final String key;

    SortOrder(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
