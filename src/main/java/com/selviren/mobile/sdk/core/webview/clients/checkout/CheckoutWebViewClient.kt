package com.selviren.mobile.sdk.core.webview.clients.checkout

import android.util.Patterns
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.selviren.mobile.sdk.api.checkout.KlarnaCheckoutView
import com.selviren.mobile.sdk.core.CommonSDKController
import com.selviren.mobile.sdk.core.di.createAnalyticsEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate
import com.selviren.mobile.sdk.core.util.platform.findActivity
import com.selviren.mobile.sdk.core.webview.clients.BaseComponentWebViewClient

/**
 * A custom WebViewClient for the [KlarnaCheckoutView]
 * [commonSDKController] reference to the [CommonSDKController] associated for a product view
 * [checkoutView] reference to the [KlarnaCheckoutView]
 */
internal class CheckoutWebViewClient(
    commonSDKController: CommonSDKController,
    checkoutView: KlarnaCheckoutView,
) : BaseComponentWebViewClient(commonSDKController, checkoutView.context) {

    /**
     * Weak, so once collected the Activity lookup gives null and the method returns false.
     */
    private val checkoutView: KlarnaCheckoutView? by WeakReferenceDelegate(checkoutView)

    private fun handleInternalUrl(webView: WebView?, url: String?): Boolean {
        when {
            url?.startsWith("http://") == true || url?.startsWith("https://") == true -> {
                // An http URL that fails this pattern, or finds no Activity, falls through to the
                // false at the end.
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    try {
                        // Failures in the lookup or in custom tabs are caught and logged, then the
                        // method ends with false.
                        val activity = checkoutView?.findActivity()
                        if (activity != null) {
                            val urlOpened = sandboxBrowserController?.openCustomTabs(activity, url, true) == true
                            if (urlOpened) return true
                            return false
                        }
                    } catch (e: Throwable) {
                        logError("Failed to load custom tabs intent for url $url, exception: ${e.message}")
                    }
                }
            }
            url?.contains("file://") == true -> {
                return false
            }
            else -> {
                val message = "Failed to verify the provided url that was loaded in PaymentsWebView with Patterns.WEB_URL.matcher()"
                sendAnalyticsEvent(
                    createAnalyticsEvent("failedToVerifyUrlForInternalBrowser", message)
                        .withView(checkoutView)
                        .withParams(mapOf("url" to (url ?: "not-available")))
                )
                // A null url also lands here, since both checks above are false for null, and is
                // reported as "not-available".
                return handleUrlLoading(webView, url)
            }
        }
        return false
    }


    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        // Calling toString on a null url gives the text "null" rather than null, and that text
        // takes the else branch.
        val url = request?.url.toString()
        return handleInternalUrl(webView, url)
    }

    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        return handleInternalUrl(webView, url)
    }
}
