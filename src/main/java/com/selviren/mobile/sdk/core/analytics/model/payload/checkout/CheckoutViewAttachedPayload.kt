/*
 * Reports a checkout view event under the name "checkout", with the view instance ID, possibly
 * null, as its only map entry.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.checkout

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

internal data class CheckoutViewAttachedPayload(val viewInstanceID: String?) : AnalyticsPayload {

    override val name: String = "checkout"

    override fun payload() = mutableMapOf("instanceId" to viewInstanceID)
}
