/*
 * Abstract WebView client on top of CardScanningWebViewClient; subclasses must supply both
 * shouldOverrideUrlLoading overloads. The controller is held only weakly, so the callbacks that
 * use it do nothing once it has been collected. When a page finishes, the superclass runs first
 * and then the controller is told. Intercepted requests go to debugManager before the superclass
 * builds the response. handleUrlLoading is the shared fallback for navigation: it rejects unsafe
 * URLs, then tries an external app, then custom tabs, and sends an analytics event when it rejects
 * or fails.
 */
package com.selviren.mobile.sdk.core.webview.clients

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.selviren.mobile.sdk.core.CommonSDKController
import com.selviren.mobile.sdk.core.analytics.model.payload.WebViewPayload
import com.selviren.mobile.sdk.core.di.createAnalyticsEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate
import com.selviren.mobile.sdk.core.util.platform.UriUtils
import com.selviren.mobile.sdk.core.util.platform.findActivity
import com.selviren.mobile.sdk.core.util.platform.openExternalUrl

internal abstract class BaseComponentWebViewClient(
    commonSDKController: CommonSDKController,
    context: Context
) : CardScanningWebViewClient(commonSDKController, context) {

    /**
     * Weak reference, so it reads null after garbage collection and each use below is null-safe.
     */
    val commonSDKController: CommonSDKController? by WeakReferenceDelegate(commonSDKController)

    abstract override fun shouldOverrideUrlLoading(
        webView: WebView?,
        request: WebResourceRequest?
    ): Boolean

    abstract override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean

    /**
     * First, run [onPageFinished] of the super class.
     * Then, inform [CommonSDKController] that the page loading is finished for this WebView.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The !! throws if the platform passes a null view while the controller is still alive.
        commonSDKController?.handlePageFinished(view!!)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // debugManager, when present, sees the request only; its result does not change the
        // response returned below.
        debugManager?.interceptRequest(request)
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Rejects unsafe urls, otherwise tries to open the url in an external app or in custom tabs.
     */
    fun handleUrlLoading(webView: WebView?, url: String?): Boolean {
        // A null url skips this check and falls through to the failure event at the end.
        if (url != null && !UriUtils.isSafe(url)) {
            val message = "BaseComponentWebViewClient.handleOtherUrlSchema(): URL \"$url\" is unsafe"
            logError(message)
            sendAnalyticsEvent(
                createAnalyticsEvent("movingFullscreenRejectedUnsecureUrl", message)
                    .withParam("url" to url)
                    .withPayload(
                        WebViewPayload.create(webView, commonSDKController?.getWebViewRole(webView)?.webViewType)
                    )
            )
            // Returns without trying to open the URL anywhere.
            return false
        }
        if (url != null) {
            // True means an external app accepted the URL; the two string arguments are passed
            // through unchanged to openExternalUrl.
            if (applicationContext.openExternalUrl(
                    this, url, null, webView, "externalActivityNotFound", "fullscreenLoadUriSyntaxException"
                )
            ) {
                return true
            }

            // Custom tabs need an Activity, so this fallback runs only when the WebView's context
            // resolves to one.
            val activity = webView?.findActivity()
            if (activity != null) {
                // A missing sandboxBrowserController counts as not opened.
                val urlOpened = sandboxBrowserController?.openCustomTabs(activity, url, true) == true
                if (urlOpened) return true
            }
        }
        // Reached for a null url, or when neither the external app nor custom tabs opened it.
        sendAnalyticsEvent(
            createAnalyticsEvent(
                "failedToResolveFullscreenUrl",
                "Failed to resolve $url when overriding fullscreen url loading"
            )
        )
        return false
    }
}
