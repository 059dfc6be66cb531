/*
 * Builds a rewards dashboard: an upper pager with one coupon page, a dot tab strip, and a lower
 * pager with Missions and Rewards pages kept in step with a radio group, all inside a lockable
 * outer scroll view. After the first layout pass measures the header, the outer scroll listener
 * compares the scroll offset with that height and records whether nested scrolling in the two
 * pages should be locked or unlocked. A touch listener shared with both pages applies that pending
 * change when the finger lifts. Mission data is loaded through SmilesManager when the view is
 * built and on pull-to-refresh, and a preference listener refreshes the unread badge on the
 * Rewards button.
 */
package com.obreria.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.custom.LockableScrollView;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.HintManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.SmilesManager;
import com.obreria.android.utilities.ViewFactory;

public class SmilesFragment extends BaseFragment {
    ViewPager viewPagerLower;
    TabLayout tabLayoutDots;
    private CheckBox aboutLayout;
    WrapContentViewPager viewPagerUpper;
    /**
     * Last lower page index seen by either the pager or the radio group; onPageSelected compares
     * against it, so a page chosen from a radio button does not re-check the button or log the
     * analytics event a second time.
     */
    int lowerPosition = 0;
    SmilesMissionsFragment smilesMissionsFragment;
    SmilesRewardsFragment smilesRewardsFragment;
    /**
     * Set by the two init methods and read only in the first global layout callback, so they must
     * be set before the view is laid out.
     */
    boolean initOnRewardsView = false;
    boolean initOnRewardsViewAndScroll = false;
    RadioGroup radioGroup;
    /**
     * Scroll offset at which the header counts as scrolled away; measured once in the first layout
     * pass, so until then it is 0 and every offset counts as past the header.
     */
    int headerHeight;
    LockableScrollView scrollView;
    /**
     * Becomes true once the Rewards radio button (index 1) is checked; dismiss and resetToolbar
     * act on the rewards notifications only when it is set.
     */
    boolean rewardsSeen = false;
    boolean headerWhite = true;
    /**
     * Pending nested-scroll changes set by the scroll listener and consumed on ACTION_UP; the
     * scroll listener never leaves both true at once.
     */
    boolean unlockNested = false;
    boolean lockNested = false;

