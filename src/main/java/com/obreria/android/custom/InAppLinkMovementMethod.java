/*
 * Lazily builds one shared TextViewLinkHandler on the first getInstance call and reuses it; each
 * link click opens its URL in a new WebViewFragment added through NavigationManager.
 */
package com.obreria.android.custom;

import com.obreria.android.WebViewFragment;
import com.obreria.android.utilities.NavigationManager;

public class InAppLinkMovementMethod {
    private static TextViewLinkHandler instance;

    public static TextViewLinkHandler getInstance(){
        if(instance == null){
            instance = new TextViewLinkHandler() {
                @Override
                public void onLinkClick(String url) {
                    WebViewFragment webViewFragment = new WebViewFragment();
                    webViewFragment.url = url;
                    NavigationManager.getInstance().add(webViewFragment);
                }
            };
        }
        return instance;
    }
}
