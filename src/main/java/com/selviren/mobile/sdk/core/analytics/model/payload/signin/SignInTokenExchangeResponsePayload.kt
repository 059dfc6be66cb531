/*
 * Builds the analytics event for the token exchange response, keeping only the token type, scope
 * and expiry from the received token object.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.signin

import com.selviren.mobile.sdk.api.signin.model.KlarnaSignInToken
import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

/**
 * Analytics Event Payload representing inbound response for exchanging the auth code with token.
 */
internal data class SignInTokenExchangeResponsePayload(
    val tokenType: String?,
    val scope: String?,
    val expiresIn: String?
) : AnalyticsPayload {

    override val eventName: String = "signInTokenExchangeResponse"

    override fun toMap(): Map<String, String?> {
        // All three keys are always present, with null values where the token lacked a field.
        return mutableMapOf(
            "tokenType" to tokenType,
            "scope" to scope,
            "expiresIn" to expiresIn
        )
    }

    internal companion object {

        /**
         * A null response produces a payload with all three fields null, and no other token field
         * is read here.
         */
        internal fun fromToken(response: KlarnaSignInToken?): SignInTokenExchangeResponsePayload {
            return SignInTokenExchangeResponsePayload(
                tokenType = response?.tokenType,
                scope = response?.scope,
                expiresIn = response?.expiresIn
            )
        }
    }
}
