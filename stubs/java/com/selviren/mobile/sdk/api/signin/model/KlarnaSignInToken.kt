// Stand-in for the payments SDK's token that a sign-in exchanges its code for.
package com.selviren.mobile.sdk.api.signin.model

class KlarnaSignInToken(
    val tokenType: String?,
    val scope: String?,
    val expiresIn: String?
)
