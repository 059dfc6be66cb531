/*
 * Shows the weekly ad as three swipeable tabs (direct mail, newspaper, class catalog) and lets the
 * user narrow them to one category through a radio-list dialog. On resume it reads the
 * category-to-listings map cached under "WEEKLY_ADS", or first runs a WeeklyAdRequest while a
 * loading indicator shows. setLists splits the listings into three shared lists by listing type,
 * builds the pager and its tab fragments once, and pushes the lists to each tab. Each time a tab
 * becomes current, the filter dialog is rebuilt against that tab's view, the catalog tab's filter
 * button is hidden, and an empty tab opens a notice dialog.
 */
package com.welsavel.obreria.sections.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welsavel.obreria.AppToolBarService;
import com.welsavel.obreria.CachedResourceAware;
import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.R;
import com.welsavel.obreria.sections.ads.network.WeeklyAdRequest;
import com.welsavel.obreria.utils.CachedResourceManager;
import com.welsavel.obreria.utils.network.SimpleNetworkRequest;
import com.nestorledon.ezapp.FragmentBase;
import com.nestorledon.ezapp.base.PagerAdapter;
import com.nestorledon.ezapp.base.widgets.NavigableView;
import com.nestorledon.ezapp.base.widgets.slidingtab.SlidingTabLayout;
import com.nestorledon.ezapp.base.widgets.slidingtab.SlidingTabStripPositionAware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides core weekly ad layout.
 *
 */
public class AdsFragment extends FragmentBase implements SlidingTabStripPositionAware, CachedResourceAware {

    /**
     * Root view inflated in onCreateView; setPager looks up the tab strip and the pager inside it,
     * so setLists must not run before onCreateView.
     */
    private View mView;
    /**
     * The three tab fragments, created together in getAdapter; setLists and
     * sortListingFromCategories call them without null checks, so getAdapter must have run first.
     */
    private AdsBaseFragment mDirectMailFragment;
    private AdsBaseFragment mNewsPaperFragment;
    private AdsBaseFragment mClassCatalogFragment;
    private com.nestorledon.ezapp.base.PagerAdapter mPagerAdapter;
    /**
     * Index of the selected page: 0 direct mail, 1 newspaper, 2 class catalog, matching the order
     * in which getAdapter adds the fragments; checkForNoData and the catalog checks depend on this
     * order.
     */
    private int currentTab = 0;
    /**
     * Dialog position last confirmed with OK, or -1 before any; cancel puts the radio mark back on
     * it, and each rebuilt dialog adapter starts from it.
     */
    private int previousPositionClicked = -1;
    private AdsDialogAdapter adsDialogAdapter = null;
    /**
     * Text on the filter button; null until setupDialog fills in the default label, then kept
     * across tab changes so every tab shows the same filter name.
     */
    private String filterCategoryName = null;
    private TextView categoriesTextView = null;
    /**
     * Per-tab listing lists, cleared and refilled in place by each sort, then handed to the
     * matching tab through populateListingData.
     */
    private ArrayList<WeeklyAdPageListing> mailData = new ArrayList<WeeklyAdPageListing>();
    private ArrayList<WeeklyAdPageListing> newsData = new ArrayList<WeeklyAdPageListing>();
    private ArrayList<WeeklyAdPageListing> catalogData = new ArrayList<WeeklyAdPageListing>();

