/*
 * Lists the app's section names and the call that navigates to one. NavDrawerItem compares its
 * title against SECTION_ALERTS and SECTION_WEEKLY without regard to case, so changing these
 * strings changes which drawer rows get the beacon switch and the divider.
 */
package com.welsavel.obreria.navigation;

import android.app.Activity;
import android.view.View;

public interface AppSectionAware {
    String SECTION_HOME = "Home";
    String SECTION_WEEKLY = "Weekly Ad";
    String SECTION_BAG = "Shopping Bag";
    String SECTION_SHARE = "Share the App";
    String SECTION_CONTACT = "Contact Us";
    String SECTION_CONTACT_FORM = "Send Us an Email";
    String SECTION_COUPONS = "Coupons";
    String SECTION_ALERTS = "In Store Alerts";
    String SECTION_STORES = "Stores";
    String SECTION_TERMS = "Terms & Conditions";
    String SECTION_POLICY = "Privacy Policy";
    String SECTION_WEBVIEW = "WebView";
    String SECTION_SHOP = "Shop";

    /**
     * Given the activity, one of the section names above and a view, implementations move to that
     * section.
     */
    void toSection(Activity activity, String section, View view);

}
