/*
 * Loads one web page in a WebView. The URL comes from the arguments or, failing that, from the
 * section name kept in title. onCreateView sets the bar title, enables JavaScript and DOM storage,
 * installs the client with the inner UrlHandler, adds cookies for the target host and then loads
 * the page. UrlHandler keeps http and https links in the same view, hands other schemes to an
 * ACTION_VIEW intent, and drives the shared loading indicator from page start and stop events.
 * onDestroyView stops the indicator and restores the up button.
 */
package com.welsavel.obreria;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.nestorledon.ezapp.FragmentBase;
import com.welsavel.obreria.navigation.AppSectionAware;
import com.welsavel.obreria.utils.Metrics;
import com.welsavel.obreria.webview.WelsavelWebViewClient;
import com.welsavel.obreria.webview.WelsavelWebViewUrlHandlerBase;
import com.welsavel.sdk.config.ConfigManager;

/**
 * Shows a section of the retailer's web site (the shop, the terms, the privacy policy, the contact
 * form) or any page passed as a URL. Links stay in the view; mail, phone and other app links open
 * their apps, and banner deep links go to the main activity.
 */
public class WebViewFragment extends FragmentBase {
    private static final String SECTION_KEY = "section";
    private static final String URL_KEY = "url";

    /**
     * Package-visible, unlike the URLs below. It is also passed as all three host arguments of
     * UrlHandler.
     */
    static final String SITE_HOST = "https://www.shop.example";
    private static final String SHOP_URL = SITE_HOST + "/";
    private static final String TERMS_URL = SITE_HOST + "/terms-conditions.html";
    private static final String POLICY_URL = SITE_HOST + "/privacy-policy.html";
    private static final String CONTACT_FORM_URL = SITE_HOST + "/contact-us";

    private WebView webView;

    /**
     * Leaves the URL null, so getUrl picks a page from the section name.
     */
    public static WebViewFragment newInstance(String section) {
        return newInstance(section, null);
    }

    public static WebViewFragment newInstance(String section, String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_KEY, section);
        args.putString(URL_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // The section name serves as the screen title and as the key getUrl uses to pick a page.
        title = getArguments().getString(SECTION_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welsavel_webview_fragment, container, false);
        // The generic web view section shows the app's long name instead of its section key; every
        // other section shows its own name.
        AppToolBarService.setTitle(AppSectionAware.SECTION_WEBVIEW.equals(title) ? getString(R.string.app_long_name) : title);

        webView = (WebView) view.findViewById(R.id.welsavel_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WelsavelWebViewClient(getActivity(), new UrlHandler(getActivity()),
                ConfigManager.getInstance().getClientId(), null, null));

        // Cookies are added for the host of the page about to load, before loadUrl, so they are in
        // place for its first request.
        String url = getUrl();
        WelsavelWebViewUrlHandlerBase.addInfoCookie(Uri.parse(url).getHost());
        WelsavelWebViewUrlHandlerBase.addSessionCookies(getActivity(), Uri.parse(url).getHost());
        webView.loadUrl(url);

        // The fragment may be hosted elsewhere; only MainActivity has configureUpButton, and here
        // that method receives the WebView.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).configureUpButton(webView);
        }
        Metrics.trackSection(title);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the indicator in case a page load began but its stop event has not arrived.
        Navigator.navigate().stopLoading();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).configureUpButton();
        }
    }

    /**
     * An explicit URL wins. Otherwise the section chooses the page, and any unknown section,
     * including null, falls back to the shop home. For example, section SECTION_POLICY with no URL
     * gives SITE_HOST + "/privacy-policy.html".
     */
    String getUrl() {
        String url = getArguments().getString(URL_KEY);
        if (url != null) {
            return url;
        }
        if (AppSectionAware.SECTION_TERMS.equals(title)) {
            return TERMS_URL;
        } else if (AppSectionAware.SECTION_POLICY.equals(title)) {
            return POLICY_URL;
        } else if (AppSectionAware.SECTION_CONTACT_FORM.equals(title)) {
            return CONTACT_FORM_URL;
        }
        return SHOP_URL;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getIconId() {
        return 0;
    }

    @Override
    public void onActive() {
    }

    @Override
    public void onInactive() {
    }

    @Override
    public View inflate(Context context) {
        return null;
    }

    private class UrlHandler extends WelsavelWebViewUrlHandlerBase {

        UrlHandler(Context context) {
            super(context, SITE_HOST, SITE_HOST, SITE_HOST, MainActivity.class);
        }

        @Override
        public void onUrlLoaded(WebView view, String url) {
            // Only the web schemes stay inside the WebView. A mailto: or tel: link becomes an
            // ACTION_VIEW intent, and when no app handles it the click is only logged.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.w("WebViewFragment", "No app opens " + url);
                }
            }
        }

        @Override
        public WebResourceResponse onUrlIntercepted(WebView view, String url) {
            // Returning null lets the WebView fetch every resource itself.
            return null;
        }

        @Override
        public void onPageLoadStart(ViewGroup viewGroup, String url) {
            Navigator.navigate().startLoading();
        }

        @Override
        public void onPageLoadStop(ViewGroup viewGroup, String url) {
            Navigator.navigate().stopLoading();
        }
    }
}
