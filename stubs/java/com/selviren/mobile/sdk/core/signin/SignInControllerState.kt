// Stand-in for the payments SDK's state of its sign-in controller.
package com.selviren.mobile.sdk.core.signin

internal class SignInControllerState(val value: String?)
