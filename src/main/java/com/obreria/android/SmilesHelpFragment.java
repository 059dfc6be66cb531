/*
 * Shows a help page over the rewards dashboard, with a back control and a row that opens the FAQ
 * limited to one category. Both back paths set isSmilesScreen to true before popping, so the
 * dashboard's scroll listener resumes; the dashboard cleared that flag when it opened this page.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.NavigationManager;

public class SmilesHelpFragment extends BaseFragment {
    @Override
    public void setupToolBar() {
        // Base setup runs first, and the settings below then override the nav icons, back handling
        // and title colour.
        super.setupToolBar();

        ((MainActivity)getActivity()).hideNavigationBar(true);
        ToolBar.getInstance().hideSearchBar();
        ToolBar.getInstance().showToolbar();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().enableLeftNavCustom(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restoring the flag before popping lets the dashboard's scroll listener react
                // again once it is visible.
                AccountManager.getInstance().isSmilesScreen = true;
                NavigationManager.getInstance().getFragmentManager().popBackStack();
            }
        });
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                AccountManager.getInstance().isSmilesScreen = true;
                NavigationManager.getInstance().getFragmentManager().popBackStack();
            }
        });
        ToolBar.getInstance().setTitleColor(R.color.black);
        ToolBar.getInstance().showTitleText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fields set here are read later by setupToolBar, which shows title as the toolbar text.
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "How It Works";
        hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_about_smiles, container, false);
        ((RelativeLayout)v.findViewById(R.id.linear_faq)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showNavigationBar();
                HelpCenterFAQFragment faq = new HelpCenterFAQFragment();
                // Limits the FAQ page to a single category.
                faq.showOnlyCategory = "Obreria Smiles";
                NavigationManager.getInstance().add(faq);
            }
        });
        return v;
    }
}
