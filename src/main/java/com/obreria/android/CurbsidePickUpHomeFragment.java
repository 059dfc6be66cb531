/*
 * Each new instance records itself in a static field so other screens can call showTabView without
 * a reference to it. Selecting a tab builds a fresh flow, gives it the order info and back
 * behaviour, swaps it into the container and lets it set up the toolbar. currentFlow outlives the
 * view, so rebuilt tabs select the matching one.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.local.models.CurbsideOrderInfo;
import com.obreria.android.utilities.PreferencesManager;

/**
 * Pickup screen for an order: tabs to choose curbside or in-store pickup above the chosen flow.
 * The flows hide the tabs once the customer is past the first step, through showTabView. With the
 * curbside-only flag on, only the curbside flow is offered.
 */
public class CurbsidePickUpHomeFragment extends BaseFragment {

    private static CurbsidePickUpHomeFragment instance;

    private CurbsideOrderInfo curbsideOrderInfo;
    private boolean showNavOnBack = true;
    private TabLayout curbsideTabs;
    private BaseFragment currentFlow;

    public CurbsidePickUpHomeFragment() {
        instance = this;
    }

    /** Shows or hides the pickup-type tabs of the screen now open. */
    public static void showTabView(final boolean show) {
        final CurbsidePickUpHomeFragment fragment = instance;
        // Does nothing when no instance exists or its tabs were never created.
        if (fragment == null || fragment.curbsideTabs == null) {
            return;
        }
        // Posted to the tab view, so the change runs on its UI thread; the flag is read when the
        // post runs, and while it is on the tabs stay hidden even if show is true.
        fragment.curbsideTabs.post(() -> {
            boolean curbsideOnly = PreferencesManager.getInstance().getBoolean("CURBSIDE_ON_OFF_FEATURE_FLAG", false);
            fragment.curbsideTabs.setVisibility(show && !curbsideOnly ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Set this before the first flow is built; a flow made earlier keeps the value it was given.
     */
    public void setCurbsideOrderInfo(CurbsideOrderInfo curbsideOrderInfo) {
        this.curbsideOrderInfo = curbsideOrderInfo;
    }

    public void setShowNavOnBack(boolean showNavOnBack) {
        this.showNavOnBack = showNavOnBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideMenu = true;
    }

    @Override
    public void setupToolBar() {
        // While a flow is attached, it owns the toolbar.
        if (currentFlow != null && currentFlow.isAdded()) {
            currentFlow.setupToolBar();
        } else {
            super.setupToolBar();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_curbside_pick_up_home, container, false);

        curbsideTabs = view.findViewById(R.id.curbsideTabs);
        // Tabs get their selected state before the listener is attached, so building them starts
        // no flow; position 1 is In-Store.
        boolean inStoreShown = currentFlow instanceof CurbsideInStoreFragment;
        curbsideTabs.addTab(curbsideTabs.newTab().setText("Curbside"), !inStoreShown);
        curbsideTabs.addTab(curbsideTabs.newTab().setText("In-Store"), inStoreShown);
        curbsideTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFlow(tab.getPosition() == 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTabView(true);

        // On first creation the curbside flow is shown; a rebuilt view keeps the existing flow.
        if (currentFlow == null) {
            showFlow(false);
        }

        return view;
    }

    private void showFlow(boolean inStore) {
        if (inStore) {
            CurbsideInStoreFragment fragment = new CurbsideInStoreFragment();
            fragment.setCurbsideOrderInfo(curbsideOrderInfo);
            fragment.setShowNavOnBack(showNavOnBack);
            currentFlow = fragment;
        } else {
            CurbsidePickUpFragment fragment = new CurbsidePickUpFragment();
            fragment.setCurbsideOrderInfo(curbsideOrderInfo);
            fragment.setShowNavOnBack(showNavOnBack);
            currentFlow = fragment;
        }
        // runOnCommit runs once the replace is done, so the toolbar setup happens after the new
        // flow is attached; the isAdded check covers a flow that was already removed again.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, currentFlow)
                .runOnCommit(() -> {
                    if (currentFlow.isAdded()) {
                        currentFlow.setupToolBar();
                    }
                })
                .commit();
    }

    @Override
    public void onDestroy() {
        // Compared first, so a newer instance made before this one is destroyed is not cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
