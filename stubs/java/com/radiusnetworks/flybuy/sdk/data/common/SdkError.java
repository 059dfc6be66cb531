// Stand-in for the FlyBuy SDK's error of an order or customer call.
package com.radiusnetworks.flybuy.sdk.data.common;

public class SdkError {
    private final String message;

    public SdkError(String message) {
        this.message = message;
    }

    public String userError() {
        return message;
    }

    @Override
    public String toString() {
        return "SdkError(" + message + ")";
    }
}
