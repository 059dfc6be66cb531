// Stand-in for the payments SDK's data of a sign-in session.
package com.selviren.mobile.sdk.core.signin

internal class SignInSessionData(
    val clientId: String?,
    val scope: String?,
    val market: String?,
    val locale: String?,
    val redirectUri: String?,
    val funnelId: String?
)
