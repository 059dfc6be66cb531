// Stand-in for the payments SDK's error of the payment view.
package com.selviren.mobile.sdk.api.payments;

import com.selviren.mobile.sdk.api.KlarnaMobileSDKError;

public class KlarnaPaymentsSDKError extends KlarnaMobileSDKError {
    public KlarnaPaymentsSDKError(String name, String message, boolean fatal) {
        super(name, message, fatal);
    }
}
