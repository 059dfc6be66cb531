// Stand-in for the payments SDK's error of a view.
package com.selviren.mobile.sdk.api;

public class KlarnaMobileSDKError {
    /**
     * Unlike the SDK's error, no getter exposes this.
     */
    private final String name;
    private final String message;
    private final boolean fatal;

    public KlarnaMobileSDKError(String name, String message, boolean fatal) {
        this.name = name;
        this.message = message;
        this.fatal = fatal;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFatal() {
        return fatal;
    }
}
