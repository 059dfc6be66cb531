package com.selviren.mobile.sdk.api.checkout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selviren.mobile.R
import com.selviren.mobile.SdkHolder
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
import com.selviren.mobile.sdk.api.options.KlarnaCheckoutOptions
import com.selviren.mobile.sdk.bridge.KlarnaCheckoutAPI
import com.selviren.mobile.sdk.core.Integration
import com.selviren.mobile.sdk.core.analytics.Analytics
import com.selviren.mobile.sdk.core.analytics.extensions.createAnalyticsEvent
import com.selviren.mobile.sdk.core.analytics.model.payload.checkout.CheckoutViewAttachedPayload
import com.selviren.mobile.sdk.core.analytics.model.payload.checkout.CheckoutViewDetachedPayload
import com.selviren.mobile.sdk.core.analytics.model.payload.checkout.CheckoutViewInitializedPayload
import com.selviren.mobile.sdk.core.analytics.model.payload.general.MerchantCallbackCalledPayload
import com.selviren.mobile.sdk.core.checkout.CheckoutSDKController
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.buildAnalyticsEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.log.ConsoleLoggerModifier
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.util.calculateApproximateSize
import com.selviren.mobile.sdk.core.util.platform.getKlarnaEnvironment
import com.selviren.mobile.sdk.core.util.platform.getKlarnaRegion
import com.selviren.mobile.sdk.core.util.platform.getKlarnaResourceEndpoint
import com.selviren.mobile.sdk.core.util.platform.getKlarnaTheme
import com.selviren.mobile.sdk.core.util.platform.getReturnUrl
import com.selviren.mobile.sdk.core.webview.FlagSecureListener

/**
 * This view embeds Klarna Checkout in your app; add it to your xml layout or instantiate it programmatically.
 *
 * @property eventHandler event handler that receives the events and errors of the view. For available events see [KlarnaEventHandler]
 * @property environment the environment in which Klarna SDK operates. For available values see [KlarnaEnvironment]
 * @property region the region in which Klarna SDK operates. For available values see [KlarnaRegion]
 * @property theme theme in which the view will be rendered. For available values see [KlarnaTheme]
 * @property resourceEndpoint the resource endpoint in which Klarna SDK operates. For available values see [KlarnaResourceEndpoint]
 * @property returnURL the return URL of the checkout
 * @property loggingLevel logging level of the SDK. For available values see [KlarnaLoggingLevel]
 * @property checkoutOptions the checkout options of the internal controller
 */
