package com.selviren.mobile.sdk.core.communication

import com.google.gson.annotations.SerializedName

/**
 * Represents a PGW Card Scan response message.
 */
internal data class PgwCardScanResponse(
    @SerializedName("id") var id: String?,
    @SerializedName("cardNumber") var cardNumber: String?,
    @SerializedName("expiryMonth") var expiryMonth: String?,
    @SerializedName("expiryYear") var expiryYear: String?,
    @SerializedName("cardCvv") var cardCvv: String?
)
