/*
 * Lists the current smiles rewards as a vertical stack of rows built by ViewFactory, or shows a
 * no-rewards layout when the list is empty. onCreateView finds the views, fills them through
 * reset, and registers a preferences listener that rebuilds the list whenever
 * "SMILES_PICKED_COUPONS" changes; onDestroy unregisters it. Nested scrolling and a touch listener
 * can be set before or after the view exists. Their values are kept in fields and applied in
 * onCreateView, or applied at once if the scroll view is already there.
 */
package com.obreria.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.obreria.android.local.models.SmilesReward;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.SmilesManager;
import com.obreria.android.utilities.ViewFactory;

import java.util.List;

public class SmilesRewardsFragment extends Fragment {

    LinearLayout linearLayout, linearLayoutNoRewards;
    NestedScrollView nestedScrollView;

    /**
     * Stored so that a value set before onCreateView is applied once the scroll view has been
     * inflated.
     */
    boolean scrollingEnabled = false;
    View.OnTouchListener touchListener;

    public SmilesRewardsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smiles_rewards, container, false);

        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        nestedScrollView.setNestedScrollingEnabled(scrollingEnabled);
        nestedScrollView.setOnTouchListener(touchListener);
        linearLayoutNoRewards = (LinearLayout) view.findViewById(R.id.linearLayoutNoRewards);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayoutRewards);
        // Runs only after both layouts have been found. Before that, the null check in reset makes
        // it return without doing anything.
        reset();

        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if ("SMILES_PICKED_COUPONS".equals(key)) {
                reset();
            }
        }
    };

    /**
     * Clears and rebuilds every row from SmilesManager's current rewards, so calling it repeatedly
     * does not duplicate rows. The empty-state layout is hidden first and shown again only when
     * the list is empty.
     */
    public void reset() {
        if (linearLayout == null) return;

        linearLayoutNoRewards.setVisibility(View.GONE);

        linearLayout.removeAllViews();
        List<SmilesReward> rewards = SmilesManager.getInstance().getCurrentRewards();
        if (rewards.size() > 0) {
            for (SmilesReward reward : rewards) {
                // Rows are skipped when the fragment has no activity or its activity is finishing,
                // because each row is built with the activity as its context.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The third argument is true for rewards that have not been viewed yet, the
                    // same flag the details pager passes.
                    linearLayout.addView(ViewFactory.getSmilesRewardView(getActivity(), reward, !reward.hasBeenViewed(), false, linearLayout));
                }
            }
        } else {
            linearLayoutNoRewards.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can be called before the view exists. The value is kept and applied in onCreateView.
     */
    public void enableScrolling(boolean enabled) {
        scrollingEnabled = enabled;
        if (nestedScrollView != null) {
            nestedScrollView.setNestedScrollingEnabled(scrollingEnabled);
        }
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        touchListener = onTouchListener;
        if (nestedScrollView != null) {
            nestedScrollView.setOnTouchListener(onTouchListener);
        }
    }


}
