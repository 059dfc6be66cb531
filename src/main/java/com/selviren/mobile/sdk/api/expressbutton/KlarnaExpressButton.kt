/*
 * A LinearLayout-based view that builds an express-button controller and renderer from XML
 * attributes or constructor arguments, and forwards clicks and configuration errors to the
 * merchant's event handler. Construction reads the client id and locale first, then creates the
 * controller. If the controller reports the SDK disabled, construction stops there. Otherwise it
 * reads the configuration attributes through the property setters, creates the renderer, sends an
 * initialization analytics event, attaches the click listener and renders. Setters for the client
 * id, locale and button appearance call refreshButton or re-render. Instance state round-trips
 * through a Bundle keyed by the companion constants.
 */
package com.selviren.mobile.sdk.api.expressbutton

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.selviren.mobile.R
import com.selviren.mobile.sdk.api.KlarnaEnvironment
import com.selviren.mobile.sdk.api.KlarnaEventHandler
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.api.KlarnaProduct
import com.selviren.mobile.sdk.api.KlarnaProductEvent
import com.selviren.mobile.sdk.api.KlarnaRegion
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.api.KlarnaTheme
import com.selviren.mobile.sdk.api.button.KlarnaButtonLabel
import com.selviren.mobile.sdk.api.button.KlarnaButtonShape
import com.selviren.mobile.sdk.api.button.KlarnaButtonTheme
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
import com.selviren.mobile.sdk.core.analytics.model.payload.expressbutton.ExpressButtonInitializedPayload
import com.selviren.mobile.sdk.core.analytics.model.payload.general.MerchantCallbackCalledPayload
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createAnalyticsEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.expressbutton.ExpressButtonController
import com.selviren.mobile.sdk.core.expressbutton.ExpressButtonDefaultValues
import com.selviren.mobile.sdk.core.expressbutton.ExpressButtonRenderer
import com.selviren.mobile.sdk.core.klarnabutton.KlarnaButtonRenderer
import com.selviren.mobile.sdk.core.log.ConsoleLoggerModifier
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.util.platform.SingleClickListener
import com.selviren.mobile.sdk.core.util.platform.getKlarnaButtonLabel
import com.selviren.mobile.sdk.core.util.platform.getKlarnaButtonShape
import com.selviren.mobile.sdk.core.util.platform.getKlarnaButtonTheme
import com.selviren.mobile.sdk.core.util.platform.getKlarnaEnvironment
import com.selviren.mobile.sdk.core.util.platform.getKlarnaRegion
import com.selviren.mobile.sdk.core.util.platform.getKlarnaResourceEndpoint
import com.selviren.mobile.sdk.core.util.platform.getKlarnaReturnUrl
import com.selviren.mobile.sdk.core.util.platform.getKlarnaTheme
import com.selviren.mobile.sdk.core.util.platform.getStringValue
import com.selviren.mobile.sdk.core.util.platform.setSingleClickListener

/**
 * Express Button instance that is used for displaying the Klarna Express Button.
 *
 * @property products Set of products of this component.
 * @property environment Environment for the Klarna SDK api calls.
 * @see [KlarnaEnvironment]
 * @property eventHandler Receives the events and errors of this component.
 * @property region The region used by the SDK.
 * @property theme Theme of the component.
 * @property buttonTheme Theme object to specify the Klarna brand color applied to the button.
 * @property buttonShape Shape object to specify the shape that wraps the button.
 * @property buttonLabel Label object to specify the type of the button to be displayed.
 * @property clientId A unique identifier for the Merchant for the Express Button.
 * @property locale Locale value of the button.
 * @property returnURL returnURL of the instance.
 */
