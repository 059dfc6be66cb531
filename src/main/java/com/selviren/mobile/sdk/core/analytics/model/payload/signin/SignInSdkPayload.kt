/*
 * Builds the analytics event naming the Activity class that hosts the SDK's controller. fromSdk
 * walks the controller's Context through its chain of ContextWrapper base contexts until it
 * reaches an Activity. It reports that Activity's class name, or null when none is found.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.signin

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.selviren.mobile.sdk.api.signin.KlarnaSignInSDK
import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

/**
 * Analytics Event Payload representing the [KlarnaSignInSDK] to be monitored.
 *
 * Source of the data:
 *  - KlarnaSignInSDK
 *
 */
internal data class SignInSdkPayload(
    val windowClassName: String?
) : AnalyticsPayload {

    override val eventName: String = "signInSdk"

    override fun toMap(): Map<String, String?> {
        return mutableMapOf(
            "windowClassName" to windowClassName
        )
    }

    internal companion object {

        internal fun fromSdk(sdk: KlarnaSignInSDK): SignInSdkPayload {
            // Unwrap the controller's context until an Activity is found
            var context: Context? = sdk.controller?.context
            var activity: Activity? = null
            // The loop ends when the context is null or no longer a ContextWrapper, which leaves
            // activity null.
            while (context is ContextWrapper) {
                if (context is Activity) {
                    activity = context
                    break
                }
                // Stops a wrapper whose base context is itself from looping forever.
                if (context == context.baseContext) {
                    break
                }
                context = context.baseContext
            }
            // A null controller or a chain without an Activity both give a null windowClassName.
            val windowClassName = activity?.javaClass?.name
            return SignInSdkPayload(
                windowClassName = windowClassName
            )
        }
    }
}
