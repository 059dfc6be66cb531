/*
 * Routes WebView events to a WelsavelWebViewUrlHandler. Page start and finish, request
 * interception and every navigation go to the handler, and navigations are first sorted by which
 * callback marker the URL contains. HTTP basic-auth challenges are answered with the credentials
 * given at construction. The WebView never loads a URL on its own, so the handler alone decides
 * what each navigation does.
 */
package com.welsavel.obreria.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WelsavelWebViewClient extends WebViewClient implements WelsavelWebViewCallbackAware {

    protected Activity mActivity;
    protected WelsavelWebViewUrlHandler mWelsavelWebViewUrlHandler;

    protected String mGpsUrlScheme;        // should be something like gps7, gps1001, etc
    protected String mBasicAuthUser;
    protected String mBasicAuthPass;

    public WelsavelWebViewClient(final Activity activity, final WelsavelWebViewUrlHandler welsavelWebViewUrlHandler, final int ctid, final String user, final String pass) {
        mWelsavelWebViewUrlHandler = welsavelWebViewUrlHandler;
        mActivity = activity;
        mBasicAuthUser = user;
        mBasicAuthPass = pass;
        // gps url scheme is gps{ctid}  eg gps7, gps15, etc
        mGpsUrlScheme =  PROTOCOL_GPS + String.valueOf(ctid);
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mWelsavelWebViewUrlHandler.onPageLoadStart(view, url);
    }

    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
        mWelsavelWebViewUrlHandler.onPageLoadStop(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView,String url) {
        if (url.contains(mGpsUrlScheme + CALLBACK_SETCOOKIE)) {
            // Expected callbacks from server. Signal that we've received it.
            mWelsavelWebViewUrlHandler.onSetCookieReceived(url);

        } else if (url.contains(mGpsUrlScheme + CALLBACK_DATASTREAM)) {
            mWelsavelWebViewUrlHandler.onDataStreamReceived(url);
        }
        else if (url.contains(CALLBACK_DEEPLINK)) {
            mWelsavelWebViewUrlHandler.onDeepLinkReceived(webView, url);
        }
        else {
            // Load any other URL that doesn't have our private protocol
            mWelsavelWebViewUrlHandler.onUrlLoaded(webView, url);
        }
        // Every URL returns true here, so the WebView loads nothing by itself. Ordinary links load
        // only if onUrlLoaded loads them.
        return true;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        // Every challenge, for any host or realm, is answered with the stored user and password,
        // passed on unchanged even if they are null.
        handler.proceed(mBasicAuthUser, mBasicAuthPass);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
        // The handler's result is returned as is. Null lets the WebView fetch the resource itself,
        // and a non-null response is served in its place.
        return mWelsavelWebViewUrlHandler.onUrlIntercepted(view, url);
    }
}
