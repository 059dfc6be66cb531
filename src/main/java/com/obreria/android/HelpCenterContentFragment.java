/*
 * Loads one content item by contentId from the REST service and renders its HTML body in a
 * WebView, prefixed with a stylesheet link that resolves against the app's assets. The content
 * name then becomes the toolbar title. Both the toolbar back icon and the hardware back button
 * step back through WebView history first and pop the fragment only when there is none. Link taps
 * are passed to OCAPIUtils.processContentLink instead of loading in the WebView. contentId must be
 * set before onCreateView runs, since it is used unchecked in the request.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.OCAPIRestClient;
import com.obreria.android.rest.models.OCAPI.Content;
import com.obreria.android.utilities.OCAPIUtils;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class HelpCenterContentFragment extends BaseFragment {
    /**
     * Ids of help-center content items, used as contentId values for the request.
     */
    public static final String SHIPPING_INFO = "shipping-info";
    public static final String SUPPLY_CHAIN_DISCLOSURE = "supply-chain-disclosure";
    public static final String PRIVACY_POLICY = "privacy-policy";
    public static final String SAFE_SHOPPING = "safe-shopping";
    public static final String TERMS_CONDITIONS = "terms-conditions";
    public static final String CA_PRIVACY_POLICY = "california-privacy-policy";
    public static final String EXCLUSIONS = "exclusions";
    public static final String SMS_TERMS = "sms-terms";
    public static final String RETURN_POLICY = "return-policy";
    public String contentId;

    /**
     * The relative href works only because the body is loaded with the assets folder as its base
     * URL.
     */
    public static final String CSS = "<link rel=\"stylesheet\" type=\"text/css\" href=\"content.css\" />";

    WebView webView;

    static final String[] PAGES_ARRAY = {EXCLUSIONS, PRIVACY_POLICY, RETURN_POLICY, SAFE_SHOPPING, SHIPPING_INFO, SMS_TERMS, TERMS_CONDITIONS, SUPPLY_CHAIN_DISCLOSURE};
    /**
     * Arrays.asList gives a fixed-size list backed by PAGES_ARRAY, so adding or removing entries
     * throws.
     */
    public static final List<String> PAGES_LIST = Arrays.asList(PAGES_ARRAY);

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
        // Replaces the default back action so that pages the user navigated to inside the WebView
        // are unwound before leaving.
        ToolBar.getInstance().enableLeftNavCustom(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ToolBar.getInstance().hideKeyboardAndPop();
                }
            }
        });

        // Gives the hardware back button the same behaviour as the toolbar icon.
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ToolBar.getInstance().hideKeyboardAndPop();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_center_content, container, false);
        webView = (WebView)view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Timber.d("shouldOverrideUrlLoad= %s", url);
                OCAPIUtils.processContentLink(url);
                // Returning true stops the WebView from loading the URL itself, so every link tap
                // goes only through processContentLink.
                return true;
            }
        });

        // Nothing is rendered for an unsuccessful or empty response, and a failure is only logged,
        // which leaves a blank page.
        Callback<Content> webResponse = new Callback<Content>() {
            @Override
            public void onResponse(Call<Content> call, Response<Content> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Content c = response.body();
                    webView.loadDataWithBaseURL("file:///android_asset/", CSS + c.getcBody(), "text/html", "UTF-8", null);
                    title = c.getName();
                    ToolBar.getInstance().showTitleText(title);
                }
            }

            @Override
            public void onFailure(Call<Content> call, Throwable t) {
                Timber.e(t);
            }
        };
        // The request is asynchronous, so the page and title appear only after the callback runs.
        OCAPIRestClient.getService().getContentById(contentId).enqueue(webResponse);

        return view;
    }

}
