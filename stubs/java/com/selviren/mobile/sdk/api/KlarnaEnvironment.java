// Stand-in for the payments SDK's environment (live or test) of its views.
package com.selviren.mobile.sdk.api;

public enum KlarnaEnvironment {
    PLAYGROUND,
    PRODUCTION
}
