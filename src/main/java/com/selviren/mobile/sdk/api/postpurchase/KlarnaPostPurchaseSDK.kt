package com.selviren.mobile.sdk.api.postpurchase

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
import com.selviren.mobile.sdk.core.analytics.Analytics
import com.selviren.mobile.sdk.core.analytics.extensions.createEvent
import com.selviren.mobile.sdk.core.analytics.model.payload.general.MerchantCallbackInstancePayload
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.log.ConsoleLoggerModifier
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.postpurchase.PostPurchaseAction
import com.selviren.mobile.sdk.core.postpurchase.PostPurchaseSDKController
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate

/**
 * A [KlarnaPostPurchaseSDK] is the entry point for the post-purchase flows:
 * initialization, authorization requests and rendering of operations.
 *
 *
 * @param hostActivity the activity which will host the post-purchase flow
 * @param environment the [KlarnaEnvironment] to be used
 * @param region the Klarna region [KlarnaRegion] to be used
 * @param callback the callback to be notified by the SDK, e.g. about errors
 * @param resourceEndpoint the target Klarna Locale environment to be used [KlarnaResourceEndpoint]
 */
class KlarnaPostPurchaseSDK @JvmOverloads constructor(
    hostActivity: Activity,
    environment: KlarnaEnvironment? = null,
    region: KlarnaRegion? = null,
    callback: KlarnaPostPurchaseSDKCallback,
    resourceEndpoint: KlarnaResourceEndpoint? = null
) : KlarnaSingleComponent, KlarnaStandaloneComponent {

    /**
     * The field starts null and the setters log through the controller; until init assigns the
     * controller these logs are skipped.
     */
    override var environment: KlarnaEnvironment? = null
        set(value) {
            field = value
            postPurchaseSDKController.logSetEnvironment(value)
        }

    override var region: KlarnaRegion? = null
        set(value) {
            field = value
            postPurchaseSDKController.logSetRegion(value)
        }

    /**
     *
     * @see KlarnaComponent.theme
     */
    override var theme: KlarnaTheme = KlarnaTheme.default
        set(value) {
            field = value
            postPurchaseSDKController.logSetTheme(value)
        }

    override var resourceEndpoint: KlarnaResourceEndpoint = KlarnaResourceEndpoint.default
        set(value) {
            field = value
            postPurchaseSDKController.logSetResourceEndpoint(value)
        }

    /**
     *
     * @see KlarnaComponent.eventHandler
     */
    override var eventHandler: KlarnaEventHandler? = null
        set(value) {
            field = value
            postPurchaseSDKController.logSetEventHandler(value)
        }

    /**
     *
     * @see KlarnaComponent.returnURL
     */
    private var returnUrl: String? = null
    /**
     * A null value is still logged but never clears a previously set URL, so the getter keeps
     * returning the last non-null value.
     */
    override var returnURL: String?
        get() = returnUrl
        set(value) {
            postPurchaseSDKController.logSetReturnURL(value)
            value?.let {
                returnUrl = value
            }
        }

    /**
     * This reads and writes the shared Logger level, so changing it affects every component, not
     * just this instance.
     */
    override var loggingLevel: KlarnaLoggingLevel
        get() = Logger.loggingLevel
        set(value) {
            Logger.setLoggingLevel(value, ConsoleLoggerModifier.MERCHANT)
        }

    override val products: Set<KlarnaProduct> =
        KlarnaProduct.KLARNA_POST_PURCHASE.toSet()

    // internal references
    internal var callback: KlarnaPostPurchaseSDKCallback? by WeakReferenceDelegate<KlarnaPostPurchaseSDKCallback>()

    /**
     * Stays null if the controller constructor throws; every public method checks this and reports
     * SdkNotAvailable instead of acting.
     */
    internal var postPurchaseSDKController: PostPurchaseSDKController? = null

    /**
     * The property assignments here run before the controller exists, so their setter logs are
     * dropped; the controller is therefore logged again explicitly below.
     */
    init {
        this.environment = environment
        this.region = region

        // Only a non-null argument replaces the default endpoint, so passing null keeps
        // KlarnaResourceEndpoint.default.
        if (resourceEndpoint != null) this.resourceEndpoint = resourceEndpoint

        // Create new PostPurchaseSDKController
        try {
            val postPurchaseSDKController =
                PostPurchaseSDKController(this, hostActivity)

            // Log the initial configuration on the new controller
            postPurchaseSDKController.logSetRegion(region)
            postPurchaseSDKController.logSetEnvironment(environment)
            if (resourceEndpoint != null) postPurchaseSDKController.logSetResourceEndpoint(resourceEndpoint)

            // Assigned only after logging succeeds, so a failure partway leaves the controller
            // null rather than half configured.
            this.postPurchaseSDKController = postPurchaseSDKController
        } catch (e: Throwable) {
            // Construction failures are reported through the callback and analytics instead of
            // propagating, so the object is still created.
            reportSdkNotAvailable(null, false, "instantiate", e.message)
        }
        // Called after the controller attempt so the callback is stored even when construction
        // failed and can receive the error.
        setCallback(callback)

        // Disabled state is reported separately from a missing controller, with isDisabled true.
        if (isSdkDisabled(postPurchaseSDKController)) {
            reportSdkNotAvailable(postPurchaseSDKController, true, "instantiate")
        }
    }

    internal fun notifyError(error: KlarnaPostPurchaseError) {
        callback?.onError(this, error)
    }

    /**
     * The callback is held weakly, so the caller must keep its own strong reference or errors will
     * not be delivered.
     */
    fun setCallback(callback: KlarnaPostPurchaseSDKCallback) {
        if (this.callback != callback) {
            this.callback = callback
        }
        postPurchaseSDKController?.let {
            it.sendAnalyticsEvent(
                createEvent(Analytics.Event.MERCHANT_CALLBACK_SET)
                    .addPayload(MerchantCallbackInstancePayload.create(KlarnaPostPurchaseSDKCallback::class.java))
            )
            // The callback is stored and the analytics event sent before this check, so a disabled
            // SDK still keeps the new callback.
            if (isSdkDisabled(it)) {
                reportSdkNotAvailable(it, true, "setCallback")
                return
            }
        } ?: run {
            reportSdkNotAvailable(null, false, "setCallback")
        }
    }

    /**
     * Unlike setCallback, a disabled SDK or missing controller returns before clearing, so the
     * callback stays registered.
     */
    fun removeCallback(callback: KlarnaPostPurchaseSDKCallback) {
        postPurchaseSDKController?.let {
            if (isSdkDisabled(it)) {
                reportSdkNotAvailable(it, true, "removeCallback")
                return
            }
            // Only clears when the given callback is the current one; removing another instance is
            // a no-op apart from the analytics event.
            if (this.callback == callback) {
                this.callback = null
            }
            it.sendAnalyticsEvent(
                createEvent(Analytics.Event.MERCHANT_CALLBACK_REMOVED)
                    .addPayload(MerchantCallbackInstancePayload.create(KlarnaPostPurchaseSDKCallback::class.java))
            )
        } ?: run {
            reportSdkNotAvailable(null, false, "removeCallback")
        }
    }

    /**
     * This method starts an authorization request.
     * @param clientId a valid Klarna client id
     * @param scope the requested scope
     * @param redirectUri the redirect uri
     * @param locale the target locale value
     * @param state the state value
     * @param loginHint the login hint
     * @param responseType the response type
     */
    @JvmOverloads
    fun authorizationRequest(
        clientId: String,
        scope: String,
        redirectUri: String,
        locale: String? = null,
        state: String? = null,
        loginHint: String? = null,
        responseType: String? = null
    ) {
        // Each public action first requires a controller, then a non-disabled SDK, reporting an
        // error and doing nothing otherwise.
        postPurchaseSDKController ?: run {
            reportSdkNotAvailable(null, false, PostPurchaseAction.PostPurchaseAuthorizationRequest.name)
            return
        }
        if (isSdkDisabled(postPurchaseSDKController)) {
            reportSdkNotAvailable(postPurchaseSDKController, true, PostPurchaseAction.PostPurchaseAuthorizationRequest.name)
            return
        }
        postPurchaseSDKController?.authorizationRequest(clientId, scope, redirectUri, locale, state, loginHint, responseType)
    }

    /**
     * This method initializes the post purchase flow
     * @param locale The target locale value. Id est "en-SE"
     * @param purchaseCountry the purchase country
     * @param design post purchase design value
     */
    @JvmOverloads
    fun initialize(locale: String, purchaseCountry: String, design: String? = null) {
        postPurchaseSDKController ?: run {
            reportSdkNotAvailable(null, false, PostPurchaseAction.PostPurchaseInitialize.name)
            return
        }
        if (isSdkDisabled(postPurchaseSDKController)) {
            reportSdkNotAvailable(postPurchaseSDKController, true, PostPurchaseAction.PostPurchaseInitialize.name)
            return
        }
        postPurchaseSDKController?.initialize(locale, purchaseCountry, design)
    }

    /**
     * This method will call render an operation.
     * @param operationToken The token of the operation to render. Id est "c01239b3-8c34-47ac-a806-77d93cf2a052"
     * @param locale The target locale value. Id est "en-se"
     * @param redirectUri The redirect uri
     */
    @JvmOverloads
    fun renderOperation(operationToken: String, locale: String? = null, redirectUri: String? = null) {
        postPurchaseSDKController ?: run {
            reportSdkNotAvailable(null, false, PostPurchaseAction.PostPurchaseRenderOperation.name)
            return
        }
        if (isSdkDisabled(postPurchaseSDKController)) {
            reportSdkNotAvailable(postPurchaseSDKController, true, PostPurchaseAction.PostPurchaseRenderOperation.name)
            return
        }
        postPurchaseSDKController?.renderOperation(operationToken, locale, redirectUri)
    }

    /**
     * Every availability error is sent as fatal with the same code and message; contentId is null
     * when no controller exists.
     */
    private fun reportSdkNotAvailable(
        sdkComponent: SdkComponent?,
        isDisabled: Boolean,
        errorAction: String? = null,
        errorMessage: String? = null
    ) {
        val contentId = sdkComponent?.analyticsManager?.sessionId
        val error = KlarnaPostPurchaseError(
            code = "SdkNotAvailable",
            message = "Klarna SDK is not available at this moment. Please try again later.",
            merchantUrl = null,
            fatal = true,
            contentId = contentId
        )
        // The callback is notified before analytics, and silently receives nothing if it was
        // removed or garbage collected.
        notifyError(error)
        sendSdkNotAvailableError(this, sdkComponent, error, isDisabled, errorAction, errorMessage)
    }
}
