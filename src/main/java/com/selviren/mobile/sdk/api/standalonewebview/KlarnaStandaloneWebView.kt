package com.selviren.mobile.sdk.api.standalonewebview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.FrameLayout
import com.selviren.mobile.R
import com.selviren.mobile.sdk.api.KlarnaEnvironment
import com.selviren.mobile.sdk.api.KlarnaEventHandler
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.api.KlarnaProduct
import com.selviren.mobile.sdk.api.KlarnaProductEvent
import com.selviren.mobile.sdk.api.KlarnaRegion
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.api.KlarnaTheme
import com.selviren.mobile.sdk.api.component.KlarnaMultiComponent
import com.selviren.mobile.sdk.api.component.KlarnaStandaloneComponent
import com.selviren.mobile.sdk.api.component.isSdkDisabled
import com.selviren.mobile.sdk.api.component.logSetEnvironment
import com.selviren.mobile.sdk.api.component.logSetEventHandler
import com.selviren.mobile.sdk.api.component.logSetLoadableProducts
import com.selviren.mobile.sdk.api.component.logSetRegion
import com.selviren.mobile.sdk.api.component.logSetResourceEndpoint
import com.selviren.mobile.sdk.api.component.logSetReturnURL
import com.selviren.mobile.sdk.api.component.logSetTheme
import com.selviren.mobile.sdk.api.component.sendSdkNotAvailableError
import com.selviren.mobile.sdk.api.options.KlarnaProductOptions
import com.selviren.mobile.sdk.core.analytics.Analytics
import com.selviren.mobile.sdk.core.analytics.model.payload.general.MerchantCallbackCalledPayload
import com.selviren.mobile.sdk.core.analytics.model.payload.general.MultiComponentEventSentPayload
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createAnalyticsEvent
import com.selviren.mobile.sdk.core.di.trackAnalyticsEvent
import com.selviren.mobile.sdk.core.log.ConsoleLoggerModifier
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.standalonewebview.StandaloneWebViewController
import com.selviren.mobile.sdk.core.util.platform.getKlarnaEnvironment
import com.selviren.mobile.sdk.core.util.platform.getKlarnaRegion
import com.selviren.mobile.sdk.core.util.platform.getKlarnaResourceEndpoint
import com.selviren.mobile.sdk.core.util.platform.getKlarnaReturnUrl
import com.selviren.mobile.sdk.core.util.platform.getKlarnaTheme

/**
 * Core class of the Standalone WebView module API.
 * Wraps a [WebView] that is managed by a [StandaloneWebViewController].
 *
 * @param context: The [Context] the view is running in.
 * @param attrs: The attributes of the XML tag that is inflating the view.
 * @param defStyleAttr: An attribute in the current theme that contains a reference to a style resource
 * that supplies default values for the view. Can be 0 to not look for defaults.
 */
