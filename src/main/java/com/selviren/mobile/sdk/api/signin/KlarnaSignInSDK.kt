package com.selviren.mobile.sdk.api.signin

import android.app.Activity

import com.selviren.mobile.sdk.api.KlarnaEnvironment
import com.selviren.mobile.sdk.api.KlarnaEventHandler
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.api.KlarnaProduct
import com.selviren.mobile.sdk.api.KlarnaRegion
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.api.KlarnaTheme
import com.selviren.mobile.sdk.api.component.KlarnaSingleComponent
import com.selviren.mobile.sdk.api.component.KlarnaStandaloneComponent
import com.selviren.mobile.sdk.api.component.isSdkDisabled
import com.selviren.mobile.sdk.api.component.logSetEnvironment
import com.selviren.mobile.sdk.api.component.logSetEventHandler
import com.selviren.mobile.sdk.api.component.logSetRegion
import com.selviren.mobile.sdk.api.component.logSetResourceEndpoint
import com.selviren.mobile.sdk.api.component.logSetReturnURL
import com.selviren.mobile.sdk.api.component.logSetTheme
import com.selviren.mobile.sdk.api.component.sendSdkNotAvailableError
import com.selviren.mobile.sdk.core.Integration
import com.selviren.mobile.sdk.core.analytics.Analytics
import com.selviren.mobile.sdk.core.analytics.extensions.createEventBuilder
import com.selviren.mobile.sdk.core.analytics.model.payload.signin.SignInPayload
import com.selviren.mobile.sdk.core.analytics.model.payload.signin.SignInSdkPayload
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.log.ConsoleLoggerModifier
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.signin.SignInController
import com.selviren.mobile.sdk.core.signin.SignInSessionData

/**
 * Creates a new instance of KlarnaSignInSDK.
 *
 * @param activity Merchant parent activity.
 * @param returnURL Your URL schema that will return control back to your app.
 * @param eventHandler Event handler for Klarna components.
 * @param environment Klarna environment to use.
 * @param region Klarna region to use.
 * @param theme Klarna theme to use.
 * @param resourceEndpoint Klarna resource endpoint to use.
 * @param loggingLevel Level for debugging logs.
 */
