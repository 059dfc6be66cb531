/*
 * Lists current missions in a nested scroll view whose scrolling and touch handling the dashboard
 * controls. reset rebuilds the list from SmilesManager while keeping the layout's last child, and
 * runs when the view is built and on preference changes. enableScrolling and setOnTouchListener
 * store their values in fields, so calls made before onCreateView still apply when the view is
 * built.
 */
package com.obreria.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.obreria.android.local.models.SmilesMission;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.SmilesManager;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class SmilesMissionsFragment extends Fragment {
    LinearLayout linearLayoutMissions;
    NestedScrollView nestedScrollView;
    TextView textViewDisclaimer;
    /**
     * Starts false, so nested scrolling stays off until the dashboard enables it.
     */
    boolean scrollingEnabled = false;
    View.OnTouchListener touchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_smiles_missions, container, false);
        nestedScrollView = (NestedScrollView)v.findViewById(R.id.nestedScrollView);
        nestedScrollView.setNestedScrollingEnabled(scrollingEnabled);
        nestedScrollView.setOnTouchListener(touchListener);
        textViewDisclaimer = (TextView)v.findViewById(R.id.textViewDisclaimer);
        linearLayoutMissions = (LinearLayout)v.findViewById(R.id.linearLayoutMissions);
        reset();

        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            // A null key, which SharedPreferences sends when preferences are cleared on newer
            // Android versions, also triggers a rebuild.
            if (s == null || s.equals("SMILES_PICKED_COUPONS")) {
                reset();
            }
        }
    };

    public void reset() {
        // Before onCreateView the views do not exist, so there is nothing to rebuild yet.
        if (linearLayoutMissions == null)
            return;
        textViewDisclaimer.setVisibility(View.GONE);
        // Keep the last child (footer) and drop all mission views before it
        for (int i=0, size=linearLayoutMissions.getChildCount() - 1; i<size; i++) {
            linearLayoutMissions.removeViewAt(0);
        }

        SmilesManager.getInstance().sortMissions();
        List<SmilesMission> missions = SmilesManager.getInstance().getMissions();
        List<SmilesMission> availableMissions = new ArrayList<>();
        for (SmilesMission mission : missions) {
            if (mission.isCurrent()) {
                // Inserting at the front reverses the sorted order; the later insert-at-0 loop
                // reverses it again. Sorted A, B, C become C, B, A here, then display as A,
                // divider, B, divider, C, footer.
                availableMissions.add(0, mission);
            }
        }

        final int size = availableMissions.size();
        if (((MainActivity)getActivity()) != null) {
            if (size == 0) {
                // With no current missions a single view built from a null mission fills the list,
                // and the disclaimer stays hidden.
                linearLayoutMissions.addView(ViewFactory.getSmilesMissionView(getActivity(), null, false), 0);
            } else {
                for (int i=0; i<size; i++) {
                    if (i != 0) {
                        // Dividers go only between missions, never above the first or below the
                        // last.
                        linearLayoutMissions.addView(ViewFactory.getDivider(getContext()), 0);
                    }
                    linearLayoutMissions.addView(ViewFactory.getSmilesMissionView(getActivity(), availableMissions.get(i), false), 0);
                }

                // The disclaimer is shown only when at least one mission is listed.
                textViewDisclaimer.setVisibility(View.VISIBLE);
            }
        }
    }

    public void enableScrolling(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
        if (nestedScrollView != null)
            nestedScrollView.setNestedScrollingEnabled(scrollingEnabled);
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
        if (nestedScrollView != null)
            nestedScrollView.setOnTouchListener(touchListener);
    }
}