    @Override
    public void setupToolBar() {
        ((MainActivity)getActivity()).hideNavigationBar(true);
        ToolBar.getInstance().hideSearchBar();
        ToolBar.getInstance().showToolbar();

        // Both the close icon and the hardware back button go through dismiss, so the notification
        // clear and the nav bar restore happen on either exit.
        ToolBar.getInstance().enableRightNavCustom(R.drawable.x_close_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                dismiss();
            }
        });

        ToolBar.getInstance().disableLeftNav();
        ToolBar.getInstance().setTitleColor(R.color.primary);
        ToolBar.getInstance().showTitleText(title);
        ToolBar.getInstance().setColor(R.color.white, false);
    }

    /**
     * Clears the notification count only if the Rewards tab was opened during this visit, then
     * restores the title colour and nav bar before popping this screen.
     */
    private void dismiss() {
        if (rewardsSeen) {
            SmilesManager.getInstance().clearNotificationCount();
        }
        ToolBar.getInstance().setTitleColor(R.color.primary);
        // The activity is null once the fragment is detached, so the nav bar restore is skipped
        // rather than crashing.
        if(getActivity() != null) {
            ((MainActivity)getActivity()).showNavigationBar();
        }
        NavigationManager.getInstance().getFragmentManager().popBackStack();
    }

    @Override
    public void resetToolbar() {
        // Index 1 of the radio group is the Rewards button; its badge drawable is removed and the
        // rewards page rebuilt before the base toolbar reset.
        if (rewardsSeen) {
            ((LowerPagerAdapter)viewPagerLower.getAdapter()).resetRewards();
            ((RadioButton)radioGroup.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        super.resetToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = "Rewards Dashboard";
        hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_smiles, container, false);
        viewPagerUpper = (WrapContentViewPager)view.findViewById(R.id.viewPagerUpper);
        viewPagerUpper.setPageAdjustEnabled(false);
        // The upper adapter reports one page, so this pager shows only the coupon page.
        viewPagerUpper.setAdapter(new UpperPageAdapter(getChildFragmentManager()));

        tabLayoutDots = (TabLayout)view.findViewById(R.id.tabLayoutDots);

        aboutLayout = (CheckBox) view.findViewById(R.id.aboutLayout);
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag makes the scroll listener ignore scroll events while the help
                // page is on top; the help page sets it back to true on either back path.
                AccountManager.getInstance().isSmilesScreen = false;
                SmilesHelpFragment fragment = new SmilesHelpFragment();
                NavigationManager.getInstance().add(fragment);
            }
        });

        viewPagerLower = (ViewPager)view.findViewById(R.id.viewPagerLower);
        viewPagerLower.setAdapter(new LowerPagerAdapter(getChildFragmentManager()));
        viewPagerLower.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                // A selection that started from a radio button already set lowerPosition, so this
                // branch runs only for swipes or setCurrentItem calls from elsewhere.
                if (i != lowerPosition) {
                    lowerPosition = i;
                    // clearCheck fires onCheckedChanged with no checked id, which the guard in
                    // that listener ignores; setChecked then fires it again with the index that
                    // already equals lowerPosition.
                    radioGroup.clearCheck();
                    ((RadioButton)radioGroup.getChildAt(i)).setChecked(true);
                    AnalyticsManager.getInstance().logEvent("rewards_rewardtab", "Rewards and Coupons", "Reward Tab Click", ((RadioButton)radioGroup.getChildAt(i)).getText().toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // Removing the listener first makes the sizing and initial-page logic run
                    // once, on the first layout pass only.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Example: an upper pager 400 px tall, dots 30 px, and dpToPx(53) returning
                    // 106 give a headerHeight of 536.
                    headerHeight = viewPagerUpper.getHeight() + tabLayoutDots.getHeight() + ViewFactory.dpToPx(53);
                    ViewGroup.LayoutParams params = viewPagerLower.getLayoutParams();
                    // The lower pager is sized from the whole fragment height less 56 dp, so its
                    // pages stay that tall however far the outer view scrolls.
                    params.height = view.getHeight() - ViewFactory.dpToPx(56);
                    viewPagerLower.setLayoutParams(params);

                    // setCurrentItem(1) triggers onPageSelected, which checks the Rewards button,
                    // whose listener in turn sets rewardsSeen.
                    if (initOnRewardsView) {
                        viewPagerLower.setCurrentItem(1);
                        if (initOnRewardsViewAndScroll) {
                            // Posting defers the scroll until after this layout pass; since the
                            // header then scrolls away, nested scrolling in both pages is turned
                            // on at once.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                    smilesRewardsFragment.enableScrolling(true);
                                    smilesMissionsFragment.enableScrolling(true);
                                }
                            });
                        }
                    }
                }
            });
        }

        radioGroup = (RadioGroup)view.findViewById(R.id.radioGroupTabs);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View radioButton = radioGroup.findViewById(i);
                final int idx = radioGroup.indexOfChild(radioButton);
                // The -1 id sent by clearCheck matches no child, so indexOfChild returns -1 and
                // nothing moves.
                if (idx < 0) {
                    return;
                }
                if (idx == 1 && !rewardsSeen) {
                    rewardsSeen = true;
                }
                // lowerPosition is updated before setCurrentItem so the page listener sees a match
                // and skips its own re-check and logging.
                lowerPosition = idx;
                viewPagerLower.setCurrentItem(idx);
            }
        });

        // Must come after the radioGroup lookup, since the badge is drawn on its second button.
        resetNotificationCount();

        scrollView = (LockableScrollView) view.findViewById(R.id.scrollViewSmiles);
        scrollView.setScrollListener(new LockableScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(int dx, int dy) {
                // While the help page is on top, scroll events leave the toolbar and lock state
                // untouched.
                if (!AccountManager.getInstance().isSmilesScreen)
                    return;

                // Example with headerHeight 536: dy 540 while headerWhite is false enables nested
                // scrolling right away and marks an unlock pending; dy 300 while headerWhite is
                // true only marks a lock pending.
                if (dy >= headerHeight) {
                    if (!headerWhite) {
                        headerWhite = true;
                        ToolBar.getInstance().setColor(R.color.white, false);
                        ToolBar.getInstance().setTitleColor(R.color.primary);
                        ToolBar.getInstance().setRightNavIcon(R.drawable.x_close_gray);

                        smilesRewardsFragment.enableScrolling(true);
                        smilesMissionsFragment.enableScrolling(true);

                        lockNested = false;
                        unlockNested = true;
                    }
                } else {
                    // Each branch runs once per crossing because headerWhite flips; the lock is
                    // applied only by the touch listener on finger lift, unlike the unlock above,
                    // which also applies at once.
                    if (headerWhite) {
                        ToolBar.getInstance().setColor(R.color.white, false);
                        ToolBar.getInstance().setTitleColor(R.color.primary);
                        ToolBar.getInstance().setRightNavIcon(R.drawable.x_close_gray);

                        lockNested = true;
                        unlockNested = false;
                        headerWhite = false;
                    }
                }
            }
        });
        scrollView.setDetachListener(new LockableScrollView.DetachListener() {
            @Override
            public void onDetachedFromWindow() {
                // Restores the title colour when the scroll view leaves the window.
                ToolBar.getInstance().setTitleColor(R.color.primary);
            }
        });

        // Applies the pending nested-scroll lock or unlock once the finger is lifted
        View.OnTouchListener nestedTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the lift event applies a pending change, and lock is checked first;
                // returning false lets the view handle the event normally.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (lockNested) {
                        lockNested = false;
                        smilesRewardsFragment.enableScrolling(false);
                        smilesMissionsFragment.enableScrolling(false);
                    }
                    else if (unlockNested) {
                        unlockNested = false;
                        smilesRewardsFragment.enableScrolling(true);
                        smilesMissionsFragment.enableScrolling(true);
                    }
                }
                return false;
            }
        };
        // The same listener instance is handed to both pages below, so a lift inside either page
        // also applies the pending change.
        scrollView.setOnTouchListener(nestedTouchListener);

        // Reused from the child manager when the pager will restore them, else created here, after
        // the adapter was set; the adapter reads these fields lazily in getItem, so they must exist
        // before the pager requests its pages.
        smilesMissionsFragment = null;
        smilesRewardsFragment = null;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SmilesMissionsFragment) {
                smilesMissionsFragment = (SmilesMissionsFragment) child;
            } else if (child instanceof SmilesRewardsFragment) {
                smilesRewardsFragment = (SmilesRewardsFragment) child;
            }
        }
        if (smilesMissionsFragment == null) {
            smilesMissionsFragment = new SmilesMissionsFragment();
        }
        // The missions page stores the listener and applies it in its own onCreateView if its view
        // does not exist yet.
        smilesMissionsFragment.setOnTouchListener(nestedTouchListener);

        if (smilesRewardsFragment == null) {
            smilesRewardsFragment = new SmilesRewardsFragment();
        }
        smilesRewardsFragment.setOnTouchListener(nestedTouchListener);

        HintManager.getInstance().showSmilesPageHint();

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.primaryGreen, R.color.horizontalRule);
        // On refresh, both pages are rebuilt only when the load reports an update; the spinner is
        // stopped in every case.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SmilesManager.getInstance().enqueue(false, new SmilesManager.Listener() {
                    @Override
                    public void onMissionsLoaded(boolean updated) {
                        if (updated) {
                            ((LowerPagerAdapter)viewPagerLower.getAdapter()).resetRewards();
                            ((LowerPagerAdapter)viewPagerLower.getAdapter()).resetMissions();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
        // Every finger lift on the refresh layout turns nested scrolling off in both pages;
        // returning false leaves the refresh gesture working.
        swipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    smilesRewardsFragment.enableScrolling(false);
                    smilesMissionsFragment.enableScrolling(false);
                }
                return false;
            }
        });

        // Initial load when the view is built, handled like a refresh, including stopping the
        // spinner.
        SmilesManager.getInstance().enqueue(true, new SmilesManager.Listener() {
            @Override
            public void onMissionsLoaded(boolean updated) {
                if (updated) {
                    ((LowerPagerAdapter)viewPagerLower.getAdapter()).resetRewards();
                    ((LowerPagerAdapter)viewPagerLower.getAdapter()).resetMissions();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Registered on each view creation and removed in onDestroy.
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    /**
     * Only a change to the picked-coupons key redraws the badge.
     */
    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            if (s.equals("SMILES_PICKED_COUPONS")) {
                resetNotificationCount();
            }
        }
    };

    /**
     * A count above 0 draws a circle icon at the end of the Rewards button; a count of 0 leaves
     * whatever drawable is already there.
     */
    public void resetNotificationCount() {
        final int count = SmilesManager.getInstance().getNotificationCount();
        if (count > 0) {
            ((RadioButton)radioGroup.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ViewFactory.getCircleIcon(getActivity(), count), null);
        }
    }

    class UpperPageAdapter extends FragmentPagerAdapter {
        UpperPageAdapter(FragmentManager fm) {super(fm);}
        @Override public Fragment getItem(int position) {
            switch (position) {
                case 0: default: return new SmilesCouponFragment();
                case 1: return new SmilesStatsFragment();
            }
        }
        @Override public int getCount() {return 1;}
    }

    /**
     * Hands out the fragment instances held in this fragment's fields, so positions 0 and 1 match
     * the radio button indexes and the reset calls reach the visible pages.
     */
    class LowerPagerAdapter extends FragmentPagerAdapter {
        String[] tabTitles = {"Missions", "Rewards"};
        public LowerPagerAdapter(FragmentManager fm) {super(fm);}
        @Override public CharSequence getPageTitle(int position) {return tabTitles[position];}
        @Override public Fragment getItem(int position) {
            switch (position) {
                case 0: return smilesMissionsFragment;
                case 1: return smilesRewardsFragment;
                default: return null;
            }
        }
        public void resetMissions() {
            if (smilesMissionsFragment != null) {
                smilesMissionsFragment.reset();
            }
        }
        public void resetRewards() {
            if (smilesRewardsFragment != null) {
                smilesRewardsFragment.reset();
            }
        }
        @Override public int getCount() {return 2;}
    }

    /**
     * Takes effect only if called before the view's first layout pass; opens on Rewards and
     * scrolls the header away.
     */
    public void initOnRewardsViewAndScroll() {
        initOnRewardsView = true;
        initOnRewardsViewAndScroll = true;
    }

    /**
     * Like initOnRewardsViewAndScroll, but opens on Rewards without scrolling.
     */
    public void initOnRewardsView() {
        initOnRewardsView = true;
        initOnRewardsViewAndScroll = false;
    }
}
