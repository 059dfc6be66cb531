/*
 * Mutable holder of a nullable bridge version and an Endpoints object, defaulting to empty
 * endpoints.
 */
package com.selviren.mobile.sdk.core.webview

internal class BridgeData(
    var bridgeVersion: String? = null,
    var endpoints: Endpoints = Endpoints()
)
