/*
 * Supplies a checkout analytics payload; each payload() call returns a new mutable map with the
 * nullable instance ID under "instanceId".
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.checkout

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

internal data class CheckoutApiSuspendPayload(val viewInstanceID: String?) : AnalyticsPayload {
    override val name: String = "checkout"
    override fun payload() = mutableMapOf("instanceId" to viewInstanceID)
}
