/*
 * Answers WebView requests aimed at the pgw-in-app-sdk-bridge locally with JSON responses for card
 * scanning, so they never reach the network. Both shouldInterceptRequest overloads send the url to
 * interceptPgwRequest. It checks the bridge marker, validates the Referer and origin hosts against
 * trustedDomains, and picks one of two abstract handlers by path segment. Subclasses implement
 * those handlers and build their responses with the two protected create helpers. A null result at
 * any step hands the request to the base client. Every failure is logged and reported, and then
 * yields null.
 */
package com.selviren.mobile.sdk.core.webview.clients.pgw

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.selviren.mobile.sdk.core.communication.PgwCardScanEnabledResponse
import com.selviren.mobile.sdk.core.communication.PgwCardScanResponse
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.a
import com.selviren.mobile.sdk.core.log.b
import com.selviren.mobile.sdk.core.util.ParserUtil
import com.selviren.mobile.sdk.core.webview.clients.BaseWebViewClient

/**
 * A [BaseWebViewClient] that is used to handle the interaction/activity within PGW payment view's WebView.
 *
 * @param parentComponent The [SdkComponent] to be used within this [PgwWebViewClient].
 */
internal abstract class PgwWebViewClient(
    parentComponent: SdkComponent?
) : BaseWebViewClient(parentComponent) {

    /**
     * A host is trusted if it equals one of these domains or ends with "." plus one, so
     * "pay.selviren.com" passes and "evilklarna.com" does not.
     */
    val trustedDomains = arrayOf("selviren.com", "klarna.net", "klarnacdn.net")

    /**
     * These are subclass hooks. Each receives the "id" query parameter, which may be null, and
     * returns a response or null to let the base client load the url.
     */
    abstract fun handleCardScanNoAndExpiration(id: String?): WebResourceResponse?

    abstract fun handleCardScanningEnabled(id: String?): WebResourceResponse?

    // Used for API lower then 21
    override fun shouldInterceptRequest(
        view: WebView?,
        url: String?
    ): WebResourceResponse? {
        // This overload has no WebResourceRequest, and isValidOrigin rejects a null request, so
        // bridge urls arriving here always fall through to the base client.
        val pgwInterceptedResourceResponse = interceptPgwRequest(url, null)

        if (pgwInterceptedResourceResponse != null) {
            return pgwInterceptedResourceResponse
        }

        return super.shouldInterceptRequest(
            view,
            url
        )
    }

    private fun interceptPgwRequest(
        url: String?,
        webResourceRequest: WebResourceRequest?
    ): WebResourceResponse? {
        return try {
            val urlParsed = Uri.parse(url)
            // This is a substring test, so the marker may appear anywhere in the url, including
            // the query.
            val isPgwRequest =
                url?.contains("pgw-in-app-sdk-bridge") == true
            // A bridge url that fails the origin check returns null and is passed to the base
            // client like any other url.
            if (!isPgwRequest || !isValidOrigin(
                    webResourceRequest,
                    urlParsed
                )
            ) {
                null
            } else {
                when {
                    urlParsed.pathSegments.contains("scanCardNoAndExpiration") -> handleCardScanNoAndExpiration(
                        urlParsed.getQueryParameter("id")
                    )
                    urlParsed.pathSegments.contains("cardScanningEnabled") -> handleCardScanningEnabled(
                        urlParsed.getQueryParameter("id")
                    )
                    else -> null
                }
            }
        } catch (t: Throwable) {
            // Any throw while parsing or inside a handler is reported under one reason, and the
            // request then falls through to the base client.
            val warning = "Failed to parse url for pgw, exception: ${t.message}"
            this.b(warning)
            val reason = this.a(
                "failedToProcessCardScanning",
                warning
            )
            a(reason)
            return null
        }
    }

    // Used for API 21 and above
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        val url = request?.url?.toString()
        val pgwInterceptedResourceResponse = interceptPgwRequest(url, request)
        if (pgwInterceptedResourceResponse != null) {
            return pgwInterceptedResourceResponse
        }

        return super.shouldInterceptRequest(view, request)
    }

    private fun isValidOrigin(
        webResourceRequest: WebResourceRequest? = null,
        uri: Uri
    ): Boolean {
        try {
            // A call without a WebResourceRequest has no headers, so it cannot pass.
            if (webResourceRequest == null) return false

            val url = mutableListOf<String>()

            // A Referer header that is missing or cannot be parsed becomes null, and the check
            // fails.
            val refererUri = try {
                Uri.parse(webResourceRequest.requestHeaders["Referer"])
            } catch (t: Throwable) {
                null
            }
            if (refererUri == null) return false

            // The Referer needs both a host and the https scheme.
            val refererHost = refererUri.host ?: return false
            if (!refererUri.isHttps()) return false
            url.add(refererHost)

            // The origin query parameter is optional. If it cannot be parsed, only the Referer
            // host is checked, but a parsed origin must also be https with a host.
            val originUri = try {
                Uri.parse(uri.getQueryParameter("origin"))
            } catch (t: Throwable) {
                null
            }
            if (originUri != null) {
                val origin = originUri.host ?: return false
                if (!originUri.isHttps()) return false
                url.add(origin)
            }

            if (url.size == 0) return false

            url.forEach {
                // Each collected host must match some entry, and one miss rejects the request. For
                // example, Referer pay.selviren.com with origin cdn.klarnacdn.net passes, but the
                // same Referer with origin example.com fails.
                if (trustedDomains.none { trustedDomain -> it == trustedDomain || it.endsWith(".$trustedDomain") }) {
                    return false
                }
            }

            return true
        } catch (t: Throwable) {
            val warning = "Failed to parse the origin url in pgw request, exception: ${t.message}"
            this.b(warning)

            val reason = a("failedToParseOriginCardScanning", warning)
            a(reason)
        }
        return false
    }

    /**
     * This returns false for a null Uri, and the comparison is case-sensitive, so a scheme of
     * "HTTPS" also fails.
     */
    private fun Uri?.isHttps() = this?.scheme == "https"

    protected fun createCardScanEnabledResponse(
        id: String?,
        supported: Boolean
    ): WebResourceResponse? {
        return try {
            // The string from ParserUtil.a becomes the response body, sent as application/json in
            // utf-8.
            val json = ParserUtil.a(
                PgwCardScanEnabledResponse(
                    id,
                    supported
                )
            )

            WebResourceResponse(
                "application/json",
                "utf-8",
                json.byteInputStream()
            )
        } catch (t: Throwable) {
            val warning = "Failed to create card scan enabled response, exception: ${t.message}"
            this.b(warning)
            val reason = this.a("failedToCheckIfCardScanningIsSupported", warning)
            a(
                reason
            )
            null
        }
    }

    protected fun createCardScanResponse(
        id: String?,
        response: PgwCardScanResponse?
    ): WebResourceResponse? {
        response?.e(id)

        return try {
            // When no response is given, a new PgwCardScanResponse holding only the id is used.
            val json = ParserUtil.a(response ?: PgwCardScanResponse(id, null, null, null, null))

            // These calls run after the body string is built, so they do not change what is
            // returned.
            response?.e(null)
            response?.b(null)
            response?.c(null)
            response?.d(null)
            response?.a(null)

            WebResourceResponse(
                "application/json",
                "utf-8",
                json.byteInputStream()
            )
        } catch (t: Throwable) {
            // On failure the error is logged and reported, and null lets the base client handle
            // the request.
            val warning = "Failed to create card scanning response, exception: ${t.message}"
            this.b(warning)
            val reason = this.a("failedToProcessCardScanning", warning)
            a(
                reason
            )
            null
        }
    }
}
