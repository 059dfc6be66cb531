/*
 * Builds the analytics event that reports the identity provider configuration: the endpoint it was
 * fetched from, plus the authorization endpoint, token endpoint and issuer read from it. Callers
 * use one of the two companion factories, depending on whether a parsed configuration is at hand.
 * The analytics layer then reads eventName and toMap.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.signin

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload
import com.selviren.mobile.sdk.core.io.signin.model.SignInConfiguration

/**
 * Analytics Event Payload representing the [SignInIdpConfigurationPayload] fetched from the IDP configuration.
 */
internal data class SignInIdpConfigurationPayload(
    val configurationEndpoint: String?,
    val authEndpoint: String?,
    val tokenEndpoint: String?,
    val issuer: String?
) : AnalyticsPayload {

    override val eventName: String = "signInIdpConfiguration"

    override fun toMap(): Map<String, String?> {
        // A fresh map is built on each call, and null properties stay in it as null values, so all
        // four keys are always present.
        return mutableMapOf(
            "configurationEndpoint" to configurationEndpoint,
            "authEndpoint" to authEndpoint,
            "tokenEndpoint" to tokenEndpoint,
            "issuer" to issuer
        )
    }

    internal companion object {

        /**
         * Only configurationEndpoint is set, so the other three keys map to null.
         */
        internal fun fromConfigurationEndpoint(configurationEndpoint: String?): SignInIdpConfigurationPayload {
            return SignInIdpConfigurationPayload(
                configurationEndpoint = configurationEndpoint,
                authEndpoint = null,
                tokenEndpoint = null,
                issuer = null
            )
        }

        internal fun fromConfiguration(
            configurationEndpoint: String?,
            configuration: SignInConfiguration?
        ): SignInIdpConfigurationPayload {
            // The configuration's authorizationEndpoint goes out under the shorter authEndpoint
            // key, and a null configuration gives the same result as fromConfigurationEndpoint.
            return SignInIdpConfigurationPayload(
                configurationEndpoint = configurationEndpoint,
                authEndpoint = configuration?.authorizationEndpoint,
                tokenEndpoint = configuration?.tokenEndpoint,
                issuer = configuration?.issuer
            )
        }
    }
}
