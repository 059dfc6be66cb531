/*
 * Builds the help center menu screen. Three entries open HelpCenterContentFragment with a content
 * id. "App FAQs" opens HelpCenterFAQFragment, and "Contact Us" opens WebViewFragment with a title
 * and URL from CONTACT_US_URL. Every entry navigates by adding the new fragment through
 * NavigationManager. A switch shows whether hints are on and turns them on or off in
 * PreferencesManager.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.obreria.android.custom.MenuItem;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HelpCenterFragment extends BaseFragment {

    //-------------------------------------------------------------
    // FRAGMENT SETUP
    //-------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "Help Center";
        hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_help_center, viewGroup, false);

        //inflate menu items
        LinearLayout menu1 = (LinearLayout) view.findViewById(R.id.menu1);
        LinearLayout menu2 = (LinearLayout) view.findViewById(R.id.menu2);
        LinearLayout menu3 = (LinearLayout) view.findViewById(R.id.menu3);

        ArrayList<MenuItem> menu1List = new ArrayList<>();
        // Each entry builds a fresh fragment per click, so every tap pushes a new screen.
        menu1List.add(new MenuItem(getContext(), "Shipping Information", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpCenterContentFragment fragment = new HelpCenterContentFragment();
                // contentId is set before the fragment is added, while onCreate has not yet run
                // for it.
                fragment.contentId = "shipping-info";
                NavigationManager.getInstance().add(fragment);
            }
        }));
        menu1List.add(new MenuItem(getContext(), "Return Policy", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpCenterContentFragment fragment = new HelpCenterContentFragment();
                fragment.contentId = "return-policy";
                NavigationManager.getInstance().add(fragment);
            }
        }));
        menu1List.add(new MenuItem(getContext(), "Exclusions", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpCenterContentFragment fragment = new HelpCenterContentFragment();
                fragment.contentId = "exclusions";
                NavigationManager.getInstance().add(fragment);
            }
        }));
        menu1List.add(new MenuItem(getContext(), "App FAQs", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpCenterFAQFragment fragment = new HelpCenterFAQFragment();
                NavigationManager.getInstance().add(fragment);
            }
        }));

        ArrayList<MenuItem> menu3List = new ArrayList<>();
        // This entry carries a link_out drawable, which sets it apart from the in-app entries.
        menu3List.add(new MenuItem("Contact Us", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewFragment fragment = new WebViewFragment();
                // Index 1 of CONTACT_US_URL holds the URL and index 0 holds the page title.
                fragment.url = WebViewFragment.CONTACT_US_URL[1];
                fragment.title = WebViewFragment.CONTACT_US_URL[0];
                NavigationManager.getInstance().add(fragment);
            }
        },ContextCompat.getDrawable(getContext(), R.drawable.link_out), null));

        // The two lists are turned into rows inside their containers.
        ViewFactory.inflateMenu(getContext(), menu1, menu1List);
        ViewFactory.inflateMenu(getContext(), menu3, menu3List);

        //hints toggle
        final SwitchCompat switchHints = (SwitchCompat) view.findViewById(R.id.switchHints);
        // The preference stores whether hints are disabled, so the switch shows the inverse.
        switchHints.setChecked(!PreferencesManager.getInstance().areHintsDisabled());
        switchHints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //analytics
                Map<String, String> properties = new HashMap<>();
                // A SwitchCompat flips its checked state before the click listener runs, so
                // isChecked is the new setting chosen by the user.
                if (switchHints.isChecked()) {
                    PreferencesManager.getInstance().enableHints();
                    properties.put("c_appHintsOn", "true");
                } else {
                    PreferencesManager.getInstance().disableHints();
                    properties.put("c_appHintsOn", "false");
                }
            }
        });

        return view;
    }
}
