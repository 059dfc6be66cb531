/*
 * Shows one content page in a WebView: onCreateView fetches content by contentId, loads its body
 * after a stylesheet link and puts its name in the toolbar. Link taps inside the page go to the
 * app's link handling instead of loading in the view. The toolbar close button and the hardware
 * back key both step back in WebView history first, and pop the fragment only when there is no
 * history.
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

public class ProductsExclusionsFragment extends BaseFragment {

  /**
   * EXCLUSIONS is a constant string, so its value is already available here even though it is
   * declared below.
   */
  static final String[] PAGES_ARRAY = new String[] {ProductsExclusionsFragment.EXCLUSIONS};
  public static final List<String> PAGES_LIST = Arrays.asList(PAGES_ARRAY);

  public static final String EXCLUSIONS = "exclusions";

  /**
   * A relative link, resolved against the asset base URL used when the body is loaded.
   */
  public static final String CSS = "<link rel=\"stylesheet\" type=\"text/css\" href=\"content.css\" />";
  WebView webView;
  /**
   * Must be set before the view is created, because onCreateView sends it in the content request.
   */
  public String contentId;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    hideMenu = true;
  }

  @Override public void setupToolBar() {
    super.setupToolBar();
    ToolBar.getInstance().disableLeftNav();
    ToolBar.getInstance().enableRightNavCustom(R.drawable.x_close_gray, new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Steps back only when the WebView has history; otherwise the keyboard is hidden and the
        // fragment is popped.
        if (webView != null && webView.canGoBack()) {
          webView.goBack();
        } else {
          ToolBar.getInstance().hideKeyboardAndPop();
        }
      }
    });

    ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
      @Override public void onBack() {
        if (webView != null && webView.canGoBack()) {
          webView.goBack();
        } else {
          ToolBar.getInstance().hideKeyboardAndPop();
        }
      }
    });
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_help_center_content, container, false);

    // Initialize webView
    webView = (WebView) view.findViewById(R.id.webView);

    webView.setWebViewClient(new WebViewClient() {

      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Timber.d("shouldOverrideUrlLoad= %s", url);
        OCAPIUtils.processContentLink(url);
        // Returning true stops the WebView from loading the URL itself.
        return true;
      }
    });

    Callback<Content> getContentCallback = new Callback<Content>() {
      @Override public void onResponse(Call<Content> call, Response<Content> response) {
        // Nothing is shown when the response fails or has no body, and network failures are only
        // logged.
        if (response.isSuccessful() && response.body() != null) {
          Content content = response.body();
          // The asset base URL lets the stylesheet link find content.css among the app's assets.
          webView.loadDataWithBaseURL("file:///android_asset/", CSS + content.getcBody(), "text/html", "UTF-8", null);
          title = content.getName();
          ToolBar.getInstance().enableLeftNavCustom(title, null);
        }
      }

      @Override public void onFailure(Call<Content> call, Throwable t) {
        Timber.e(t);
      }
    };
    OCAPIRestClient.getService().getContentById(contentId).enqueue(getContentCallback);
    return view;
  }
}
