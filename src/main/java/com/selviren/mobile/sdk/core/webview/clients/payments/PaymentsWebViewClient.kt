package com.selviren.mobile.sdk.core.webview.clients.payments

import android.util.Patterns
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.selviren.mobile.sdk.bridge.PaymentViewAbstraction
import com.selviren.mobile.sdk.core.CommonSDKController
import com.selviren.mobile.sdk.core.di.a
import com.selviren.mobile.sdk.core.log.b
import com.selviren.mobile.sdk.core.util.platform.a
import com.selviren.mobile.sdk.core.webview.clients.BaseComponentWebViewClient

/**
 * A [WebViewClient] that is used to handle the url loading within the Klarna PaymentsWebView.
 * Web urls are opened in a custom tab, other urls (except file urls) are reported and passed on to the base client.
 *
 * @param commonSDKController The [CommonSDKController] to be used within this [PaymentsWebViewClient].
 */
internal class PaymentsWebViewClient(
    commonSDKController: CommonSDKController,
    private val paymentView: PaymentViewAbstraction
) : BaseComponentWebViewClient(
    commonSDKController, paymentView.context
) {

    /**
     * Extracted code for url overriding activity. Opens web urls in a custom tab.
     */
    private fun handleUrl(
        webView: WebView?,
        url: String?
    ): Boolean {
        if ((url == null || !url.startsWith("http://")) && (url == null || !url.startsWith("https://"))) {
            // File urls return false so the WebView loads them itself, without reporting an error.
            if (url != null && url.contains("file://")) {
                return false
            }
            val error = this.a(
                "failedToVerifyUrlForInternalBrowser",
                "Failed to verify the provided url that was loaded in PaymentsWebView with " +
                        "Patterns.WEB_URL.matcher()"
            ).a(paymentView)
                .a(mapOf("url" to (url ?: "not-available")))
            this.a(error)
            // Non-web, non-file urls are reported first and then handed to the base client, whose
            // result decides whether loading is overridden.
            return this.a(
                webView,
                url
            )
        } else {
            if (Patterns.WEB_URL.matcher(url)
                    .matches()
            ) {
                try {
                    val activity = paymentView.a()
                    // With no activity the try block is left without returning, so control reaches
                    // the final return false.
                    if (activity != null) {
                        getSandboxBrowserController()?.let {
                            if (it.openCustomTabs(activity, url, true)) {
                                return true
                            }
                        }
                        // Returning false when no browser controller exists or custom tabs fail
                        // keeps the url loading in this WebView.
                        return false
                    }
                } catch (t: Throwable) {
                    // Any failure while opening the custom tab is only logged; loading continues
                    // in the WebView.
                    b(
                        "Failed to load custom tabs intent for url $url, exception: ${t.message}"
                    )
                }
            }
            return false
        }
    }

    /**
     * In [shouldOverrideUrlLoading] the url loading overrides the current WebView to open a Custom Tab
     * depending on which url has been loaded.
     *
     * @param view The [WebView] that originated the request.
     * @param request The request whose url is to be handled.
     * @return true if the host application wants to leave the current WebView and handle it itself, otherwise return false
     */
    public override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url?.toString()
        return this.handleUrl(
            view,
            url
        )
    }

    /**
     * In [shouldOverrideUrlLoading] the url loading overrides the current WebView to open a Custom Tab
     * depending on which [url] has been loaded.
     *
     * @param view The WebView that is initiating the callback.
     * @param url The url to be loaded.
     * @return true if the host application wants to leave the current WebView
     *         and handle loading the URL itself or false otherwise.
     */
    public override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?
    ): Boolean {
        return this.handleUrl(
            view,
            url
        )
    }
}
