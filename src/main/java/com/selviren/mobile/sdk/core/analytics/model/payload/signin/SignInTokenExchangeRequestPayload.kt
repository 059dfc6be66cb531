package com.selviren.mobile.sdk.core.analytics.model.payload.signin

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

/**
 * Analytics Event Payload representing outbound request for exchanging the auth code with token.
 */
internal data class SignInTokenExchangeRequestPayload(
    val grantType: String?,
    val redirectUri: String?
) : AnalyticsPayload {

    /**
     * Only the grant type and redirect URI are sent; the auth code itself is not part of this
     * payload.
     */
    override val eventName: String = "signInTokenExchangeRequest"

    /**
     * Both keys are always present, with null values where a field is unknown.
     */
    override fun toMap(): Map<String, String?> {
        return mutableMapOf(
            "grantType" to grantType,
            "redirectUri" to redirectUri
        )
    }
}
