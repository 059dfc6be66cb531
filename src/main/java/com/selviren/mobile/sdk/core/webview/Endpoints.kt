/*
 * Groups an analytics Endpoint and a DeviceInfo, each defaulting to a fresh empty instance.
 */
package com.selviren.mobile.sdk.core.webview

internal class Endpoints(
    var analytics: Endpoint = Endpoint(),
    var deviceInfo: DeviceInfo = DeviceInfo()
)
