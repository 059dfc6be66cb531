/*
 * Builds the analytics event for a sign-in session, carrying the client id, scope, market, locale,
 * redirect URI, funnel id and controller state. Values come either from a session data object or
 * from separate arguments, through the two companion factories. toMap flattens them to strings for
 * the analytics layer.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.signin

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload
import com.selviren.mobile.sdk.core.signin.SignInControllerState
import com.selviren.mobile.sdk.core.signin.SignInSessionData

/**
 * Analytics Event Payload representing the [SignInPayload] of a sign in session.
 */
internal data class SignInPayload(
    val clientId: String?,
    val scope: String?,
    val market: String?,
    val locale: String?,
    val redirectUri: String?,
    val funnelId: String?,
    val state: SignInControllerState?
) : AnalyticsPayload {

    override val eventName: String = "signIn"

    override fun toMap(): Map<String, String?> {
        // The state is reported through its value property, so a null state gives a null entry,
        // and other null fields are likewise kept as null values.
        return mutableMapOf(
            "clientId" to clientId,
            "scope" to scope,
            "market" to market,
            "locale" to locale,
            "redirectUri" to redirectUri,
            "funnelId" to funnelId,
            "state" to state?.value
        )
    }

    internal companion object {
        /**
         * A null session data object still yields a payload: the six session fields become null,
         * while the state passed in is kept.
         */
        internal fun fromSessionData(data: SignInSessionData?, state: SignInControllerState?) = SignInPayload(
            clientId = data?.clientId,
            scope = data?.scope,
            market = data?.market,
            locale = data?.locale,
            redirectUri = data?.redirectUri,
            funnelId = data?.funnelId,
            state = state
        )

        /**
         * Takes the same fields as the constructor, one by one, for callers that have no session
         * data object.
         */
        internal fun create(
            clientId: String?,
            scope: String?,
            market: String?,
            locale: String?,
            redirectUri: String?,
            funnelId: String?,
            state: SignInControllerState?
        ) = SignInPayload(
            clientId = clientId,
            scope = scope,
            market = market,
            locale = locale,
            redirectUri = redirectUri,
            funnelId = funnelId,
            state = state
        )
    }
}
