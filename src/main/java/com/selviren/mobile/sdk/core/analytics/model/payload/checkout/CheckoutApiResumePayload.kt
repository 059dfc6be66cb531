/*
 * Builds the checkout analytics payload, whose map holds just the view instance ID under
 * "instanceId", null included.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.checkout

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

internal data class CheckoutApiResumePayload(val viewInstanceID: String?) : AnalyticsPayload {
    override val name: String = "checkout"
    override fun payload() = mutableMapOf("instanceId" to viewInstanceID)
}
