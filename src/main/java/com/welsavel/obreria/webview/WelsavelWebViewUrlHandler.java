/*
 * Callbacks that a WebView client calls with page-load events and with navigations it has already
 * sorted by URL. onUrlIntercepted returns the response to serve for a request, or null to let the
 * WebView fetch it.
 */
package com.welsavel.obreria.webview;

import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Provides the methods required to handle notifications from the web frontend.
 *
 */
public interface WelsavelWebViewUrlHandler {
    void onUrlLoaded(WebView webView, String url);

    void onDeepLinkReceived(WebView webView, String url);

    void onSetCookieReceived(final String url);

    void onDataStreamReceived(final String url);

    WebResourceResponse onUrlIntercepted(WebView webView, String url);

    void onPageLoadStart(ViewGroup viewGroup, String url);

    void onPageLoadStop(ViewGroup viewGroup, String url);
}