    public static AdsFragment newInstance() {
        return new AdsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ads_fragment, container, false);
        AppToolBarService.setTitle(getTitle());
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // check if WEEKLY AD data is available
        if (!CachedResourceManager.getInstance().getResourceMap().isEmpty()) {
            setLists();
        } else {
            doListingRequest();
        }
    }

    public void doListingRequest() {
        Navigator.navigate().startLoading();
        // The completion override first lets the base class handle the response, then stops the
        // indicator started above and builds the tabs from the cache.
        SimpleNetworkRequest request = new WeeklyAdRequest(){
            @Override
            public void onComplete(JsonObject resp) {
                super.onComplete(resp);
                Navigator.navigate().stopLoading();
                setLists();
            }
        };

        request.make();
    }

    public void setLists() {
        HashMap<String, List<WeeklyAdPageListing>> listingData = (HashMap<String, List<WeeklyAdPageListing>>) CachedResourceManager.getInstance().getResource("WEEKLY_ADS");
        // The lists are cleared first, so calling setLists again (each onResume) doesn't add the
        // same items a second time.
        clearListingData();
        // The initial load distributes the listings of every category, with no filter applied.
        sortInitialListingFromCategories(listingData);

        // The adapter and its three tab fragments are made only once; later calls reuse them and
        // only refresh their data.
        if(mPagerAdapter == null){
            mPagerAdapter = getAdapter();
        }
        setPager();

        mDirectMailFragment.populateListingData(mailData);
        mNewsPaperFragment.populateListingData(newsData);
        mClassCatalogFragment.populateListingData(catalogData);
    }


    /**
     * Wires the category filter onto one tab's view: sets the button label, builds a fresh dialog
     * adapter whose list is "None" followed by each category key of the cached map, and makes the
     * card button show the dialog. Categories come in HashMap iteration order, so they are not
     * sorted, but position 0 is always "None".
     */
    public void setupDialog(View v) {

        if (filterCategoryName == null) {
            filterCategoryName = getResources().getString(R.string.category_filter);
        }

        categoriesTextView = (TextView) v.findViewById(R.id.text);
        categoriesTextView.setText(filterCategoryName);

        CardView categoriesCardButton = (CardView) v.findViewById(R.id.weeklyAd_category_button);

        adsDialogAdapter = new AdsDialogAdapter(getActivity());
        adsDialogAdapter.setSelectedRadio(previousPositionClicked);
        List<String> categoryData = new ArrayList<String>();

        HashMap<String, List<WeeklyAdPageListing>> totalAds = getTotalListingData();
        categoryData.add("None"); // at top position of dialog

        for (Map.Entry category : totalAds.entrySet()) {
            categoryData.add(category.getKey().toString());
        }

        adsDialogAdapter.setDialogList(categoryData);

        Dialog dialog = createDialog(getActivity());

        categoriesCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
    }


    /**
     * Helper for creating a custom dialog
     */
    private Dialog createDialog(Activity activity) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.weekly_ad_dialog);

        ListView dialogList = (ListView) dialog.findViewById(R.id.categoriesListView);
        dialogList.setAdapter(adsDialogAdapter);
        // Tapping a row only moves the radio mark; nothing is applied until OK.
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adsDialogAdapter.setSelectedRadio(position);
            }
        });

        TextView cancel = (TextView) dialog.findViewById(R.id.weeklyAd_cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the tapped choice by restoring the last confirmed position.
                adsDialogAdapter.setSelectedRadio(previousPositionClicked);
                dialog.dismiss();
            }
        });

        TextView ok = (TextView) dialog.findViewById(R.id.weeklyAd_ok_button);
        ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Position 0 ("None") and -1 (nothing selected) both reset the label to the
                // default and show every category. For example, with the list [None, Shoes, Toys],
                // OK on position 2 labels the button "Toys" and keeps only the Toys listings.
                previousPositionClicked = adsDialogAdapter.getSelectedPosition();
                int position = adsDialogAdapter.getSelectedPosition();
                if (position != 0 && -1 != position) {
                    filterCategoryName = adsDialogAdapter.getItem(position);
                } else {
                    filterCategoryName = getString(R.string.category_filter);
                }
                categoriesTextView.setText(filterCategoryName);
                sortListingFromCategories(position, getTotalListingData());
                dialog.dismiss();
            }
        });

        return dialog;
    }


    /**
     * Rebuilds the three tab lists from all categories (selected is 0 or -1) or from the single
     * category at that dialog position, looked up by name in totalList, then pushes them to the
     * tabs. Because the name is read from adsDialogAdapter, selected must be a position in the
     * current dialog list.
     */
    public void sortListingFromCategories(int selected, HashMap<String, List<WeeklyAdPageListing>> totalList) {
        clearListingData();

        if (selected == -1 || selected == 0){
            for (Map.Entry<String, List<WeeklyAdPageListing>> category : totalList.entrySet()) {
                List<WeeklyAdPageListing> list = category.getValue();
                sortListingData(list);
            }
        } else {
            String categoryName = adsDialogAdapter.getItem(selected);
            List<WeeklyAdPageListing> list = totalList.get(categoryName);
            sortListingData(list);
        }

        if (null != mailData)
            mDirectMailFragment.populateListingData(mailData);
        if (null != newsData)
            mNewsPaperFragment.populateListingData(newsData);
        if (null != catalogData)
            mClassCatalogFragment.populateListingData(catalogData);
    }


    /**
     * Appends each listing to the one tab list whose AdsListingType value equals its type exactly,
     * which is case-sensitive and untrimmed, unlike AdsListingType.parse; listings of any other
     * type appear in no tab. It does not clear the lists, so callers clear them before a full
     * rebuild.
     */
    public void sortListingData(List<WeeklyAdPageListing> listings) {
        for (WeeklyAdPageListing item : listings) {
            if (item.getListingType().equals(AdsListingType.DIRECT_MAIL.getValue())) {
                mailData.add(item);
            } else if (item.getListingType().equals(AdsListingType.NEWSPAPER.getValue())) {
                newsData.add(item);
            } else if (item.getListingType().equals(AdsListingType.CLASS_CATALOG.getValue())) {
                catalogData.add(item);
            }
        }
    }

    private void sortInitialListingFromCategories(HashMap<String, List<WeeklyAdPageListing>> totalList) {

        for (Map.Entry<String, List<WeeklyAdPageListing>> item : totalList.entrySet()) {
            List<WeeklyAdPageListing> list = item.getValue();
            sortListingData(list);
        }
    }

    /**
     * Clears the current listing data used for DIRECT_MAIL, NEWSPAPER and CLASS_CATALOG
     */
    public void clearListingData() {
        mailData.clear();
        newsData.clear();
        catalogData.clear();
    }

    /**
     * Returns the cached listing data, grouped by category
     */
    public HashMap<String, List<WeeklyAdPageListing>> getTotalListingData() {
        // Reads the cache again on each call, so filtering always starts from the latest cached
        // map.
        HashMap<String, List<WeeklyAdPageListing>> listingData = (HashMap<String, List<WeeklyAdPageListing>>) CachedResourceManager.getInstance().getResource("WEEKLY_ADS");
        return listingData;
    }

    private com.nestorledon.ezapp.base.PagerAdapter getAdapter() {

        // Each tab gets its list and its listing-type value as its title; the add order below
        // fixes the tab positions 0 to 2.
        mDirectMailFragment = AdsTabFragment.newInstance(mailData, AdsListingType.DIRECT_MAIL.getValue());
        mNewsPaperFragment = AdsTabFragment.newInstance(newsData, AdsListingType.NEWSPAPER.getValue());
        mClassCatalogFragment = AdsTabFragment.newInstance(catalogData, AdsListingType.CLASS_CATALOG.getValue());
        ArrayList<FragmentBase> fragments = new ArrayList<>();
        fragments.add(mDirectMailFragment);
        fragments.add(mNewsPaperFragment);
        fragments.add(mClassCatalogFragment);
        // Uses the child fragment manager because the tab fragments are nested inside this
        // fragment.
        com.nestorledon.ezapp.base.PagerAdapter pagerAdapter = new com.nestorledon.ezapp.base.PagerAdapter(getChildFragmentManager());
        for (FragmentBase frag : fragments) {
            pagerAdapter.addFragment(frag);
        }
        return pagerAdapter;
    }

    /**
     * Sets up the view pager and its sliding tabs
     */
    private void setPager() {
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) mView.findViewById(R.id.tabs);
        slidingTabLayout.setCustomTabView(R.layout.tab_view_item, R.id.tab_text_active, R.id.tab_icon_active);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setIndicatorPosition(1);
        slidingTabLayout.setBackgroundResource(R.color.toolbars);
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabActive);
            }

            @Override
            public int getInactiveColor(int position){
                return getResources().getColor(R.color.tabInactive);
            }
        });

        ViewPager viewPager = (ViewPager) mView.findViewById(R.id.pager);
        viewPager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 3 keeps every tab fragment's view alive while swiping, so
        // getView() on any tab stays usable for the filter and no-data checks.
        viewPager.setOffscreenPageLimit(3);

        // set up the currently selected tab, once the pager has laid out its pages and so made
        // their views
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Same per-tab setup as onPageSelected, done for the tab shown first, which is the
                // one held in currentTab.
                View currentView = mPagerAdapter.getItem(currentTab).getView();
                setupDialog(currentView);
                if (currentTab == 2) {
                    hideFilterButton(currentView);
                }
                checkForNoData(currentView);
            }
        });

        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                Fragment view = mPagerAdapter.getItem(position);
                Log.e("", String.format("Loading view: %s(%d)", view.toString(), position));

                // Inform the child view we just loaded that it is now active.
                if(view instanceof NavigableView) {
                    ((NavigableView) view).onActive();
                }

                // currentTab must be updated before checkForNoData, because it picks the list to
                // test from this value.
                currentTab = position;
                setupDialog(view.getView());
                // Tab 2 is the class catalog tab, which gets no category filter button.
                if (currentTab == 2) {
                    hideFilterButton(view.getView());
                }
                checkForNoData(view.getView());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * Opens a notice when the current tab's list is empty. For example, after a filter whose
     * category has no newspaper listings, switching to tab 1 shows it. Any other index does
     * nothing.
     */
    private void checkForNoData(View view) {
        switch (currentTab) {
            case 0:
                if (mailData.isEmpty()) {
                    createNoDataDialog(view);
                }
                break;
            case 1:
                if (newsData.isEmpty()) {
                    createNoDataDialog(view);
                }
                break;
            case 2:
                if (catalogData.isEmpty()) {
                    createNoDataDialog(view);
                }
                break;
            default:
                break;
        }
    }

    private void createNoDataDialog(View view) {
        // Reuses the generic dialog layout as a one-button notice: the negative button and the
        // content area are hidden, the title carries the message, and OK just cancels the dialog.
        Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);

        View cancel = dialog.findViewById(R.id.negative);
        cancel.setVisibility(View.GONE);

        View okButton = dialog.findViewById(R.id.positive);
        okButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dialog.cancel();
            }
        });

        TextView titleTV = ((TextView) dialog.findViewById(R.id.title));
        titleTV.setText("We're sorry, there are currently no Ads for this category.");
        titleTV.setTypeface(Typeface.DEFAULT);
        titleTV.setTextSize(17);

        ViewGroup contentContainerView = (ViewGroup) dialog.findViewById(R.id.content);

        contentContainerView.setVisibility(View.GONE);

        dialog.show();
    }

    /**
     * Expects the tab view to contain the filter layout; it is called only for tab 2.
     */
    private void hideFilterButton(View currentView) {
        LinearLayout noClassCatalogFilterLayout = (LinearLayout) currentView.findViewById(R.id.weeklyAd_category_button_Layout);
        noClassCatalogFilterLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "Weekly Ad";
    }

    @Override
    public int getIconId() {
        return R.drawable.ic_clipboard;
    }

    @Override
    public void onActive() {}

    @Override
    public void onInactive() {}

    @Override
    public View inflate(Context context) {
        return null;
    }
}
