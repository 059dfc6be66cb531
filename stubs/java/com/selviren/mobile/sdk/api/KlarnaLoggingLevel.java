// Stand-in for the payments SDK's console logging level.
package com.selviren.mobile.sdk.api;

public enum KlarnaLoggingLevel {
    Off,
    Error,
    Verbose
}