open class KlarnaExpressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    clientId: String? = null,
    locale: String? = null,
    buttonTheme: KlarnaButtonTheme? = null,
    buttonShape: KlarnaButtonShape? = null,
    buttonLabel: KlarnaButtonLabel? = null,
    eventHandler: KlarnaEventHandler? = null,
    environment: KlarnaEnvironment? = null,
    region: KlarnaRegion? = null,
    theme: KlarnaTheme? = null,
    resourceEndpoint: KlarnaResourceEndpoint? = null,
    returnURL: String? = null,
) : LinearLayout(context, attrs, defStyleAttr), KlarnaSingleComponent, KlarnaStandaloneComponent {

    /** Backing field for the event handler **/
    private var eventHandlerField: KlarnaEventHandler? = null

    //
    //region Params
    //

    final override val products: Set<KlarnaProduct> = KlarnaProduct.KLARNA_EXPRESS_BUTTON.toSet()

    /**
     * Any KEB class that implements this interface should also have a controller
     * to orchestrate the flow between logic and UI components.
     */
    internal var controller: ExpressButtonController? = null

    /**
     * Delegation of rendering for the Klarna Express Button.
     */
    private var buttonRenderer: KlarnaButtonRenderer? = null

    /**
     *  Xml parameters
     */
    final override var environment: KlarnaEnvironment? = null
        set(value) {
            // Each of these config setters stores the value and then logs it through the
            // controller extension. Constructor values reach them only through
            // readConfigAttributes, which runs after the controller has been created.
            field = value
            controller.logSetEnvironment(value)
        }

    /**
     * There is no initializer here; reads and writes go through eventHandlerField, so the setter
     * can log every assignment while the getter stays a plain read.
     */
    final override var eventHandler: KlarnaEventHandler?
        get() = eventHandlerField
        set(value) {
            eventHandlerField = value
            controller.logSetEventHandler(value)
        }

    final override var region: KlarnaRegion? = null
        set(value) {
            field = value
            controller.logSetRegion(value)
        }

    /**
     * Unlike environment and region, theme and resourceEndpoint are non-null and start at their
     * defaults. readConfigAttributes then overwrites them during construction.
     */
    final override var theme: KlarnaTheme = KlarnaTheme.default
        set(value) {
            field = value
            controller.logSetTheme(value)
        }

    final override var resourceEndpoint: KlarnaResourceEndpoint = KlarnaResourceEndpoint.default
        set(value) {
            field = value
            controller.logSetResourceEndpoint(value)
        }

    /**
     * The returnUrl of the instance. An invalid value is reported to the event handler
     * and is not stored while an event handler is set.
     */
    final override var returnURL: String? = null
        set(value) {
            // The raw value is logged before validation, so rejected URLs still appear in the log.
            controller.logSetReturnURL(value)
            if (value != null) {
                // updateReturnURL returns an exception for a rejected value and null for an
                // accepted one. With no controller the result is null, so the value is stored
                // without validation.
                val exception = controller?.updateReturnURL(value)
                if (exception != null) {
                    // When the exception carries no message, a generic one is built that embeds
                    // the rejected value.
                    val exceptionMessage = exception.message ?: "Invalid returnUrl value: $value"
                    logError(exceptionMessage)
                    // Only a registered handler makes the setter return early. Without one,
                    // execution falls through to the assignment below after logging.
                    eventHandler?.let {
                        val exceptionError = KlarnaExpressButtonError(
                            "InvalidReturnUrlError",
                            exceptionMessage,
                            false,
                            controller?.analyticsManager?.analyticsId
                        )
                        // The handler receives this view as the source, together with an error
                        // named InvalidReturnUrlError whose third argument is false.
                        it.onError(this, exceptionError)

                        // Records in analytics that the merchant's onError callback was invoked,
                        // tagged with the error name.
                        controller.sendAnalyticsEvent(
                            controller.createAnalyticsEvent(Analytics.Event.MERCHANT_CALLBACK_CALLED)
                                .addPayload(
                                    MerchantCallbackCalledPayload.create(
                                        KlarnaEventHandler::class.java,
                                        "onError",
                                        exceptionError.name
                                    )
                                )
                        )
                        // Returning here skips the assignment, so the previous returnURL value is
                        // kept.
                        return
                    }
                }
            }
            // A null value bypasses validation entirely and clears the stored URL.
            field = value
        }

    //endregion

    init {
        // Inside init, the name resolves to the constructor parameter rather than the property.
        // Assigning it through the property setter stores it and logs it, even though the
        // controller is still null at this point.
        eventHandler?.let { this.eventHandler = it }
        // Android dispatches onSaveInstanceState only for views with an id, so a default id is
        // given when the layout supplies none. Without it, state saving would be skipped.
        if (id == View.NO_ID) {
            id = R.id.klarna_express_button_klarna_inapp_sdk
        }
        //
        // Read the required attributes first so we can create the controller
        //
        val clientIdAttribute = readStringAttribute(attrs, R.styleable.KlarnaExpressButton_klarnaExpressButtonClientId)
            ?: clientId
        // An XML attribute wins over the constructor argument, and "en-US" is the last fallback.
        // For example, with no XML locale and locale = "sv-SE", the controller gets "sv-SE".
        val localeAttribute = readStringAttribute(attrs, R.styleable.KlarnaExpressButton_klarnaExpressButtonLocale)
            ?: locale ?: "en-US"
        // If controller construction throws, the failure is reported with the throwable's message,
        // and the controller field stays null.
        try {
            controller = ExpressButtonController(this, clientIdAttribute, localeAttribute)
        } catch (throwable: Throwable) {
            sendSdkNotAvailable(null, sdkDisabled = false, action = "instantiate", error = throwable.message)
        }
        // On an early return, the renderer and click listener are never set up. The button
        // properties then fall back to their getter defaults, and any later refreshButton reports
        // the SDK as not available.
        if (controller.isSdkDisabled()) {
            sendSdkNotAvailable(controller, sdkDisabled = true, action = "instantiate")
            return
        }
        // The config values are assigned through the property setters, so logging and returnURL
        // validation run now that the controller exists. Each value is resolved as XML attribute,
        // then constructor argument, then default.
        readConfigAttributes(
            attrs = attrs,
            environment = environment,
            region = region,
            theme = theme,
            resourceEndpoint = resourceEndpoint,
            returnURL = returnURL
        )
        // These follow the same precedence: XML first, then the constructor argument, then the
        // fixed default.
        val buttonThemeAttribute = readButtonTheme(attrs) ?: buttonTheme ?: KlarnaButtonTheme.KLARNA
        val buttonShapeAttribute = readButtonShape(attrs) ?: buttonShape ?: KlarnaButtonShape.ROUNDED_RECT
        val buttonLabelAttribute = readButtonLabel(attrs) ?: buttonLabel ?: KlarnaButtonLabel.KLARNA_PRODUCT
        //
        // Create a button renderer
        //
        buttonRenderer = ExpressButtonRenderer(
            this,
            buttonThemeAttribute,
            buttonShapeAttribute,
            buttonLabelAttribute,
            controller
        )
        // Analytics is sent before the first render, so the initialization event comes before any
        // validation error event produced by refreshButton.
        trackInitialized(
            clientId = clientIdAttribute,
            locale = localeAttribute,
            buttonTheme = buttonTheme,
            buttonShape = buttonShape,
            buttonLabel = buttonLabelAttribute,
            region = region,
            environment = environment,
            theme = theme,
            resourceEndpoint = resourceEndpoint,
            returnURL = returnURL
        )
        //
        // Attach a click listener.
        //
        setupClickListener()
        //
        // Render button with parsed arguments
        //
        refreshButton()
    }

    /**
     * Validates the controller's configuration and renders only when no error comes back. An error
     * goes to the event handler, plus an analytics record; with no handler, nothing is rendered
     * and nothing is reported.
     */
    private fun refreshButton() {
        val controller = controller
        if (controller != null) {
            // validateConfiguration returns an error object, or null when the configuration is
            // valid. Its name field is forwarded to analytics.
            val throwableFromUpdate = controller.validateConfiguration()
            if (throwableFromUpdate == null) {
                buttonRenderer?.render()
            } else {
                eventHandler?.let {
                    it.onError(this, throwableFromUpdate)
                    controller.sendAnalyticsEvent(
                        controller.createAnalyticsEvent(Analytics.Event.MERCHANT_CALLBACK_CALLED)
                            .addPayload(
                                MerchantCallbackCalledPayload.create(
                                    KlarnaEventHandler::class.java,
                                    "onError",
                                    throwableFromUpdate.name
                                )
                            )
                    )
                }
            }
        } else {
            // A null controller means construction failed, so any later refresh reports the SDK as
            // not available under the renderButton action.
            sendSdkNotAvailable(null, sdkDisabled = false, action = "renderButton")
        }
    }

    /**
     * Click handling runs in a fixed order: an analytics event, then the disabled check, then the
     * controller action, then the merchant notification.
     */
    private fun setupClickListener() {
        this.setSingleClickListener(
            SingleClickListener { _ ->
                controller?.let { it ->
                    it.sendAnalyticsEvent(it.createAnalyticsEvent(Analytics.Event.KEB_ON_CLICK_ACTION))
                    // Returning from the lambda here also skips the merchant "user-tapped-button"
                    // event below. A disabled SDK therefore produces only the not-available
                    // report.
                    if (it.isSdkDisabled()) {
                        sendSdkNotAvailable(it, sdkDisabled = true, action = "onClick")
                        return@SingleClickListener
                    }
                    // onButtonClicked runs before the merchant's onEvent, so the controller's
                    // click flow has started by the time the handler hears about the tap.
                    it.onButtonClicked()
                }

                // This block runs even when the controller is null. In that case the handler still
                // gets the tap event, with a null analytics id.
                eventHandler?.let {
                    val productEvent = KlarnaProductEvent(
                        "user-tapped-button",
                        this.products,
                        mapOf(),
                        controller?.analyticsManager?.analyticsId,
                    )
                    it.onEvent(this, productEvent)
                    controller.sendAnalyticsEvent(
                        controller.createAnalyticsEvent(Analytics.Event.MERCHANT_CALLBACK_CALLED)
                            .addPayload(
                                MerchantCallbackCalledPayload.create(
                                    KlarnaEventHandler::class.java,
                                    "onEvent",
                                    productEvent.action
                                )
                            )
                    )
                }
            }
        )
    }

    /**
     * @suppress
     * Read Button shape from xml attributes
     */
    private fun readButtonShape(attrs: AttributeSet?): KlarnaButtonShape? {
        // Each read obtains its own TypedArray and recycles it before returning. The value is
        // extracted first, because a recycled array must not be read again.
        val tx = obtainTypedArray(attrs)
        val buttonShapeAttribute = tx.getKlarnaButtonShape(R.styleable.KlarnaExpressButton_klarnaButtonShape)
        tx.recycle()
        return buttonShapeAttribute
    }

    /**
     * @suppress
     * Read Button theme from xml attributes
     */
    private fun readButtonTheme(attrs: AttributeSet?): KlarnaButtonTheme? {
        val tx = obtainTypedArray(attrs)
        val buttonThemeAttribute = tx.getKlarnaButtonTheme(R.styleable.KlarnaExpressButton_klarnaButtonTheme)
        tx.recycle()
        return buttonThemeAttribute
    }

    /**
     * The label of the rendered button.
     */
    var buttonLabel: KlarnaButtonLabel
        get() = buttonRenderer?.buttonLabel ?: KlarnaButtonLabel.KLARNA_PRODUCT
        set(value) {
            // The renderer re-renders only on a real change. If there is no renderer, as after an
            // early return for a disabled SDK, the assignment is silently dropped and the getter
            // keeps returning the default. The shape and theme setters below work the same way.
            if (this.buttonRenderer?.buttonLabel != value) {
                buttonRenderer?.let {
                    it.buttonLabel = value
                    it.render()
                }
            }
        }

    /**
     * The shape of the rendered button.
     */
    var buttonShape: KlarnaButtonShape
        get() = buttonRenderer?.buttonShape ?: KlarnaButtonShape.ROUNDED_RECT
        set(value) {
            if (this.buttonRenderer?.buttonShape != value) {
                buttonRenderer?.let {
                    it.buttonShape = value
                    it.render()
                }
            }
        }

    /**
     * The theme of the rendered button.
     */
    var buttonTheme: KlarnaButtonTheme
        get() = buttonRenderer?.buttonTheme ?: KlarnaButtonTheme.KLARNA
        set(value) {
            if (this.buttonRenderer?.buttonTheme != value) {
                buttonRenderer?.let {
                    it.buttonTheme = value
                    it.render()
                }
            }
        }

    /**
     * The clientId of the instance.
     */
    var clientId: String?
        get() = controller?.clientId
        set(value) {
            // Changing the client id re-runs validation through refreshButton, so an invalid id
            // reaches the handler's onError. With a null controller, any non-null value differs
            // from null, so refreshButton runs and reports the SDK as not available.
            if (controller?.clientId != value) {
                controller?.clientId = value
                refreshButton()
            }
        }

    /**
     * The locale of the instance.
     */
    var locale: String?
        get() = controller?.locale
        set(value) {
            if (controller?.locale != value) {
                controller?.locale = value
                refreshButton()
            }
        }

    /**
     * The loggingLevel of the instance.
     */
    final override var loggingLevel: KlarnaLoggingLevel
        get() = Logger.getLoggingLevel()
        set(value) {
            // The level is held by Logger rather than by this instance. It is tagged as a
            // merchant-originated change.
            Logger.setLoggingLevel(value, ConsoleLoggerModifier.MERCHANT)
        }

    /**
     * Save the state of the Express Button during
     * a configuration change or when being recreated after
     * previously being destroyed by the system.
     *
     * @return instance state to be restored.
     */
    override fun onSaveInstanceState(): Parcelable {
        // The superclass state is nested under its own key so it can be handed back separately on
        // restore.
        val bundle = Bundle()
        bundle.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState())
        bundle.putString(KEY_CLIENT_ID, clientId)
        bundle.putString(KEY_LOCALE, locale)
        // The width and height come from the current layout params, and restore writes them back
        // into the same params object.
        bundle.putInt(KEY_WIDTH, layoutParams.width)
        bundle.putInt(KEY_HEIGHT, layoutParams.height)
        bundle.putInt(KEY_VISIBILITY, visibility)
        bundle.putBoolean(KEY_ENABLED, isEnabled)
        // Save enums
        bundle.putSerializable(KEY_BUTTON_THEME, buttonTheme)
        // The enums are stored as Serializable values and read back with safe casts. A missing or
        // mismatched entry is then skipped instead of throwing.
        bundle.putSerializable(KEY_BUTTON_SHAPE, buttonShape)
        bundle.putSerializable(KEY_BUTTON_LABEL, buttonLabel)
        bundle.putSerializable(KEY_REGION, region)
        bundle.putSerializable(KEY_ENVIRONMENT, environment)
        bundle.putSerializable(KEY_THEME, theme)
        bundle.putSerializable(KEY_RESOURCE_ENDPOINT, resourceEndpoint)
        bundle.putString(KEY_RETURN_URL, returnURL)
        return bundle
    }

    /**
     * Restore the state of the Express Button during
     * a configuration change or when being recreated after
     * previously being destroyed by the system.
     *
     * @param state instance state to be restored.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only Bundles written by onSaveInstanceState are unpacked here. Any other Parcelable goes
        // straight to the superclass.
        if (state is Bundle) {
            //
            // Handle the instance restore in try catch to make sure we don't break things
            // if something's wrong with the restore.
            //
            try {
                // Restoring through the setters re-runs their side effects: clientId and locale
                // each trigger refreshButton when they change.
                state.getString(KEY_CLIENT_ID)?.let { clientId = it }
                state.getString(KEY_LOCALE)?.let { locale = it }
                // getInt returns 0 for a missing key, so a Bundle without these entries would set
                // a zero width and height.
                layoutParams.width = state.getInt(KEY_WIDTH)
                layoutParams.height = state.getInt(KEY_HEIGHT)
                visibility = state.getInt(KEY_VISIBILITY)
                isEnabled = state.getBoolean(KEY_ENABLED)
                // The returnURL setter validates again, so a URL that is now rejected is reported
                // to the handler and not stored.
                state.getString(KEY_RETURN_URL)?.let { returnURL = it }
                (state.getSerializable(KEY_BUTTON_SHAPE) as? KlarnaButtonShape)?.let { buttonShape = it }
                (state.getSerializable(KEY_BUTTON_LABEL) as? KlarnaButtonLabel)?.let { buttonLabel = it }
                (state.getSerializable(KEY_BUTTON_THEME) as? KlarnaButtonTheme)?.let { buttonTheme = it }
                (state.getSerializable(KEY_REGION) as? KlarnaRegion)?.let { region = it }
                (state.getSerializable(KEY_ENVIRONMENT) as? KlarnaEnvironment)?.let { environment = it }
                (state.getSerializable(KEY_THEME) as? KlarnaTheme)?.let { theme = it }
                (state.getSerializable(KEY_RESOURCE_ENDPOINT) as? KlarnaResourceEndpoint)?.let { resourceEndpoint = it }
                // The superclass state is restored last, after all of this view's own values.
                state.getParcelable<Parcelable>(KEY_SUPER_STATE)?.let { super.onRestoreInstanceState(it) }
            } catch (throwable: Throwable) {
                // A throw at any step skips the remaining assignments, including the superclass
                // restore. The failure is logged and not rethrown.
                this.logError("Failed to restore saved instance state values in Klarna Express Button. Error: ${throwable.message}") // Log error
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    //
    //region Private methods
    //

    /**
     * Read Button label from xml attributes
     */
    private fun readButtonLabel(attrs: AttributeSet?): KlarnaButtonLabel? {
        // Returns null when the attribute is absent, which lets the caller fall back to the
        // constructor argument.
        val tx = obtainTypedArray(attrs)
        val buttonLabelAttribute = tx.getKlarnaButtonLabel(R.styleable.KlarnaExpressButton_klarnaButtonLabel)
        tx.recycle()
        return buttonLabelAttribute
    }

    /**
     * Read all attributes form Xml
     */
    @SuppressWarnings("ComplexMethod")
    private fun readConfigAttributes(
        attrs: AttributeSet?,
        environment: KlarnaEnvironment? = null,
        region: KlarnaRegion? = null,
        theme: KlarnaTheme? = null,
        resourceEndpoint: KlarnaResourceEndpoint? = null,
        returnURL: String? = null
    ) {
        // A single TypedArray serves all five lookups here and is recycled once at the end.
        val tx = obtainTypedArray(attrs)

        // Assigning through this.environment and the other properties calls their logging setters.
        // The parameters shadow the property names, so the this. prefix is what selects the
        // property.
        this.environment = tx.getKlarnaEnvironment(R.styleable.KlarnaExpressButton_klarnaEnvironment)
            ?: environment
                    ?: KlarnaEnvironment.default

        this.region = tx.getKlarnaRegion(R.styleable.KlarnaExpressButton_klarnaRegion)
            ?: region
                    ?: ExpressButtonDefaultValues.defaultRegion

        this.theme = tx.getKlarnaTheme(R.styleable.KlarnaExpressButton_klarnaTheme)
            ?: theme
                    ?: KlarnaTheme.default

        this.resourceEndpoint = tx.getKlarnaResourceEndpoint(R.styleable.KlarnaExpressButton_klarnaResourceEndpoint)
            ?: resourceEndpoint
                    ?: KlarnaResourceEndpoint.default

        // returnURL has no default. If neither XML nor the constructor supplies one, null is
        // assigned, and the setter stores it without validation.
        this.returnURL = tx.getKlarnaReturnUrl(R.styleable.KlarnaExpressButton_klarnaReturnUrl)
            ?: returnURL

        // Recycling after all reads returns the array to the framework. Reading from it afterwards
        // would fail.
        tx.recycle()
    }

    /**
     * Read a string attribute from xml attrs
     */
    private fun readStringAttribute(attrs: AttributeSet?, defStyleAttr: Int): String? {
        // Looks up the value at the given styleable index within the KlarnaExpressButton attribute
        // set. Callers treat a null result as "not set in XML".
        val tx = obtainTypedArray(attrs)
        val stringValue = tx.getStringValue(defStyleAttr)
        tx.recycle()
        return stringValue
    }

    /**
     * Obtaint the attributes as typed array
     */
    private fun obtainTypedArray(attrs: AttributeSet?): TypedArray =
        context.obtainStyledAttributes(attrs, R.styleable.KlarnaExpressButton)
    //endregion

    /**
     * To log KEB initialized with payload
     */
    private fun trackInitialized(
        clientId: String?,
        locale: String?,
        buttonTheme: KlarnaButtonTheme?,
        buttonShape: KlarnaButtonShape?,
        buttonLabel: KlarnaButtonLabel?,
        region: KlarnaRegion?,
        environment: KlarnaEnvironment?,
        theme: KlarnaTheme?,
        resourceEndpoint: KlarnaResourceEndpoint?,
        returnURL: String?
    ) {
        // Nothing is sent when the controller is null. That only happens when its construction
        // threw, and init would then already have reported the SDK as not available.
        controller?.let {
            it.sendAnalyticsEvent(
                it.createAnalyticsEvent(Analytics.Event.KEB_INITIALIZED)
                    .addPayload(
                        ExpressButtonInitializedPayload(
                            clientId,
                            locale,
                            buttonTheme,
                            buttonShape,
                            buttonLabel,
                            region,
                            environment,
                            theme,
                            resourceEndpoint,
                            returnURL
                        )
                    )
            )
        }
    }

    /**
     * @suppress
     * To send analytics event and error event with payload when SDK isn't available.
     */
    private fun sendSdkNotAvailable(
        sdkComponent: SdkComponent?,
        sdkDisabled: Boolean,
        action: String? = null,
        error: String? = null
    ) {
        // The error is named SdkNotAvailable, has true as its third argument, and gets its
        // analytics id only when a component is supplied. The action string records whether
        // instantiate, renderButton or onClick hit the failure.
        sendSdkNotAvailableError(
            sdkComponent,
            KlarnaExpressButtonError(
                "SdkNotAvailable",
                "Klarna SDK is not available at this moment. Please try again later.",
                true,
                sdkComponent?.analyticsManager?.analyticsId
            ),
            sdkDisabled,
            action,
            error
        )
    }

    /**
     * These are the keys for the Bundle built in onSaveInstanceState and read in
     * onRestoreInstanceState. Every key carries the KEB prefix, and renaming one would stop
     * previously saved state from being restored.
     */
    companion object {
        const val KEY_SUPER_STATE = "KEY_KEB_SUPER_STATE"
        const val KEY_BUTTON_THEME = "KEY_KEB_BUTTON_THEME"
        const val KEY_BUTTON_SHAPE = "KEY_KEB_BUTTON_SHAPE"
        const val KEY_BUTTON_LABEL = "KEY_KEB_BUTTON_LABEL"
        const val KEY_CLIENT_ID = "KEY_KEB_CLIENT_ID"
        const val KEY_LOCALE = "KEY_KEB_LOCALE"
        const val KEY_WIDTH = "KEY_KEB_WIDTH"
        const val KEY_HEIGHT = "KEY_KEB_HEIGHT"
        const val KEY_VISIBILITY = "KEY_KEB_VISIBILITY"
        const val KEY_ENABLED = "KEY_KEB_ENABLED"
        const val KEY_REGION = "KEY_KEB_REGION"
        const val KEY_ENVIRONMENT = "KEY_KEB_ENVIRONMENT"
        const val KEY_THEME = "KEY_KEB_THEME"
        const val KEY_RESOURCE_ENDPOINT = "KEY_KEB_RESOURCE_ENDPOINT"
        const val KEY_RETURN_URL = "KEY_KEB_RETURN_URL"
    }
}
