/*
 * Loads url into a WebView with JavaScript and DOM storage on. Load progress shows in a horizontal
 * bar, a mask covers the first load, and the in-page back and forward buttons are updated after
 * every page. The toolbar back icon and the hardware back key share goBack, which steps back in
 * the page history and pops the screen only when there is none. Callers set url, and optionally
 * the title, before the view is created.
 */
package com.obreria.android;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.obreria.android.custom.ToolBar;

import timber.log.Timber;

/**
 * Shows a web page inside the app, with back, forward and reload buttons. Back walks the page
 * history before leaving the screen; links to other schemes (tel:, mailto: ...) open outside.
 */
public class WebViewFragment extends BaseFragment {

    /** Title at index 0, URL at index 1. */
    public static final String[] CONTACT_US_URL = {"Contact Us", "https://www.shop.example/contact-us"};
    /**
     * Same title-then-URL layout as CONTACT_US_URL.
     */
    public static final String[] FORGOT_BOSS_PASSWORD_URL = {"Reset Password", "https://plus.craftshop.example/forgot-password"};
    public static final String SELL_INFO_URL = "https://www.shop.example/do-not-sell-my-personal-information";

    /** Must be set before the view is created. */
    public String url;

    /**
     * Set to null in onDestroyView, so goBack then pops the screen instead of touching a destroyed
     * view.
     */
    WebView webView;
    View progressMask;
    ProgressBar progressBarHorizontal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        hideMenu = true;
    }

    @Override
    public void setupToolBar() {
        super.setupToolBar();
        ToolBar.getInstance().enableLeftNavCustom(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                goBack();
            }
        });
    }

    private void goBack() {
        // After following two links, two presses walk back to the first page and a third press
        // leaves the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            ToolBar.getInstance().hideKeyboardAndPop();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view, container, false);

        webView = view.findViewById(R.id.webView);
        progressMask = view.findViewById(R.id.progressMask);
        progressBarHorizontal = view.findViewById(R.id.progressBarHorizontal);
        ImageButton imageButtonBack = view.findViewById(R.id.imageButtonBack);
        ImageButton imageButtonForward = view.findViewById(R.id.imageButtonForward);
        ImageButton imageButtonReload = view.findViewById(R.id.imageButtonReload);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Web links stay inside the WebView by returning false.
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    return false;
                }
                // Any other scheme goes to an app through ACTION_VIEW. When no app can take it the
                // error is only logged, and returning true still keeps the WebView from loading
                // it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    Timber.w(e);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBarHorizontal.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The mask hides the first load only; later loads show just the progress bar.
                progressMask.setVisibility(View.GONE);
                progressBarHorizontal.setVisibility(View.GONE);
                imageButtonBack.setEnabled(view.canGoBack());
                imageButtonForward.setEnabled(view.canGoForward());
                // A title set on the fragment is kept; without one, the page's own title goes to
                // the toolbar after each page.
                if (title == null || title.isEmpty()) {
                    ToolBar.getInstance().showTitleText(view.getTitle());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress arrives as 0 to 100 and fills the bar directly.
                progressBarHorizontal.setProgress(newProgress);
            }
        });

        // Unlike the toolbar back, these buttons move only within the page history and never leave
        // the screen.
        imageButtonBack.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        });
        imageButtonForward.setOnClickListener(v -> {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        });
        imageButtonReload.setOnClickListener(v -> webView.reload());

        // Shown before loading so the blank WebView stays covered until the first page finishes.
        progressMask.setVisibility(View.VISIBLE);
        if (url != null) {
            webView.loadUrl(url);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Stopped and destroyed along with its view; a new WebView is made if the view is
            // created again.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
