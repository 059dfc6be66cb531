/*
 * Hosts the store locator's two pages, find a store and my store, in a pager driven by a radio
 * group used as tabs. Tapping a button moves the pager, and swiping the pager checks the matching
 * button. lastPosition records the page both sides last agreed on, so each side can ignore the
 * echo of a change it caused.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.rest.models.Location;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.PreferencesManager;

public class LocatorFragment extends BaseFragment {

    public ViewPager viewPagerLocator;
    TabLayout tabLayoutLocator;
    RadioGroup radioGroup;
    /**
     * Starts at 0 to match the pager's first page.
     */
    int lastPosition = 0;
    /**
     * Stays false until onCreateView finishes, so analytics only counts tab changes made after
     * setup.
     */
    boolean loaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These inherited fields set the back icon, its description, the title and menu visibility
        // for this screen.
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "Store Locator";

        hideMenu = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locator, container, false);

        viewPagerLocator = view.findViewById(R.id.viewPagerLocator);
        LocatorPagerAdapter pagerAdapter = new LocatorPagerAdapter(getChildFragmentManager());
        viewPagerLocator.setAdapter(pagerAdapter);
        viewPagerLocator.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i != lastPosition) {
                    lastPosition = i;
                    // clearCheck fires the radio listener with -1, which the listener ignores.
                    // The setChecked call right after it checks the button for position i.
                    radioGroup.clearCheck();
                    ((RadioButton)radioGroup.getChildAt(i)).setChecked(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        radioGroup = view.findViewById(R.id.radioGroupTabs);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Turns the checked id into a button index; clearCheck sends -1, which finds no
                // child and gives -1.
                int position = radioGroup.indexOfChild(radioGroup.findViewById(i));
                if (position < 0) {
                    return;
                }
                if (loaded && position > -1) {
                    AnalyticsManager.getInstance().logEvent("storelocator_locatortab", "Store Locator", "Store Locator Tabs", ((RadioButton)radioGroup.findViewById(i)).getText().toString());
                }
                // Recording the position before moving the pager makes the onPageSelected that
                // follows see no change, so it does not re-check the radio group.
                lastPosition = position;
                viewPagerLocator.setCurrentItem(position);
            }
        });

        // Set last, so any listener call made while the view is being built is not logged.
        loaded = true;

        return view;
    }

    class LocatorPagerAdapter extends FragmentPagerAdapter {
        String[] tabTitles = new String[] { "Find a Store", "My Store" };

        public LocatorPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // The my store page gets the location saved as MY_STORE, read when the adapter creates
            // that page. getCount is 2, so only positions 0 and 1 are asked for.
            switch (position) {
                case 0:
                    return new LocatorFindStoreFragment();

                case 1:
                    LocatorDetailFragment locatorDetailFragment = new LocatorDetailFragment();
                    locatorDetailFragment.location = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
                    return locatorDetailFragment;

                default:
                    return new LocatorFindStoreFragment();
            }
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the titles directly, so a position outside 0 or 1 would throw.
            return tabTitles[position];
        }
    }
}
