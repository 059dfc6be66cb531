/*
 * Shows the current smiles rewards as a horizontally swiping pager of detail pages that opens on a
 * chosen reward. The rewards list is fetched from SmilesManager once, in the constructor, and both
 * the adapter and the starting page are built from it. onCreate sets the title and registers a
 * preferences listener, and onDestroy removes it. When the "OCAPI_BASKET" preference changes, the
 * adapter is told to refresh, and because it reports every page as POSITION_NONE, all pages are
 * rebuilt. The toolbar close button and the hardware back button both pop the fragment back stack.
 */
package com.obreria.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.SmilesReward;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.SmilesManager;

import java.util.List;

public class SmilesRewardDetailsPagerFragment extends BaseFragment {

    View view;

    FragmentPagerAdapter rewardsPagerAdapter;

    /**
     * Rewards captured when the fragment is constructed. getItem and getCount read this list, and
     * nothing here assigns it again afterwards.
     */
    public List<SmilesReward> rewards;

    /**
     * Index of the page shown first. It stays 0 with the no-argument constructor.
     */
    public int position;

    /**
     * With this constructor, the current rewards are taken and the pager opens on the first one.
     */
    public SmilesRewardDetailsPagerFragment() {
        rewards = SmilesManager.getInstance().getCurrentRewards();
    }

    /**
     * Opens on the given reward by finding its index with indexOf, which matches by equals. For
     * example, the third reward in the list gives position 2, and a reward that is not in the list
     * gives -1.
     */
    public SmilesRewardDetailsPagerFragment(SmilesReward reward) {
        rewards = SmilesManager.getInstance().getCurrentRewards();
        position = rewards.indexOf(reward);
    }

    /**
     * The title used here is set in onCreate, which runs before the toolbar is set up. The close
     * icon and hardware back are given the same popBackStack action, so both leave the pager the
     * same way.
     */
    @Override
    public void setupToolBar() {
        ToolBar.getInstance().hideSearchBar();
        ToolBar.getInstance().showToolbar();
        ToolBar.getInstance().disableLeftNav();
        ToolBar.getInstance().enableRightNavCustom(R.drawable.x_close_gray, new View.OnClickListener() {
            @Override public void onClick(View v) {
                NavigationManager.getInstance().getFragmentManager().popBackStack();
            }
        });
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override public void onBack() {
                NavigationManager.getInstance().getFragmentManager().popBackStack();
            }
        });
        ToolBar.getInstance().setTitleColor(R.color.primary);
        ToolBar.getInstance().showTitleText(title);
        ToolBar.getInstance().setColor(R.color.white, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = "Details"; // Set the title here for when the ToolBar sets itself up
        // Registered here and removed in onDestroy, so the listener stays active for the
        // fragment's whole lifetime rather than only while its view exists.
        registerPreferenceListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_smiles_reward_pager, container, false);

        // Create our list of fragments to show in the view pager
        rewardsPagerAdapter = new RewardDetailsPagerAdapter(getChildFragmentManager());

        // Setup the view pager and the adapter
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.container);
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.padding_small));
        // Keeps every page except the current one alive off screen, so all detail pages are
        // created up front. For example, 5 rewards gives a limit of 4.
        viewPager.setOffscreenPageLimit(rewards.size() - 1);
        viewPager.setAdapter(rewardsPagerAdapter);
        // Comes after setAdapter, because the pager only moves to a page once it has an adapter
        // that reports a page count.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterPreferenceListener();
    }

    /**
     * Kept in a field so that the same instance is passed to both register and unregister.
     * Unregistering a different instance would leave this one attached.
     */
    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // key can be null on some platform versions when preferences are cleared.
            if ("OCAPI_BASKET".equals(key)) {
                // Updates all the pages
                rewardsPagerAdapter.notifyDataSetChanged();
            }
        }
    };

    void registerPreferenceListener() {
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    void unregisterPreferenceListener() {
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    /**
     * Creates one SmilesRewardDetailsFragment for each entry in rewards, looked up by page
     * position.
     */
    class RewardDetailsPagerAdapter extends FragmentPagerAdapter {
        public RewardDetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SmilesRewardDetailsFragment frag = new SmilesRewardDetailsFragment();

            SmilesReward reward = rewards.get(position);
            // The second argument is true for rewards that have not been viewed yet.
            frag.setReward(reward, !reward.hasBeenViewed());

            // Return our newly setup fragment
            return frag;
        }

        @Override
        public int getCount() {
            return rewards.size();
        }

        /**
         * Each page takes 98% of the pager width. Together with the page margin set in
         * onCreateView, this leaves room for the neighbouring page to show at the edge.
         */
        @Override
        public float getPageWidth(int position) {
            return 0.98f;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE results in the view adapter recreating each view whenever there is any sort of change to the fragments
            return POSITION_NONE;
        }
    }
}