open class KlarnaCheckoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    eventHandler: KlarnaEventHandler? = null,
    environment: KlarnaEnvironment? = null,
    region: KlarnaRegion? = null,
    theme: KlarnaTheme? = null,
    resourceEndpoint: KlarnaResourceEndpoint? = null,
    returnURL: String? = null
) : FrameLayout(context, attrs, defStyleAttr), KlarnaCheckoutAPI,
    KlarnaSingleComponent, KlarnaStandaloneComponent {

    /**
     * Defines Klarna products available in this class
     */
    override val products: Set<KlarnaProduct> = KlarnaProduct.KLARNA_CHECKOUT.toSet()

    /**
     * Defines the environment in which Klarna SDK operates.
     */
    override var environment: KlarnaEnvironment? = null
        set(value) {
            // checkoutController may be null, so the logSet extensions are called on a nullable
            // receiver. The value is stored either way.
            field = value
            checkoutController.logSetEnvironment(value)
        }

    /**
     * Defines the region in which Klarna SDK operates.
     */
    override var region: KlarnaRegion? = null
        set(value) {
            field = value
            checkoutController.logSetRegion(value)
        }

    /**
     * Defines the theme in which Klarna SDK operates.
     */
    override var theme: KlarnaTheme = KlarnaTheme.default
        set(value) {
            field = value
            checkoutController.logSetTheme(value)
        }

    /**
     * Defines the resource endpoint in which Klarna SDK operates.
     */
    override var resourceEndpoint: KlarnaResourceEndpoint = KlarnaResourceEndpoint.default
        set(value) {
            field = value
            checkoutController.logSetResourceEndpoint(value)
        }

    /**
     * Defines the logging level with which Klarna SDK operates.
     */
    override var loggingLevel: KlarnaLoggingLevel
        get() = Logger.getLoggingLevel()
        set(value) {
            // The Logger is global, so this changes the logging level for all SDK components, not
            // only this view.
            Logger.setLoggingLevel(value, ConsoleLoggerModifier.MERCHANT)
        }

    /**
     * Defines the eventHandler in which Klarna SDK operates.
     */
    override var eventHandler: KlarnaEventHandler? = null
        set(value) {
            field = value
            checkoutController.logSetEventHandler(value)
        }

    /**
     * Defines the Return URL in which Klarna SDK operates.
     */
    override var returnURL: String? = null
        set(value) {
            // This runs before validation, so rejected values are logged too.
            checkoutController.logSetReturnURL(value)

            // If returnUrl is set to a non-null value:
            if (value != null) {
                // Validate the url
                validateReturnUrl(value)?.let { error ->
                    val errorMessage = error.message ?: "Invalid returnURL value: $value"
                    logError(errorMessage)

                    // Send the error to the merchant's event handler if one exists
                    val eventHandler = eventHandler
                    if (eventHandler != null) {
                        val errorAnalyticsId = checkoutController?.analyticsManager?.getAnalyticsId()
                        val eventHandlerError = KlarnaCheckoutSDKError(
                            name = "InvalidReturnUrlError",
                            message = errorMessage,
                            isFatal = false,
                            errorAnalyticsId = errorAnalyticsId
                        )
                        eventHandler.onError(this, eventHandlerError)
                        checkoutController.sendAnalyticsEvent(
                            checkoutController.buildAnalyticsEvent(Analytics.Event.MERCHANT_CALLBACK_CALLED)
                                .withPayload(
                                    MerchantCallbackCalledPayload.create(
                                        KlarnaEventHandler::class.java,
                                        KlarnaEventHandler::onError.name,
                                        eventHandlerError.name
                                    )
                                )
                        )
                        // Don't set the new value of returnUrl and return
                        return
                    }
                }
            }
            // No error was reported to an event handler, set the new value
            field = value
        }

    /**
     * The checkout options held by the internal controller, if any.
     */
    override val checkoutOptions: KlarnaCheckoutOptions?
        get() = checkoutController?.optionsController?.productOptions?.checkoutOptions

    /**
     * SdkHolder.getUnsafe() is called during construction, before the controller exists.
     */
    private val flagSecureListener = FlagSecureListener(SdkHolder.getUnsafe())

    /**
     * Holds a reference to [CheckoutSDKController], the internal Checkout component controller of the view.
     */
    internal var checkoutController: CheckoutSDKController? = null

    /**
     * Kotlin runs initializers in declaration order. All backing fields, including
     * checkoutController, exist before this block, and the initializers do not call the custom
     * setters. In this block, the bare names eventHandler, returnURL, environment and the others
     * refer to the constructor parameters, not to the properties.
     */
    init {
        // This is registered before the controller is created, so the listener is attached even if
        // creation throws.
        addOnAttachStateChangeListener(flagSecureListener)
        try {
            // Any Throwable from construction is caught. The view then stays usable with a null
            // controller, and every API call reports "SdkNotAvailable" instead of crashing.
            checkoutController = CheckoutSDKController(
                hostView = this,
                integration = Integration.Checkout(standalone = false)
            )
        } catch (e: Throwable) {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "instantiate", error = e.message)
        }

        // This runs before setProperties. The payload therefore carries the constructor's
        // returnURL argument, not the XML value, and the default resourceEndpoint.
        checkoutController?.let {
            it.sendAnalyticsEvent(
                createAnalyticsEvent(Analytics.Event.KCO_VIEW_INITIALIZED)
                    .withPayload(CheckoutViewInitializedPayload(returnURL, this.resourceEndpoint, calculateApproximateSize()))
            )
        }

        // Event handler needs to be set early in case there is some failure
        // later that needs to be reported
        if (eventHandler != null) {
            this.eventHandler = eventHandler
        }

        // Set the rest of the properties
        setProperties(attrs, environment, region, theme, resourceEndpoint, returnURL)

        // The view is still fully initialized when the SDK is disabled. Only an error is reported
        // here, and every later API call checks again.
        if (checkoutController.isSdkDisabled()) {
            sdkNotAvailableError(sdkComponent = checkoutController, sdkDisabled = true, action = "instantiate")
        }
    }

    /**
     * Validates the proposed return url
     * @returns the error if not valid
     */
    private fun validateReturnUrl(proposedUrl: String): Throwable? {
        // This is copied into a local value so the smart cast to non-null holds for the call
        // below.
        val checkoutController = checkoutController
        if (checkoutController == null) {
            sdkNotAvailableError(sdkComponent = checkoutController, sdkDisabled = false, action = "setReturnUrl")
            return null
        }

        return checkoutController.checkReturnUrl(proposedUrl)
    }

    /**
     * Single place to handle the view properties
     */
    private fun setProperties(
        attrs: AttributeSet?,
        environment: KlarnaEnvironment? = null,
        region: KlarnaRegion? = null,
        theme: KlarnaTheme? = null,
        resourceEndpoint: KlarnaResourceEndpoint? = null,
        returnURL: String? = null
    ) {
        // An XML attribute takes precedence over the matching constructor argument. Theme and
        // resourceEndpoint fall back to their defaults and are never null, while environment,
        // region and returnURL may stay null. Each assignment goes through the property setter, so
        // it is logged and, for returnURL, validated.
        context.obtainStyledAttributes(attrs, R.styleable.KlarnaCheckoutView).apply {
            this@KlarnaCheckoutView.environment = getKlarnaEnvironment(R.styleable.KlarnaCheckoutView_klarnaEnvironment) ?: environment
            this@KlarnaCheckoutView.region =
                getKlarnaRegion(R.styleable.KlarnaCheckoutView_klarnaRegion) ?: region
            this@KlarnaCheckoutView.theme =
                getKlarnaTheme(R.styleable.KlarnaCheckoutView_klarnaTheme) ?: theme ?: KlarnaTheme.default
            this@KlarnaCheckoutView.resourceEndpoint =
                getKlarnaResourceEndpoint(R.styleable.KlarnaCheckoutView_klarnaResourceEndpoint) ?: resourceEndpoint
                        ?: KlarnaResourceEndpoint.default
            // returnURL is assigned last, after the event handler has already been set, so a
            // validation error can reach the handler.
            this@KlarnaCheckoutView.returnURL =
                getReturnUrl(R.styleable.KlarnaCheckoutView_klarnaReturnUrl) ?: returnURL
            // A TypedArray must be recycled after use. It is released here only after all
            // attributes have been read.
            recycle()
        }
    }

    /**
     * A helper function to fire a KCO SDK Not Available Error event
     *
     * @param sdkComponent the associated SDK component
     * @param sdkDisabled whether the SDK is disabled
     * @param action the runtime attempted action
     * @param error the error message, if available.
     */
    private fun sdkNotAvailableError(sdkComponent: SdkComponent?, sdkDisabled: Boolean, action: String? = null, error: String? = null) {
        // The error is always fatal, and its analytics id is null when there is no component.
        sendSdkNotAvailableError(
            sdkComponent,
            KlarnaCheckoutSDKError(
                name = "SdkNotAvailable",
                message = "Klarna SDK is not available at this moment. Please try again later.",
                isFatal = true,
                errorAnalyticsId = sdkComponent?.analyticsManager?.getAnalyticsId(),
            ),
            sdkDisabled,
            action,
            error
        )
    }

    /**
     * Sends the analytics event [Analytics.Event.KCO_VIEW_ATTACHED]
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        checkoutController?.let {
            it.sendAnalyticsEvent(
                createAnalyticsEvent(Analytics.Event.KCO_VIEW_ATTACHED)
                    .withPayload(CheckoutViewAttachedPayload(approximateSize = calculateApproximateSize()))
            )
        }
    }

    /**
     * Sends the analytics event [Analytics.Event.KCO_VIEW_DETACHED]
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        checkoutController?.let {
            it.sendAnalyticsEvent(
                createAnalyticsEvent(Analytics.Event.KCO_VIEW_DETACHED)
                    .withPayload(CheckoutViewDetachedPayload(approximateSize = calculateApproximateSize()))
            )
        }
    }

    /**
     * Resumes the checkout.
     */
    override fun resume() {
        // A return inside apply exits resume() itself. Because apply yields its non-null receiver,
        // the elvis branch runs only when the controller is null.
        checkoutController
            ?.apply {
                if(isSdkDisabled()) {
                    sdkNotAvailableError(sdkComponent = this, sdkDisabled = true, action = "resume")
                    return
                }
                resumeCheckout()
            }
            ?: sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "resume")
    }

    /**
     * Used to set the checkout snippet.
     * @param snippet the HTML snippet
     */
    override fun setSnippet(snippet: String) {
        // The same pattern as resume(): a disabled SDK and a missing controller are reported
        // separately, and the snippet is loaded only when neither applies.
        checkoutController
            ?.apply {
                if(isSdkDisabled()) {
                    sdkNotAvailableError(sdkComponent = this, sdkDisabled = true, action = "setSnippet")
                    return
                }
                loadSnippet(snippet)
            }
            ?: sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "setSnippet")
    }

    /**
     * Suspends the checkout.
     */
    override fun suspend() {
        // The same pattern as resume(): suspendCheckout runs only with a controller present and
        // the SDK enabled.
        checkoutController
            ?.apply {
                if(isSdkDisabled()) {
                    sdkNotAvailableError(sdkComponent = this, sdkDisabled = true, action = "suspend")
                    return
                }
                suspendCheckout()
            }
            ?: sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "suspend")
    }

}