public open class KlarnaStandaloneWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    // User customizable properties
    webViewClient: KlarnaStandaloneWebViewClient? = null,
    eventHandler: KlarnaEventHandler? = null,
    environment: KlarnaEnvironment? = null,
    region: KlarnaRegion? = null,
    theme: KlarnaTheme? = null,
    resourceEndpoint: KlarnaResourceEndpoint? = null,
    returnURL: String? = null
) : FrameLayout(context, attrs, defStyleAttr),
    KlarnaMultiComponent, KlarnaStandaloneComponent {

    // region Properties

    /**
     * Collection of products handled by this component.
     */
    final override val products: Set<KlarnaProduct> = KlarnaProduct.all()

    /**
     * Receives the errors and events of this component.
     */
    final override var eventHandler: KlarnaEventHandler? = null
        set(value) {
            field = value
            // The controller passed here is null while property initializers run, because
            // controller is declared after this property; only later assignments log against a
            // live controller.
            logSetEventHandler(controller, value)
        }

    /**
     * Environment used by the component.
     * Options are on [KlarnaEnvironment]
     */
    final override var environment: KlarnaEnvironment? = null
        set(value) {
            field = value
            logSetEnvironment(controller, value)
        }

    /**
     * Region used by the component.
     * Options are on [KlarnaRegion]
     */
    final override var region: KlarnaRegion? = null
        set(value) {
            field = value
            logSetRegion(controller, value)
        }

    /**
     * Sets the visual theme of the component.
     * Options are on [KlarnaTheme]
     */
    final override var theme: KlarnaTheme = KlarnaTheme.default
        set(value) {
            field = value
            logSetTheme(controller, value)
        }

    /**
     * Endpoint the resources of the component are loaded from.
     * Options are on [KlarnaResourceEndpoint]
     */
    final override var resourceEndpoint: KlarnaResourceEndpoint = KlarnaResourceEndpoint.default
        set(value) {
            field = value
            logSetResourceEndpoint(controller, value)
        }

    // Additional configuration

    /**
     * The products that can be loaded by this component.
     * @see KlarnaProduct
     */
    final override var loadableProducts: Set<KlarnaProduct> = KlarnaProduct.all()
        set(value) {
            // Log
            logSetLoadableProducts(value, controller)

            // Update products only if the values has been updated
            if (field !== value) {
                // Store loadable products
                field = value
                // Update loadable products
                controller?.updateLoadableProducts()
            }
        }

    /**
     * Controller of the wrapped WebView, or null if it could not be created.
     */
    @Suppress("LeakingThis")
    internal var controller: StandaloneWebViewController? = try {
        // The controller receives this view before the constructor finishes, so it must not rely
        // on properties declared below this one; those still hold their defaults here.
        StandaloneWebViewController(this, webViewClient)
    } catch (t: Throwable) {
        // A failure here leaves controller null for the life of the view, and every public method
        // then reports SdkNotAvailable with no session id instead of throwing.
        sdkNotAvailableError(
            sdkComponent = null,
            sdkDisabled = false,
            action = "instantiate",
            error = t.message
        )
        null
    }

    /**
     * Defines how SDK options are configured.
     * Falls back to default options when there is no options controller.
     */
    final override var productOptions: KlarnaProductOptions
        get() = controller?.optionsController?.productOptions ?: KlarnaProductOptions()
        set(value) {
            // With no options controller the assignment is silently lost, and the getter then
            // returns fresh default options.
            controller?.optionsController?.productOptions = value
        }

    /**
     * Assigns the logging level for this instance and the whole tree of SDK components
     */
    final override var loggingLevel: KlarnaLoggingLevel
        get() = Logger.loggingLevel
        set(value) = Logger.setLoggingLevel(value, ConsoleLoggerModifier.MERCHANT)

    /**
     * The deep link URL that is used by external apps to return to the app.
     * An invalid value is reported to the [eventHandler] and not stored, unless there is no event handler.
     */
    final override var returnURL: String? = null
        set(value) {
            logSetReturnURL(controller, value)
            value?.let {
                val returnUrlValidationError = controller?.validateReturnUrl(value)
                if (returnUrlValidationError != null) {
                    // Falls back to a message that quotes the rejected value when the validation
                    // error carries none.
                    val message = returnUrlValidationError.message ?: "Invalid returnUrl value: $value"
                    logError(message)
                    // With an event handler the invalid value is reported and dropped, keeping the
                    // previous returnURL; with no handler it is stored anyway, since no one would
                    // learn it was rejected.
                    eventHandler?.let {
                        val error = KlarnaStandaloneWebViewError(
                            "InvalidReturnUrlError",
                            message,
                            false,
                            controller?.analyticsManager?.sessionId
                        )
                        // The handler is called before the analytics event, so the tracked
                        // MERCHANT_CALLBACK_CALLED follows an actual onError call.
                        it.onError(this, error)
                        trackAnalyticsEvent(
                            controller,
                            createAnalyticsEvent(controller, Analytics.Event.MERCHANT_CALLBACK_CALLED)
                                .withPayload(
                                    MerchantCallbackCalledPayload.forCallback(
                                        KlarnaEventHandler::class.java,
                                        "onError",
                                        error.name
                                    )
                                )
                        )
                    } ?: run {
                        field = value
                    }
                    // Skips the assignment below, which would otherwise store the value a second
                    // time or store a rejected one.
                    return
                }
            }
            // Reached for null values and for values that pass validation; with no controller no
            // validation runs, so any value is stored.
            field = value
        }

    /**
     * This block runs after controller is initialized, so the setters called from here log against
     * the created controller, or null if creation failed.
     */
    init {
        // A null constructor argument is skipped so it does not overwrite or log an unset handler.
        if (eventHandler != null) {
            this.eventHandler = eventHandler
        }

        // XML attributes take precedence over the constructor arguments
        setProperties(
            attrs = attrs,
            environment = environment,
            region = region,
            theme = theme,
            resourceEndpoint = resourceEndpoint,
            returnURL = returnURL
        )

        // Assign an id automatically to the created component to improve logs
        if (id == View.NO_ID) {
            // An id is only generated when none was set, so ids from XML layouts are kept.
            id = View.generateViewId()
        }

        // When the SDK is disabled the WebView is never added, so the view stays empty while the
        // controller still exists.
        if (controller.isSdkDisabled) {
            sdkNotAvailableError(controller, sdkDisabled = true, action = "instantiate")
        } else {
            // Add the WebView to the component to make visible the content to the hosting app
            addWebView(controller?.webView)
        }
    }

    /**
     * The current [KlarnaStandaloneWebViewClient], to fetch changes such as onPageFinished, shouldOverrideUrl and onReceivedError
     */
    public var webViewClient: KlarnaStandaloneWebViewClient?
        get() = controller?.webViewClient
        set(value) {
            controller?.webViewClient = value
        }

    // endregion

    // region Methods

    /**
     * Returns the progress of loading data
     * @return A value between 0 and 100 indicating the progress
     */
    public val progress: Int
        get() = controller?.progress ?: 0

    /**
     * Returns the title of the WebView page
     * @return The title of the WebView page
     */
    public val title: String?
        get() = controller?.title

    /**
     * Allows to register native functionality into the WebView
     *
     * @param javascriptInterface this object’s methods are accessible from JavaScript
     * @param name The name that represents the injected object to the JavaScript
     */
    public fun addJavascriptInterface(javascriptInterface: Any, name: String) {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "addJavascriptInterface")
            } else {
                this.addJavascriptInterface(javascriptInterface, name)
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "addJavascriptInterface")
        }
    }

    /**
     * Removes a JavaScript interface previously added with [addJavascriptInterface].
     */
    public fun removeJavascriptInterface(name: String) {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "removeJavascriptInterface")
            } else {
                this.removeJavascriptInterface(name)
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "removeJavascriptInterface")
        }
    }

    /**
     * List of [KlarnaUserScript] added to the WebView.
     * @see KlarnaUserScript
     */
    public val userScripts: List<KlarnaUserScript>
        get() {
            return controller?.run {
                if (this.isSdkDisabled) {
                    sdkNotAvailableError(this, sdkDisabled = true, action = "getUserScripts")
                    // Returns an empty list rather than null so callers can iterate without a null
                    // check, whether the SDK is disabled or the controller is missing.
                    listOf()
                } else {
                    this.userScripts
                }
            } ?: run {
                sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "getUserScripts")
                listOf()
            }
        }

    /**
     * Adds a script into the WebView that should execute client side.
     * @see KlarnaUserScript
     */
    public fun addUserScript(script: KlarnaUserScript) {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "addUserScript")
            } else {
                this.addUserScript(script)
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "addUserScript")
        }
    }

    /**
     * Removes all the user scripts of the WebView.
     */
    public fun removeAllUserScripts() {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "removeAllUserScripts")
            } else {
                this.removeAllUserScripts()
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "removeAllUserScripts")
        }
    }

    /**
     * Gets the URL of the page that WebView is showing
     *
     * @return the URL of this WebView
     */
    public val url: String?
        get() = controller?.url

    /**
     * Gets the height of the HTML content at the time this method is called.
     */
    public val contentHeight: Int
        get() = controller?.run {
            when (this.isSdkDisabled) {
                true -> {
                    sdkNotAvailableError(this, sdkDisabled = true, action = "getContentHeight")
                    // A disabled SDK or missing controller both report 0 rather than a stale
                    // height.
                    0
                }
                false -> {
                    this.contentHeight
                }
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "getContentHeight")
            0
        }

    /**
     * Removes the child views and destroys the internal state of the WebView.
     */
    public fun destroy() {
        // Views are removed first so the WebView is detached from this layout before its internal
        // state is destroyed; any exception is logged, never rethrown.
        try {
            removeAllViews()
            controller?.run {
                if (this.isSdkDisabled) {
                    sdkNotAvailableError(this, sdkDisabled = true, action = "destroy")
                } else {
                    this.destroy()
                }
            } ?: run {
                sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "destroy")
            }
        } catch (t: Throwable) {
            // Uses a fixed message when the throwable has none.
            logError(t.message ?: "Failed to destroy standalone web view.")
        }
    }

    /**
     * Lets you check whether the WebView can go forwards in its navigation history.
     *
     * @return false if there is no forward history item.
     */
    public fun canGoForward(): Boolean {
        return controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "canGoForward")
                // Reports no history when the SDK cannot act, so callers do not attempt
                // navigation.
                false
            } else {
                this.canGoForward()
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "canGoForward")
            false
        }
    }

    /**
     * Executes the passed JavaScript string within the webview.
     *
     * @param script A string representing the JavaScript code to execute.
     * @param resultCallback A callback to be invoked when script execution is complete.
     */
    @JvmOverloads
    public fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>? = null) {
        // The run blocks yield Unit, so returning their value from this Unit function changes
        // nothing.
        return controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "evaluateJavascript")
            } else {
                this.evaluateJavascript(script, resultCallback)
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "evaluateJavascript")
        }
    }

    /**
     * Clears the resource cache of the WebView.
     *
     * @param includeDiskFiles If false, only the RAM cache is cleared
     */
    public fun clearCache(includeDiskFiles: Boolean) {
        return controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "clearCache")
            } else {
                this.clearCache(includeDiskFiles = includeDiskFiles)
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "clearCache")
        }
    }

    /**
     * Lets you check whether the WebView can go back in its navigation history.
     *
     * @return False if there is no back history item.
     */
    public fun canGoBack(): Boolean {
        return controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "canGoBack")
                false
            } else {
                this.canGoBack()
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "canGoBack")
            false
        }
    }

    /**
     * Goes back in the navigation history of the WebView.
     */
    public fun goBack() {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "goBack")
            } else {
                this.goBack()
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "goBack")
        }
    }

    /**
     * Goes forward in the navigation history of the WebView.
     */
    public fun goForward() {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "goForward")
            } else {
                this.goForward()
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "goForward")
        }
    }

    /**
     * Loads the given data into the WebView.
     */
    @JvmOverloads
    public fun loadData(data: String, mimeType: String? = null, encoding: String? = null) {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "loadData")
            } else {
                this.loadData(data, mimeType, encoding)
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "loadData")
        }
    }

    /**
     * Loads the given data into the WebView, using baseUrl as the base URL for the content.
     */
    @JvmOverloads
    public fun loadDataWithBaseURL(
        baseUrl: String? = null,
        data: String,
        mimeType: String? = null,
        encoding: String? = null,
        historyUrl: String? = null
    ) {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "loadDataWithBaseURL")
            } else {
                this.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "loadDataWithBaseURL")
        }
    }

    /**
     * Loads the given URL with the optional additional HTTP headers.
     */
    @JvmOverloads
    public fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>? = null) {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "loadUrl")
            } else {
                this.loadUrl(url, additionalHttpHeaders)
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "loadUrl")
        }
    }

    /**
     * Loads the given URL with a POST request carrying postData.
     */
    public fun postUrl(url: String, postData: ByteArray) {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "postUrl")
            } else {
                this.postUrl(url, postData)
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "postUrl")
        }
    }

    /**
     * Reloads the current page.
     */
    public fun reload() {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "reload")
            } else {
                this.reload()
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "reload")
        }
    }

    /**
     * Stops the current load.
     */
    public fun stopLoading() {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "stopLoading")
            } else {
                this.stopLoading()
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "stopLoading")
        }
    }

    /**
     * Registers the listener for downloads started in the WebView.
     */
    public fun setDownloadListener(listener: DownloadListener) {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "setDownloadListener")
            } else {
                this.setDownloadListener(listener)
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "setDownloadListener")
        }
    }

    /**
     * Overrides the FrameLayout method so the colour goes to the controller, which applies it;
     * this frame's own background is never changed, and a disabled SDK or missing controller
     * reports an error instead.
     */
    final override fun setBackgroundColor(color: Int) {
        controller?.run {
            if (this.isSdkDisabled) {
                sdkNotAvailableError(this, sdkDisabled = true, action = "setBackgroundColor")
            } else {
                this.setBackgroundColor(color)
            }
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "setBackgroundColor")
        }
    }

    /**
     * Sends the event to the component and tracks it.
     */
    final override fun sendEvent(event: KlarnaProductEvent) {
        // Unlike the other methods, no disabled-SDK check is made here; the event is sent and
        // tracked whenever a controller exists.
        controller?.run {
            this.sendEvent(event)
            trackAnalyticsEvent(
                this,
                createAnalyticsEvent(this, Analytics.Event.MULTI_COMPONENT_EVENT_SENT)
                    .withPayload(MultiComponentEventSentPayload(event))
            )
            // Gives the block a non-null result so the elvis branch below runs only when
            // controller is null.
            Unit
        } ?: run {
            sdkNotAvailableError(sdkComponent = null, sdkDisabled = false, action = "sendEvent")
        }
    }

    private fun setProperties(
        attrs: AttributeSet?,
        environment: KlarnaEnvironment? = null,
        region: KlarnaRegion? = null,
        theme: KlarnaTheme? = null,
        resourceEndpoint: KlarnaResourceEndpoint? = null,
        returnURL: String? = null
    ) {
        // Values read from XML win over constructor arguments; a constructor argument is used only
        // when the attribute is absent, and theme and resourceEndpoint fall back to their defaults
        // so these non-null properties are never left unset.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.KlarnaStandaloneWebView)
        this.environment =
            array.getKlarnaEnvironment(R.styleable.KlarnaStandaloneWebView_klarnaEnvironment) ?: environment
        this.region = array.getKlarnaRegion(R.styleable.KlarnaStandaloneWebView_klarnaRegion) ?: region
        this.theme = array.getKlarnaTheme(R.styleable.KlarnaStandaloneWebView_klarnaTheme)
            ?: theme
            ?: KlarnaTheme.default
        this.resourceEndpoint =
            array.getKlarnaResourceEndpoint(R.styleable.KlarnaStandaloneWebView_klarnaResourceEndpoint)
                ?: resourceEndpoint
                ?: KlarnaResourceEndpoint.default
        // Assigned through the returnURL setter, so an XML or constructor value is validated like
        // any other assignment; eventHandler is set before this call so a rejection can be
        // reported.
        this.returnURL = array.getKlarnaReturnUrl(R.styleable.KlarnaStandaloneWebView_klarnaReturnUrl) ?: returnURL
        // The TypedArray is recycled only after all attributes are read; reading from it
        // afterwards is not allowed.
        array.recycle()
    }

    private fun addWebView(webView: WebView?) {
        if (webView != null) {
            // Fills the whole frame; a null WebView adds nothing.
            addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Every unavailability is reported as a recoverable SdkNotAvailable error; the session id is
     * null when no component is given.
     */
    private fun sdkNotAvailableError(
        sdkComponent: SdkComponent?,
        sdkDisabled: Boolean,
        action: String? = null,
        error: String? = null
    ) {
        sendSdkNotAvailableError(
            this,
            sdkComponent,
            KlarnaStandaloneWebViewError(
                "SdkNotAvailable",
                "Klarna SDK is not available at this moment. Please try again later.",
                true,
                sdkComponent?.analyticsManager?.sessionId
            ),
            sdkDisabled,
            action,
            error
        )
    }

    // endregion
}
