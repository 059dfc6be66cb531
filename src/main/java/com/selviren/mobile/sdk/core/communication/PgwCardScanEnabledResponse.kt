package com.selviren.mobile.sdk.core.communication

import com.google.gson.annotations.SerializedName

/**
 * Represents a PGW Card Scan Enabled response message.
 */
internal data class PgwCardScanEnabledResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("cardScanningEnabled") val cardScanningEnabled: Boolean?
)
