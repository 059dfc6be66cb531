/*
 * Wraps a card scanning availability as the "cardScanning" payload. Its map holds the single key
 * "availability" with the availability's value.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload

import com.selviren.mobile.sdk.core.util.Availability

/**
 * Analytics payload reporting the availability of card scanning.
 */
internal data class CardScanningPayload(val availability: Availability) :
    AnalyticsPayload {
    override val type = "cardScanning"

    override fun toMap(): Map<String, String?> {
        return mutableMapOf<String, String?>(
            Pair("availability", availability.value)
        )
    }

    companion object {
        /**
         * The factory only forwards to the constructor, adding no checks.
         */
        fun create(availability: Availability): CardScanningPayload {
            return CardScanningPayload(availability)
        }
    }
}
