/*
 * Packs the return URL, the resource endpoint and the view instance ID into a checkout analytics
 * map, keyed as the event's consumers read them.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.checkout

import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

internal data class CheckoutViewInitializedPayload(
    val returnURL: String?,
    val resourceEndpoint: KlarnaResourceEndpoint,
    val viewInstanceID: String?
) : AnalyticsPayload {

    override val name: String = "checkout"

    /**
     * The endpoint is non-null, so its name always appears as a string; the URL and ID entries may
     * be null.
     */
    override fun payload() = mutableMapOf(
        "returnUrl" to returnURL,
        "resourceEndpoint" to resourceEndpoint.name,
        "instanceId" to viewInstanceID,
    )
}
