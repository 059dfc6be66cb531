// Stand-in for the payments SDK's sign-in configuration fetched from the identity provider.
package com.selviren.mobile.sdk.core.io.signin.model

internal class SignInConfiguration(
    val authorizationEndpoint: String?,
    val tokenEndpoint: String?,
    val issuer: String?
)
