/*
 * Builds the analytics event for a redirect coming back from the identity provider, holding its
 * state, error, error description and redirect URI. Each of the three companion factories fills
 * one case and leaves the other fields null, so an event built through them carries only that
 * case's fields.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.signin

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

/**
 * Analytics Event Payload representing the [SignInRedirectPayload] received from the IDP.
 */
internal data class SignInRedirectPayload(
    val state: String?,
    val error: String?,
    val errorDescription: String?,
    val redirectUri: String?,
) : AnalyticsPayload {

    override val eventName: String = "signInRedirect"

    override fun toMap(): Map<String, String?> {
        // All four keys are always present, and unset fields map to null.
        return mutableMapOf(
            "state" to state,
            "error" to error,
            "errorDescription" to errorDescription,
            "redirectUri" to redirectUri,
        )
    }

    internal companion object {

        internal fun fromState(state: String?): SignInRedirectPayload {
            return SignInRedirectPayload(state = state, error = null, errorDescription = null, redirectUri = null)
        }

        internal fun fromRedirectUri(redirectUri: String?): SignInRedirectPayload {
            return SignInRedirectPayload(state = null, error = null, errorDescription = null, redirectUri = redirectUri)
        }

        /**
         * The error and its description travel together, while state and redirectUri are null.
         */
        internal fun fromError(error: String?, errorDescription: String?): SignInRedirectPayload {
            return SignInRedirectPayload(state = null, error = error, errorDescription = errorDescription, redirectUri = null)
        }
    }
}
