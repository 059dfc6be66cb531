/*
 * Mutable pair of nullable staging and production strings, both null until set.
 */
package com.selviren.mobile.sdk.core.webview

internal class DeviceInfo(
    var staging: String? = null,
    var production: String? = null
)
