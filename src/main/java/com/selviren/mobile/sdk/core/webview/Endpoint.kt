/*
 * Mutable pair of nullable staging and production strings, both null until assigned.
 */
package com.selviren.mobile.sdk.core.webview

internal class Endpoint(
    var staging: String? = null,
    var production: String? = null
)
