/*
 * Describes a checkout analytics event whose payload map has one entry, the view instance ID,
 * passed through even when null.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.checkout

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

internal data class CheckoutApiSetSnippetPayload(val viewInstanceID: String?) : AnalyticsPayload {
    override val name: String = "checkout"
    override fun payload() = mutableMapOf("instanceId" to viewInstanceID)
}