open class KlarnaSignInSDK @JvmOverloads constructor(
    activity: Activity,
    returnURL: String,
    eventHandler: KlarnaEventHandler? = null,
    environment: KlarnaEnvironment? = null,
    region: KlarnaRegion? = null,
    theme: KlarnaTheme? = null,
    resourceEndpoint: KlarnaResourceEndpoint? = null,
    loggingLevel: KlarnaLoggingLevel? = null
) : KlarnaSingleComponent, KlarnaStandaloneComponent {

    /**
     * Event handler for Klarna components.
     */
    override var eventHandler: KlarnaEventHandler? = null
        set(value) {
            field = value
            logSetEventHandler(controller, value)
        }

    /**
     * Your URL schema that will return control back to your app.
     * Only stored when the controller accepts it; a null value clears it.
     */
    override var returnURL: String? = null
        set(value) {
            // The change is logged before validation, so a rejected URL is still logged even
            // though the stored value stays as it was.
            logSetReturnURL(controller, value)
            value?.let {
                // With no controller every non-null URL is rejected, so a failed construction
                // leaves returnURL null; only a null assignment always clears it.
                if (controller?.isValidReturnURL(it, null) == true) {
                    field = it
                }
            } ?: run {
                field = null
            }
        }

    /**
     * Products that this component will be using.
     */
    final override val products: Set<KlarnaProduct> = KlarnaProduct.KLARNA_SIGN_IN.toSet()

    /**
     * Klarna environment to use.
     */
    override var environment: KlarnaEnvironment? = KlarnaEnvironment.default
        set(value) {
            field = value
            logSetEnvironment(controller, value)
        }

    /**
     * Klarna region to use.
     */
    override var region: KlarnaRegion? = KlarnaRegion.default
        set(value) {
            field = value
            logSetRegion(controller, value)
        }

    /**
     * Klarna theme to use.
     */
    override var theme: KlarnaTheme = KlarnaTheme.default
        set(value) {
            field = value
            logSetTheme(controller, value)
        }

    /**
     * Klarna resource endpoint to use.
     */
    override var resourceEndpoint: KlarnaResourceEndpoint = KlarnaResourceEndpoint.default
        set(value) {
            field = value
            logSetResourceEndpoint(controller, value)
        }

    /**
     * Level for debugging logs.
     */
    override var loggingLevel: KlarnaLoggingLevel
        get() = Logger.logLevel
        set(value) {
            // Logging level is global to Logger, not per instance, so setting it here affects
            // every component.
            Logger.setLogLevel(value, ConsoleLoggerModifier.MERCHANT)
        }

    /**
     * Controls behavior of the SDK and retains state.
     */
    internal var controller: SignInController? = null

    /**
     * KlarnaSignInSDK initialization block.
     */
    init {
        // Assigned before the controller exists so the unavailable error raised on a failed
        // construction can still reach the merchant's handler.
        this.eventHandler = eventHandler
        try {
            // If construction throws, controller stays null and the error goes out without a
            // component; later setters still store values but log against a null controller, and
            // signIn reports the SDK as unavailable.
            this.controller = SignInController(this, activity, Integration.SignIn)
        } catch (throwable: Throwable) {
            sdkNotAvailableError(null, false, "instantiate", throwable.message)
        }
        // Must run after the controller is created, since validation depends on it; set earlier,
        // the URL would always be dropped.
        this.returnURL = returnURL
        // Null arguments keep the property defaults instead of overwriting them with null.
        environment?.let {
            this.environment = it
        }
        region?.let {
            this.region = it
        }
        theme?.let {
            this.theme = it
        }
        resourceEndpoint?.let {
            this.resourceEndpoint = it
        }
        loggingLevel?.let {
            this.loggingLevel = it
        }

        // Initialization runs only after all configuration is applied, so the controller starts
        // from the merchant's settings.
        controller?.initialize()

        // Send SDK initialized event
        controller.sendEvent(
            createEventBuilder(Analytics.Event.SIGN_IN_SDK_INITIALIZED)
                .addPayload(SignInSdkPayload.generate(this@KlarnaSignInSDK))
        )

        // Fail fast on SDK not available
        if (controller.isSdkDisabled()) {
            // Reports a disabled SDK right away at construction instead of waiting for the first
            // signIn call.
            sdkNotAvailableError(controller, true, "instantiate")
        }
    }

    /**
     * Starts a new sign in.
     *
     * @param clientId OAuth2 client_id for the merchant.
     * @param scope Access scope.
     * @param market Market code.
     * @param locale Locale which specifies the language that the login page should display in.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun signIn(clientId: String, scope: String, market: String, locale: String? = null) {
        controller?.let { signInController ->
            if (signInController.isSdkDisabled()) {
                // A disabled SDK stops the call before session data is built or any analytics
                // event is sent.
                sdkNotAvailableError(signInController, true, "signIn")
                return
            }

            // Uses the currently stored returnURL, which is null if validation rejected it; the
            // session validity check below then decides whether to proceed.
            val sessionData = SignInSessionData.generate(
                clientId,
                scope,
                market,
                locale,
                returnURL,
                controller?.analyticsManager?.getInternalSessionId()
            )

            // The method-called event is sent even when the session data turns out invalid and no
            // sign in starts.
            controller.sendEvent(
                createEventBuilder(Analytics.Event.SIGN_IN_METHOD_CALLED)
                    .addPayload(SignInSdkPayload.generate(this@KlarnaSignInSDK))
                    .addPayload(SignInPayload.fromSessionData(sessionData, controller?.sessionContext()))
            )

            // Invalid session data silently skips the start here; any error reporting is left to
            // the controller.
            if (signInController.isSessionDataValid(sessionData)) {
                signInController.startSignIn(sessionData)
            }
        } ?: sdkNotAvailableError(null, false, "signIn")
    }

    /**
     * Fail the call to SDK action if it's not available.
     */
    private fun sdkNotAvailableError(
        sdkComponent: SdkComponent?,
        sdkDisabled: Boolean,
        action: String? = null,
        error: String? = null
    ) {
        // Session id is null when no component is given, as in a failed construction.
        val sessionId = sdkComponent?.analyticsManager?.getInternalSessionId()
        val sdkNotAvailableError = KlarnaSignInError(
            "SdkNotAvailable",
            "Klarna SDK is not available at this moment. Please try again later.",
            true,
            sessionId
        )
        this.sendSdkNotAvailableError(sdkComponent, sdkNotAvailableError, sdkDisabled, action, error)
    }
}
