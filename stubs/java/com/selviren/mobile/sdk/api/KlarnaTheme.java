// Stand-in for the payments SDK's theme of its views.
package com.selviren.mobile.sdk.api;

public enum KlarnaTheme {
    LIGHT,
    DARK,
    AUTOMATIC
}
