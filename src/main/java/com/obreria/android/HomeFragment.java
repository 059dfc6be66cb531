/*
 * Builds and refreshes the home screen from separate sources: a category tree, a banner list
 * sorted into named slots, homepage items carrying a coupon banner and section headers, two
 * recommendation placements, and the store saved in preferences. getAllContent fires every request
 * at once; each callback fills list or header fields on the fragment and then calls resetBanners,
 * resetHomepageItems or resetHeaders to turn those fields into view content and visibility. Since
 * banners and headers arrive separately, resetHeaders runs after both responses. A broadcast
 * receiver and a preference listener, held from onCreate to onDestroy, re-run parts of this on
 * logout, user saves, Radar events, smiles and store changes.
 */
package com.obreria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.obreria.android.analytics.CordialAnalytics;
import com.obreria.android.custom.FeedbackPromptView;
import com.obreria.android.custom.ProductRecommendationsLayout;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.recommendations.model.Recommendation;
import com.obreria.android.rest.ObreriaRestManager;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.Banner;
import com.obreria.android.rest.models.CouponBanner;
import com.obreria.android.rest.models.ItemsResponse;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.Category;
import com.obreria.android.rest.models.OCAPI.Customer;
import com.obreria.android.rest.models.ShopBannerResponse;
import com.obreria.android.rest.models.TextHeader;
import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FeedbackManager;
import com.obreria.android.utilities.HintManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.RadarManager;
import com.obreria.android.utilities.SmilesManager;
import com.obreria.android.utilities.StringUtils;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Relies on BaseFragment for showLoadingIndicator, hideLoadingIndicator and the hideSearchBar
 * flag; every section of the screen is bound in onCreateView and filled later by network
 * callbacks, so the view fields stay null until a view has been created.
 */
public class HomeFragment extends BaseFragment {

    ImageView imageViewWelcome;
    TextView textViewWelcome;
    NestedScrollView scrollView;
    Button buttonSignIn;
    Button buttonLogIn;
    Button buttonSeeAll;
    RecyclerView recyclerViewDepartments;
    /**
     * The category adapter reads the outer categories field on every bind, so replacing that list
     * only needs a notifyDataSetChanged to show the new items.
     */
    CategoryAdapter categoryAdapter = new CategoryAdapter();
    /**
     * Both carousel rows share one adapter class; each instance is told which banner list to read
     * through setType in onCreateView, and an instance left at the default type 0 reads the
     * carousel 2 list.
     */
    CarouselBannerAdapter carouselBannerAdapter2 = new CarouselBannerAdapter();
    CarouselBannerAdapter carouselBannerAdapter3 = new CarouselBannerAdapter();
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout relativeLayoutMyStore;
    TextView textViewMyStoreName;
    TextView textViewMyStoreHours;
    LinearLayout linearLayoutBanners;
    LinearLayout linearLayoutSmallBanner1;
    LinearLayout linearLayoutSmallBanner2;
    LinearLayout linearLayoutSmallBanner3;
    LinearLayout linearLayoutSmallBanner4;
    LinearLayout linearLayoutSmiles;
    TextView smilesDashboardLink;
    ImageView smilesRewardCount;
    TextView textViewSmiles;
    TextView carousel2BannerHeader;
    TextView carousel3BannerHeader;
    LinearLayout linearLayoutGeolocationBanner;
    LinearLayout linearLayoutShippingBanner;
    ViewPager viewPagerBanners;
    PagerAdapter pagerAdapter;
    TabLayout tabLayoutDots;
    RecyclerView carousel2RecyclerView;
    RecyclerView carousel3RecyclerView;
    CardView homeLargeBannerCardView;
    TextView twoByOneHeader1;
    TextView twoByOneHeader2;
    TextView twoByOneBody1;
    TextView twoByOneBody2;
    TextView twoByOneTitleText;
    LinearLayout twoByOneLayout1;
    LinearLayout twoByOneLayout2;
    LinearLayout home2x1Layout;
    LinearLayout couponBannerLayout;
    TextView couponBannerHeader;
    LinearLayout couponBanner;
    TextView couponType;
    View couponBannerInnerBorder1;
    TextView couponBannerTitle;
    TextView couponBannerBody;
    View couponBannerInnerBorder2;
    TextView couponBannerCTA;
    LinearLayout carousel2Layout;
    LinearLayout carousel3Layout;
    ProductRecommendationsLayout recommendationLayout;
    ProductRecommendationsLayout recommendationLayout2;

    Fragment homeFrag = this;


    /**
     * Never changed in this class, so while it stays true, scrolling back to within 3 dp of the
     * top undoes the search bar padding and the margin shift.
     */
    boolean headerShowing = true;

    /**
     * Replaced wholesale by getCategories with the child list of the response, which may be null;
     * the adapter's item count treats null as zero.
     */
    List<Category> categories = new ArrayList<>();
    /**
     * Name of the root category from the last category response; See All only reports the category
     * view to analytics once this is non-empty.
     */
    String categoryName = "";
    /**
     * Catch-all for banners whose location names none of the slots below; banners with no location
     * at all are dropped rather than added here.
     */
    List<Banner> banners = new ArrayList<>();
    /**
     * Each slot list holds banners from the most recent getBanners response whose location matched
     * that slot; all are cleared together before refilling, so a slot missing from a response ends
     * up empty.
     */
    List<Banner> homeFeaturedBanners = new ArrayList<>();
    List<Banner> homeCarouselBanners = new ArrayList<>();
    List<Banner> homeSmall1Banners = new ArrayList<>();
    List<Banner> homeSmall2Banners = new ArrayList<>();
    List<Banner> homeSmall3Banners = new ArrayList<>();
    List<Banner> homeSmall4Banners = new ArrayList<>();
    List<Banner> homeGeolocationBanners = new ArrayList<>();
    List<Banner> homeGeoCompetitorBanners = new ArrayList<>();
    List<Banner> storyBanners = new ArrayList<>();
    /**
     * Replaced by getItems with a copy of the response's coupon list, or an empty list, so it is
     * not null afterwards; only its first entry is displayed.
     */
    List<CouponBanner> couponBanners = new ArrayList<>();
    List<Banner> homeCarousel2Banners = new ArrayList<>();
    List<Banner> homeCarousel3Banners = new ArrayList<>();
    List<Banner> homeLargeBanners = new ArrayList<>();
    List<Banner> home2x1Banners = new ArrayList<>();
    /**
     * Last store read from the MY_STORE preference; resetMyStore leaves it at its previous value
     * when the key is absent, and its onboarding branch writes it back.
     */
    Location location = null;
    /**
     * These three header texts are cleared to null when getItems starts and filled by its
     * response; resetHeaders shows a header only when its text is non-null and its section has
     * content.
     */
    String carousel2Header;
    String carousel3Header;
    String largeBannerHeader;
    int headerHeight;

    /**
     * Configures the shared ToolBar singleton for this screen: no search bar, white notification
     * and shopping bag buttons, and the title icon.
     */
    @Override
    public void setupToolBar()
    {
        ToolBar.getInstance().hideSearchBar();
        ToolBar.getInstance().enableLeftNavNotificationsWhite();
        ToolBar.getInstance().enableRightNavShoppingBagWhite();
        ToolBar.getInstance().showTitleIcon();
        ToolBar.getInstance().enableDefaultTrigger();
    }

    /**
     * Registration happens once per fragment instance rather than per view, so the receiver and
     * preference listener stay active across any number of onCreateView calls until onDestroy
     * removes them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    /**
     * Sets the inherited hideSearchBar flag before delegating to the base reset, and refreshes the
     * smiles banner each time the toolbar is reset.
     */
    @Override
    public void resetToolbar() {
        hideSearchBar = true;
        ToolBar.getInstance().hideSearchBar();
        resetSmilesBanner();
        super.resetToolbar();
    }

    /**
     * Binds every view, wires the listeners, then calls getAllContent near the end, because the
     * request callbacks write straight into the view fields bound above and into adapters already
     * attached to their lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        HintManager.getInstance().updateContext(getActivity(), getContext());
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        imageViewWelcome = view.findViewById(R.id.imageViewWelcome);
        textViewWelcome = view.findViewById(R.id.textViewWelcome);
        buttonSignIn = view.findViewById(R.id.buttonSignIn);
        buttonLogIn = view.findViewById(R.id.buttonLogIn);
        buttonSeeAll = view.findViewById(R.id.buttonSeeAll);
        linearLayoutGeolocationBanner = view.findViewById(R.id.linearLayoutGeolocationBanner);
        recyclerViewDepartments = view.findViewById(R.id.recyclerViewDepartments);
        linearLayoutShippingBanner = view.findViewById(R.id.linearLayoutShippingBanner);
        linearLayoutBanners = view.findViewById(R.id.linearLayoutBanners);
        viewPagerBanners = view.findViewById(R.id.viewPagerBanners);
        tabLayoutDots = view.findViewById(R.id.tabLayoutDots);
        relativeLayoutMyStore = view.findViewById(R.id.relativeLayoutMyStore);
        textViewMyStoreName = view.findViewById(R.id.textViewMyStoreName);
        textViewMyStoreHours = view.findViewById(R.id.textViewMyStoreHours);
        linearLayoutSmallBanner1 = view.findViewById(R.id.linearLayoutSmallBanner1);
        linearLayoutSmallBanner2 = view.findViewById(R.id.linearLayoutSmallBanner2);
        linearLayoutSmallBanner3 = view.findViewById(R.id.linearLayoutSmallBanner3);
        linearLayoutSmallBanner4 = view.findViewById(R.id.linearLayoutSmallBanner4);
        linearLayoutSmiles = view.findViewById(R.id.linearLayoutSmiles);
        smilesDashboardLink = view.findViewById(R.id.smilesDashboardLink);
        smilesRewardCount = view.findViewById(R.id.smilesRewardCount);
        textViewSmiles = view.findViewById(R.id.textViewSmiles);
        // Held in a final local so the scroll listener below can change its padding.
        final FrameLayout searchInput = view.findViewById(R.id.searchBarLayout);
        couponBannerLayout = view.findViewById(R.id.couponBannerLayout);
        couponBannerHeader = view.findViewById(R.id.couponBannerHeader);
        couponBanner = view.findViewById(R.id.couponBanner);
        couponType = view.findViewById(R.id.couponType);
        couponBannerInnerBorder1 = view.findViewById(R.id.couponBannerInnerBorder1);
        couponBannerTitle = view.findViewById(R.id.couponBannerTitle);
        couponBannerBody = view.findViewById(R.id.couponBannerBody);
        couponBannerInnerBorder2 = view.findViewById(R.id.couponBannerInnerBorder2);
        couponBannerCTA = view.findViewById(R.id.couponBannerCTA);
        carousel2Layout = view.findViewById(R.id.carousel2Layout);
        carousel2BannerHeader = view.findViewById(R.id.carousel2BannerHeader);
        carousel2RecyclerView = view.findViewById(R.id.carousel2RecyclerView);
        twoByOneTitleText = view.findViewById(R.id.twoByOneTitleText);
        homeLargeBannerCardView = view.findViewById(R.id.homeLargeBannerCardView);
        home2x1Layout = view.findViewById(R.id.home2x1Layout);
        twoByOneLayout1 = view.findViewById(R.id.twoByOneLayout1);
        twoByOneHeader1 = view.findViewById(R.id.twoByOneHeader1);
        twoByOneBody1 = view.findViewById(R.id.twoByOneBody1);
        twoByOneLayout2 = view.findViewById(R.id.twoByOneLayout2);
        twoByOneHeader2 = view.findViewById(R.id.twoByOneHeader2);
        twoByOneBody2 = view.findViewById(R.id.twoByOneBody2);
        carousel3Layout = view.findViewById(R.id.carousel3Layout);
        carousel3BannerHeader = view.findViewById(R.id.carousel3BannerHeader);
        carousel3RecyclerView = view.findViewById(R.id.carousel3RecyclerView);
        recommendationLayout = view.findViewById(R.id.recommendationLayout);
        recommendationLayout2 = view.findViewById(R.id.recommendationLayout2);

        //removes the conflict from 2 scrollable containers
        recyclerViewDepartments.setFocusable(false);
        carousel2RecyclerView.setFocusable(false);
        carousel3RecyclerView.setFocusable(false);

        headerHeight = ViewFactory.dpToPx(118);

        scrollView = view.findViewById(R.id.scrollView);

        // Inbox content is requested for any signed-in user, while the plus-customer check also
        // needs a shop customer id, since checkObreriaPlusCustomer requests the customer by that
        // id.
        if (AccountManager.getInstance().isSignedIn()) {
            AccountManager.getInstance().getInboxContent();
            final String shopCustomerId = AccountManager.getInstance().getShopCustomerId();
            if (shopCustomerId != null) {
                checkObreriaPlusCustomer();
            }
        }

        //Adjusts the search bar padding and the scroll view margin depending on the scroll position
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // Past 3 dp of scroll the search bar gets a 2 dp bottom padding and the scroll
                // view's top margin becomes -2 dp, so the space added under the bar is taken back
                // from the scroll view and the content below does not shift down.
                if(scrollView.getScrollY() > ViewFactory.dpToPx(3)) {
                    //add a small bottom padding to the search bar
                    searchInput.setPadding(0, 0, 0, ViewFactory.dpToPx(2));
                    //stretch the scroll view to encapsulate old top padding
                    layoutParams.topMargin = ViewFactory.dpToPx(-2);
                }
                else {
                    if(headerShowing) {
                        //clear the search bar's padding
                        searchInput.setPadding(0, 0, 0, 0);
                        //restore the scroll view to its original size
                        layoutParams.topMargin = 0;
                    }
                }
                // The layout params object is changed in place above; setting it again makes the
                // scroll view lay out with the new margin.
                scrollView.setLayoutParams(layoutParams);
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        // getAllContent itself calls setRefreshing(false), so the swipe spinner stops at once and
        // the fragment's own loading indicator is what shows while the requests run.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showLoadingIndicator();
                getAllContent();
                resetSmilesBanner();
            }
        });

        recyclerViewDepartments.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewDepartments.setAdapter(categoryAdapter);

        // The type must be set before the adapter is attached, because getItemCount and
        // onBindViewHolder pick their banner list from it.
        carouselBannerAdapter2.setType(CarouselBannerAdapter.CAROUSEL2);
        carousel2RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        carousel2RecyclerView.setAdapter(carouselBannerAdapter2);

        carouselBannerAdapter3.setType(CarouselBannerAdapter.CAROUSEL3);
        carousel3RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        carousel3RecyclerView.setAdapter(carouselBannerAdapter3);

        // The dots are tabs built from the pager's adapter; when resetBanners swaps in a new
        // adapter, the tab layout rebuilds its dots from that one.
        tabLayoutDots.setupWithViewPager(viewPagerBanners);

        // Picks between the greeting and the sign-in buttons from the current sign-in state; the
        // broadcast receiver calls this again after logout or saved user info.
        resetWelcome();

        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.getInstance().showJasRegistrationUI();
            }
        });
        buttonLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.getInstance().showJasLoginUI(false);
            }
        });

        buttonSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the fragment is hosted by MainActivity, which resolves the
                // "shop" link; analytics is sent only after a category response has supplied both
                // the list and a name.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.handleLink("shop");
                if(categories != null && categories.size() > 0 && !categoryName.isEmpty()) {
                    AnalyticsManager.getInstance().trackViewCategory_ixleza(categories, categoryName);
                }
            }
        });

        // Opens the store locator, and when a store is already saved, switches the locator's pager
        // to its second page without animation.
        View.OnClickListener locatorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final LocatorFragment fragment = new LocatorFragment();
                NavigationManager.getInstance().add(fragment);

                // The page switch is posted 500 ms later rather than made at once, so it runs
                // after the newly added locator fragment has had time to come up and build its
                // pager.
                final Handler handler = new Handler();
                if (PreferencesManager.getInstance().contains("MY_STORE")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragment.viewPagerLocator.setCurrentItem(1, false);
                        }
                    }, 500);
                }

                AnalyticsManager.getInstance().logEvent("homepage_tiles", "Homepage Interaction", "Homepage Tiles", "My Store");
            }
        };
        relativeLayoutMyStore.setOnClickListener(locatorClickListener);

        // Content is loaded on every view creation, so returning to a rebuilt home view requests
        // fresh categories, banners, items and recommendations.
        getAllContent();
        AnalyticsManager.getInstance().trackHomeScreen_ixleza();

        View searchInputWidget = view.findViewById(R.id.searchInput);
        // The search field works as a button: the release point decides between barcode scanning
        // and text search, and the release is consumed so the field is not used for typing.
        searchInputWidget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                EditText editText = (EditText)view;
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Index 2 of getCompoundDrawables is the right-hand drawable, which the field
                    // must have. A release within that drawable's width plus 8 px of the field's
                    // right edge opens the scanner; with getRight() at 1000 and a 60 px icon the
                    // threshold is 932, so raw x 950 opens the barcode screen and raw x 900 opens
                    // search.
                    if (event.getRawX() >= (editText.getRight() - editText.getCompoundDrawables()[2].getBounds().width() - 8))
                    {
                        BarcodeFragment barcodeFragment = new BarcodeFragment();
                        NavigationManager.getInstance().slideUp(barcodeFragment);
                    }
                    else
                    {
                        SearchFragment searchFragment = new SearchFragment();
                        NavigationManager.getInstance().add(searchFragment);
                    }
                    // Clearing focus and hiding the cursor keep the field from looking active, and
                    // returning true consumes the release; other actions return false so the field
                    // still receives the press.
                    editText.clearFocus();
                    editText.setCursorVisible(false);
                    AnalyticsManager.getInstance().logHeaderEvent("Search");
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    /**
     * Fetches the customer record asynchronously and stores its plus-customer flag under
     * IS_JOANNPLUS only when the response carries one; a failed call or a missing flag leaves any
     * previously stored value as it was.
     */
    private void checkObreriaPlusCustomer() {
        Callback<Customer> callback = new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Customer customer = response.body();
                    if (customer != null && customer.getC_isObreriaPlusCustomer() != null) {
                        PreferencesManager.getInstance().putBoolean("IS_JOANNPLUS", customer.getC_isObreriaPlusCustomer());
                    }
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                Timber.e(t);
            }
        };
        OCAPIManager.getInstance().getCustomer(AccountManager.getInstance().getShopCustomerId(), callback);
    }

    /**
     * Removes the receiver and preference listener registered in onCreate, then disposes the
     * shared recommendations singleton that getRecommendations used.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver();
        ObreriaRecommendations.INSTANCE.dispose();
        super.onDestroy();
    }

    /**
     * The store line is refreshed on every resume, and a feedback prompt is inserted directly
     * above the geolocation banner when FeedbackManager says one should show.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetMyStore();
        ViewGroup content = (ViewGroup) linearLayoutGeolocationBanner.getParent();
        int banner = content.indexOfChild(linearLayoutGeolocationBanner);
        // Looking at the child just before the geo banner stops repeated resumes from stacking
        // prompts. With the geo banner at index 5, child 4 is checked; if it is not a prompt, one
        // is added at index 5 and the banner moves to 6. With the banner at index 0,
        // getChildAt(-1) gives null, which fails instanceof, so a prompt is added.
        if (FeedbackManager.getInstance().shouldShowPrompt() && !(content.getChildAt(banner - 1) instanceof FeedbackPromptView)) {
            content.addView(FeedbackPromptView.getView(getContext()), banner);
        }
    }

    /**
     * Listens for logout, saved user info and Radar events through the in-app broadcast manager,
     * and for preference changes.
     */
    void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_LOGOUT");
        intentFilter.addAction("USER_INFO_SAVED");
        intentFilter.addAction("RADAR_EVENT_RECEIVED");
        // Unregistering first means a second call leaves one registration instead of two, which
        // would deliver each broadcast twice; unregistering a receiver that is not registered does
        // nothing.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    /**
     * A Radar event only affects which geolocation banner applies, so it just re-runs resetBanners
     * from the lists already loaded; the other two actions are a logout or a user save, which
     * reload everything and redraw the welcome and smiles areas.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction() != null && intent.getAction().equals("RADAR_EVENT_RECEIVED")) {
                resetBanners();
            } else {
                resetWelcome();
                getAllContent();
                resetSmilesBanner();
            }
        }
    };

    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // key can be null when all preferences are cleared on newer Android versions, so the
            // constant is compared against it.
            if("SMILES_MISSIONS".equals(key)) {
                // The two keys are checked separately, so a change event only triggers the refresh
                // that matches its key.
                resetSmilesBanner();
            }
            if("MY_STORE".equals(key)) {
                resetMyStore();
            }
        }
    };

    /**
     * Item views come from recycler_item_shop_category and are bound by position from the outer
     * categories list.
     */
    class CategoryAdapter extends RecyclerView.Adapter {
        public CategoryAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shop_category, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            viewHolder.setPosition(position);
            final Category category = categories.get(position);
            viewHolder.bindData(category);
        }

        @Override
        public int getItemCount() {
            // getCategories may set the list to null when a response has no children, so that case
            // counts as empty.
            return categories == null ? 0 : categories.size();
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imageViewCategory;
        TextView textViewCategory;

        CategoryViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            imageViewCategory = view.findViewById(R.id.imageViewCategory);
            textViewCategory = view.findViewById(R.id.textViewCategory);
        }

        /**
         * The ends get an 8 dp outer margin, with 3 dp elsewhere: in a list of three, position 0
         * gets left 8 and position 2 gets right 8. A single item matches position 0 first, so it
         * gets 8 dp on the left and 3 dp on the right. Middle positions are left with the margins
         * their params already hold.
         */
        public void setPosition(int position) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int smallMargin = ViewFactory.dpToPx(3);
            int largeMargin = ViewFactory.dpToPx(8);
            if (position == 0) {
                params.setMargins(largeMargin, smallMargin, smallMargin, smallMargin);
            }
            else if (position == categories.size()-1) {
                params.setMargins(smallMargin,smallMargin, largeMargin, smallMargin);
            }
            view.setLayoutParams(params);
        }

        public void bindData(final Category category) {
            // Glide needs a context, so a holder bound while the fragment is detached skips the
            // image load but still sets the name and click listener.
            if(getContext() != null) {
                Glide.with(getContext())
                        .load(category.resolveThumbnail())
                        .placeholder(R.drawable.obreria_profile)
                        .error(R.drawable.obreria_profile)
                        .fitCenter()
                        .into(imageViewCategory);
            }

            textViewCategory.setText(category.getName());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation here only happens when OCAPIUtils.handleCategoryRedirect returns
                    // false; then a category with subcategories opens a second-level category
                    // list, and a leaf opens its product list and reports the browse through
                    // CordialAnalytics.
                    if (!OCAPIUtils.handleCategoryRedirect(category.getId())) {
                        if(category.getCategories() != null && category.getCategories().size() > 0) {
                            AnalyticsManager.getInstance().trackCategoryScreen_ixleza();
                            AnalyticsManager.getInstance().trackViewCategory_ixleza(category.getCategories(), category.getName());
                            ShopCategoriesFragment fragment = new ShopCategoriesFragment();
                            fragment.categoryId = category.getId();
                            fragment.categoryName = category.getName();
                            fragment.categoryLevel = 2;
                            NavigationManager.getInstance().add(fragment);
                        }
                        else {
                            ShopProductsFragment fragment = new ShopProductsFragment();
                            fragment.setCategoryId(category.getId(), category.getName(), null);
                            NavigationManager.getInstance().add(fragment);
                            CordialAnalytics.INSTANCE.trackCategoryBrowse(category);
                        }
                    }
                }
            });
        }
    }

    /**
     * The pager builds one of these per carousel banner and sets the fields directly after
     * construction. They are not saved in arguments, so a fragment recreated by the system comes
     * back with a null banner, builds no view, and is removed when the pager is next reset.
     */
    public static class BannerFragment extends Fragment {
        /**
         * Both fields are set by BannerPagerAdapter.getItem right after construction; position is
         * the banner's index in the carousel and is passed on to the banner view.
         */
        Banner banner;
        int position;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (banner == null) {
                return null;
            }
            // The label "ha2" and the position are passed to ViewFactory as given.
            return ViewFactory.getBannerView(banner, getActivity(), getContext(), container, "ha2", position);
        }
    }

    /**
     * Count and items are read live from homeCarouselBanners. FragmentPagerAdapter keeps the
     * fragments it has made and finds them again by position, so new banners appear only through
     * the replacement adapter that resetBanners creates.
     */
    class BannerPagerAdapter extends FragmentPagerAdapter {

        BannerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override
        public int getCount() {
            return homeCarouselBanners.size();
        }

        @Override
        public Fragment getItem(int i) {
            BannerFragment f = new BannerFragment();
            f.banner = homeCarouselBanners.get(i);
            f.position = i;
            return f;
        }
    }

    /**
     * Serves either carousel 2 or carousel 3 depending on type, rebinding from the matching outer
     * list each time, so notifyDataSetChanged is enough after getBanners refills that list.
     */
    class CarouselBannerAdapter extends RecyclerView.Adapter {
        public static final int CAROUSEL2 = 0;
        public static final int CAROUSEL3 = 1;

        int type;

        public CarouselBannerAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_banner_with_caption, parent, false);
            return new CarouselBannerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CarouselBannerViewHolder viewHolder = (CarouselBannerViewHolder) holder;
            viewHolder.setPosition(position, type);
            List<Banner> banners = type == CAROUSEL2 ? homeCarousel2Banners : homeCarousel3Banners;
            final Banner banner = banners.get(position);
            viewHolder.bindData(banner);
        }

        @Override
        public int getItemCount() {
            List<Banner> banners = type == CAROUSEL2 ? homeCarousel2Banners : homeCarousel3Banners;
            return banners.size();
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    class CarouselBannerViewHolder extends RecyclerView.ViewHolder {
        View view;
        int position;
        int type;
        ImageView imageView;
        TextView headlineTextView;
        TextView bodyTextView;

        public CarouselBannerViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            imageView       = view.findViewById(R.id.imageView);
            headlineTextView     = view.findViewById(R.id.headlineTextView);
            bodyTextView    = view.findViewById(R.id.bodyTextView);
        }

        /**
         * Stores position and type for later binding and gives the first and last cards outer
         * margins of 12 dp, with 4 dp elsewhere. With five banners size is 4, so index 0 gets a 12
         * dp left margin and index 4 a 12 dp right one; a single banner only takes the first
         * branch.
         */
        public void setPosition(int position, int type) {
            this.position = position;
            this.type = type;

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int smallMargin = ViewFactory.dpToPx(4);
            int largeMargin = ViewFactory.dpToPx(12);
            List<Banner> banners = type == CarouselBannerAdapter.CAROUSEL2 ? homeCarousel2Banners : homeCarousel3Banners;
            int size = banners.size() - 1;
            if (position==0) {
                params.setMargins(largeMargin, smallMargin, smallMargin, smallMargin);
            }
            else if (position==size) {
                params.setMargins(smallMargin, smallMargin, largeMargin, smallMargin);
            }
            view.setLayoutParams(params);
        }

        /**
         * Loads just the first asset's image, with the top corners rounded by 4 dp, and fills the
         * caption from the banner itself; the banner must be non-null since headline and body are
         * read outside the check.
         */
        public void bindData(final Banner banner) {
            if (banner != null && banner.getAssets().size() > 0) {
                Asset asset = banner.getAssets().get(0);

                String name = asset.getName();
                String[] parts = name.split("_");
                String bannerName = parts[0] + "_" + (position + 1);

                RoundedCornersTransformation transformation = new RoundedCornersTransformation(ViewFactory.dpToPx(4), 0, RoundedCornersTransformation.CornerType.TOP);
                // An empty asset link skips the Picasso request; the link itself must be non-null
                // for equals to be called.
                if (!asset.getLink().equals("")) {
                    Picasso.get().load(asset.getLink())
                            .transform(transformation)
                            .noFade()
                            .fit()
                            .centerInside()
                            .into(imageView);
                }
            }

            headlineTextView.setText(banner.getHeadline());
            bodyTextView.setText(banner.getBody());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String,String> bannerData = new HashMap<String, String>();
                    String linkTo = banner.getLink()!=null ? banner.getLink() : "";
                    bannerData.put("c_appLinkTo", linkTo);
                    bannerData.put("c_appImageName", banner.getName());

                    // Navigation happens only for a non-empty link, but the promotional click is
                    // tracked for every tap.
                    if(banner.getLink() != null && !banner.getLink().equals("")) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.handleLink(banner.getLink());
                    }

                    AnalyticsManager.getInstance().trackPromotionalBannerClick(banner);
                }
            });
        }
    }

    /**
     * Rebuilds every banner section from the slot lists filled by getBanners. Each section is
     * hidden first and shown only if its list has what it needs, so an empty slot ends hidden. The
     * isAdded check covers callbacks and broadcasts that arrive after the fragment has been
     * removed from its activity.
     */
    public void resetBanners() {
        if(!isAdded()) {
            return;
        }

        boolean show2x1 = false;

        carousel2Layout.setVisibility(View.GONE);
        carousel3Layout.setVisibility(View.GONE);

        if(homeCarousel2Banners.size() > 0) {
            carousel2Layout.setVisibility(View.VISIBLE);
            carouselBannerAdapter2.notifyDataSetChanged();
        }

        if(homeCarousel3Banners.size() > 0) {
            carousel3Layout.setVisibility(View.VISIBLE);
            carouselBannerAdapter3.notifyDataSetChanged();
        }

        // The old adapter is dropped and its cached pages removed before a new adapter is created,
        // because a FragmentPagerAdapter finds its pages again by tag and would keep the old banners.
        viewPagerBanners.setAdapter(null);
        FragmentTransaction bannerTransaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof BannerFragment) {
                bannerTransaction.remove(fragment);
            }
        }
        // The removal runs synchronously so the old pages are gone before the new adapter
        // instantiates any; allowing state loss lets this run from a network callback that lands
        // after the state was saved.
        bannerTransaction.commitNowAllowingStateLoss();
        pagerAdapter = new BannerPagerAdapter(getChildFragmentManager());
        viewPagerBanners.setAdapter(pagerAdapter);
        // The pager shows with at least one carousel banner and the dots only with two or more,
        // since a single page needs no indicator.
        viewPagerBanners.setVisibility(View.GONE);
        if(homeCarouselBanners.size() > 0) {
            viewPagerBanners.setVisibility(View.VISIBLE);
        }

        tabLayoutDots.setVisibility(View.GONE);
        if(homeCarouselBanners.size() > 1) {
            tabLayoutDots.setVisibility(View.VISIBLE);
        }

        // Each small slot shows only the first banner for its location; removing old children
        // before adding means a refresh replaces the banner instead of stacking a second one.
        linearLayoutSmallBanner1.setVisibility(View.GONE);
        if(homeSmall1Banners.size() > 0) {
            linearLayoutSmallBanner1.setVisibility(View.VISIBLE);
            final View view = ViewFactory.getBannerView(homeSmall1Banners.get(0), getActivity(), getContext(), linearLayoutSmallBanner1, "Banner 1");
            linearLayoutSmallBanner1.removeAllViews();
            linearLayoutSmallBanner1.addView(view);
        }

        linearLayoutSmallBanner2.setVisibility(View.GONE);
        if(homeSmall2Banners.size() > 0) {
            linearLayoutSmallBanner2.setVisibility(View.VISIBLE);
            final View view = ViewFactory.getBannerView(homeSmall2Banners.get(0), getActivity(), getContext(), linearLayoutSmallBanner2, "Banner 2");
            linearLayoutSmallBanner2.removeAllViews();
            linearLayoutSmallBanner2.addView(view);
        }

        linearLayoutSmallBanner3.setVisibility(View.GONE);
        if(homeSmall3Banners.size() > 0) {
            linearLayoutSmallBanner3.setVisibility(View.VISIBLE);
            final View view = ViewFactory.getBannerView(homeSmall3Banners.get(0), getActivity(), getContext(), linearLayoutSmallBanner3, "Banner 3");
            linearLayoutSmallBanner3.removeAllViews();
            linearLayoutSmallBanner3.addView(view);
        }

        linearLayoutSmallBanner4.setVisibility(View.GONE);
        if(homeSmall4Banners.size() > 0) {
            linearLayoutSmallBanner4.setVisibility(View.VISIBLE);
            final View view = ViewFactory.getBannerView(homeSmall4Banners.get(0), getActivity(), getContext(), linearLayoutSmallBanner4, "Banner 4");
            linearLayoutSmallBanner4.removeAllViews();
            linearLayoutSmallBanner4.addView(view);
        }

        ((View)homeLargeBannerCardView.getParent()).setVisibility(View.GONE);
        // The card's parent holds both the large banner and the 2x1 row, so it is hidden first and
        // shown at the end only if either section rendered; an empty large list and a single 2x1
        // banner leave both hidden and the parent stays gone.
        homeLargeBannerCardView.setVisibility(View.GONE);

        if(homeLargeBanners.size() > 0) {
            homeLargeBannerCardView.setVisibility(View.VISIBLE);

            final View view = ViewFactory.getBannerViewNoPadding(homeLargeBanners.get(0), getActivity(), getContext(), homeLargeBannerCardView, "Home Large");
            homeLargeBannerCardView.removeAllViews();
            homeLargeBannerCardView.addView(view);

            show2x1 = true;
        }

        home2x1Layout.setVisibility(View.GONE);
        // The 2x1 row needs at least two banners and uses only the first two.
        if(home2x1Banners.size() > 1) {
            home2x1Layout.setVisibility(View.VISIBLE);

            Banner banner1 = home2x1Banners.get(0);
            Banner banner2 = home2x1Banners.get(1);

            // Each column keeps its caption layout as its last child and the banner image at index
            // 0. On first render the column is [caption] and the image is inserted to give [image,
            // caption]; on refresh the count is 2, so the old image at 0 is removed first. A
            // banner with no assets adds no image, leaving only the caption.
            if(twoByOneLayout1.getChildCount() > 1) twoByOneLayout1.removeViewAt(0);
            if(banner1.getAssets().size() > 0) {
                final View view1 = ViewFactory.getBannerViewNoPadding(banner1, getActivity(), getContext(), twoByOneLayout1, "2x1 First");
                twoByOneLayout1.addView(view1, 0);
            }

            if(twoByOneLayout2.getChildCount() > 1) twoByOneLayout2.removeViewAt(0);
            if(banner2.getAssets().size() > 0) {
                final View view2 = ViewFactory.getBannerViewNoPadding(banner2, getActivity(), getContext(), twoByOneLayout2, "2x1 Second");
                twoByOneLayout2.addView(view2, 0);
            }

            // The cast relies on the last child of each column being the caption LinearLayout that
            // holds the header and body texts.
            LinearLayout layout1 = (LinearLayout)twoByOneLayout1.getChildAt(twoByOneLayout1.getChildCount()-1);
            LinearLayout layout2 = (LinearLayout)twoByOneLayout2.getChildAt(twoByOneLayout2.getChildCount()-1);

            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);

            // the caption rows are only shown when both banners have a headline or a body
            boolean headersEmpty1 = true;
            boolean headersEmpty2 = true;

            twoByOneHeader1.setVisibility(View.GONE);
            if(banner1.getHeadline() != null && banner1.getHeadline().length() > 0) {
                headersEmpty1 = false;
                twoByOneHeader1.setVisibility(View.VISIBLE);
                twoByOneHeader1.setText(banner1.getHeadline());
            }

            twoByOneHeader2.setVisibility(View.GONE);
            if(banner2.getHeadline() != null && banner2.getHeadline().length() > 0) {
                headersEmpty2 = false;
                twoByOneHeader2.setVisibility(View.VISIBLE);
                twoByOneHeader2.setText(banner2.getHeadline());
            }

            twoByOneBody1.setVisibility(View.GONE);
            if(banner1.getBody() != null && banner1.getBody().length() > 0) {
                headersEmpty1 = false;
                twoByOneBody1.setVisibility(View.VISIBLE);
                twoByOneBody1.setText(banner1.getBody());
            }

            twoByOneBody2.setVisibility(View.GONE);
            if(banner2.getBody() != null && banner2.getBody().length() > 0) {
                headersEmpty2 = false;
                twoByOneBody2.setVisibility(View.VISIBLE);
                twoByOneBody2.setText(banner2.getBody());
            }

            if(!headersEmpty1 && !headersEmpty2) {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
            }

            show2x1 = true;
        }

        if(show2x1) {
            ((View) homeLargeBannerCardView.getParent()).setVisibility(View.VISIBLE);
        }

        // The flag is reset to false on every pass and set true only when the banner for a visit
        // at an Obreria place is chosen; a competitor banner leaves it false.
        PreferencesManager.getInstance().putBoolean("GEO_BANNER_PRESENT", false);

        Banner banner = null;

        // The Obreria place banner takes priority over the competitor one; when neither applies
        // the banner stays null and resetGeolocationBanner only clears the slot.
        if(homeGeolocationBanners.size() > 0 && RadarManager.isVisitingPlaceObreria()) {
            banner = homeGeolocationBanners.get(0);
            PreferencesManager.getInstance().putBoolean("GEO_BANNER_PRESENT", true);
        }
        else if(homeGeoCompetitorBanners.size() > 0 && RadarManager.isVisitingPlaceCompetitor()) {
            banner = homeGeoCompetitorBanners.get(0);
        }

        resetGeolocationBanner(banner);
    }

    /**
     * Clears the geo slot, asks for the shipping banner again, then adds the given banner if any.
     * getShopBanner hides the shipping banner at once and its listener declines to show it while
     * isShowingGeo is true, whereas a competitor geo banner can share the screen with it.
     */
    public void resetGeolocationBanner(Banner banner) {
        linearLayoutGeolocationBanner.removeAllViews();
        getShopBanner();
        if(banner != null) {
            // Hides the shipping banner when the geolocation banner shows
            if(RadarManager.isVisitingPlaceObreria()) {
                linearLayoutShippingBanner.setVisibility(View.GONE);
            }
            final View view = ViewFactory.getBannerView(banner, getActivity(), getContext(), linearLayoutGeolocationBanner, "Geo Banner");
            linearLayoutGeolocationBanner.addView(view);
        }
    }

    /**
     * The badge is hidden and the click listener set at once; when a campaign is available,
     * missions are loaded and the listener fills in the badge and text and shows the banner,
     * otherwise the banner is hidden.
     */
    public void resetSmilesBanner() {
        smilesRewardCount.setVisibility(View.GONE);
        linearLayoutSmiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmilesFragment fragment = new SmilesFragment();
                NavigationManager.getInstance().slideUp(fragment);
                AnalyticsManager.getInstance().logEvent("rewards_smilescta", "Rewards and Coupons", "Smiles Dashboard CTA Click", "Home");
            }
        });
        if(SmilesManager.getInstance().isCampaignAvailable()) {
            SmilesManager.getInstance().enqueue(false, new SmilesManager.Listener() {
                @Override
                public void onMissionsLoaded(boolean complete) {
                    // Missions load asynchronously, so the result is dropped if the fragment has
                    // been detached by then.
                    if(!isAdded()) {
                        return;
                    }
                    int notificationCount = SmilesManager.getInstance().getNotificationCount();
                    if(notificationCount > 0) {
                        smilesRewardCount.setVisibility(View.VISIBLE);
                        smilesRewardCount.setImageDrawable(ViewFactory.getCircleIconBlack(getActivity(), notificationCount));
                    }
                    else {
                        smilesRewardCount.setVisibility(View.GONE);
                    }

                    // A banner message from SmilesManager wins; without one, an empty reward id
                    // gets the sign-up text and any other id gets the dashboard text.
                    String bannerText = SmilesManager.getInstance().getBannerMessage();
                    if(bannerText != null) {
                        textViewSmiles.setText(bannerText);
                    }
                    else {
                        if(SmilesManager.getInstance().getUserRewardId().isEmpty()) {
                            textViewSmiles.setText("Thank you for signing up. We are working on crafting your new OBRERIA Smiles account.");
                        }
                        else {
                            textViewSmiles.setText("Check your dashboard for available rewards and upcoming missions.");
                        }
                    }

                    linearLayoutSmiles.setVisibility(View.VISIBLE);
                }
            });
        }
        else {
            if(linearLayoutSmiles.getVisibility() == View.VISIBLE) {
                linearLayoutSmiles.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows only the first coupon banner, each part visible only when its text is non-empty; the
     * first divider follows the type text and the second follows the call-to-action. Headers are
     * redrawn afterwards since they are hidden above.
     */
    public void resetHomepageItems(){
        couponBannerLayout.setVisibility(View.GONE);
        carousel2BannerHeader.setVisibility(View.GONE);
        carousel3BannerHeader.setVisibility(View.GONE);
        twoByOneTitleText.setVisibility(View.GONE);

        if (couponBanners.size() > 0) {
            final CouponBanner banner = couponBanners.get(0);

            couponBannerHeader.setVisibility(banner.getHeader() != null && banner.getHeader().length() > 0 ? View.VISIBLE : View.GONE);
            couponType.setVisibility(banner.getType() != null && banner.getType().length() > 0 ? View.VISIBLE : View.GONE);
            couponBannerInnerBorder1.setVisibility(banner.getType() != null && banner.getType().length() > 0 ? View.VISIBLE : View.GONE);
            couponBannerTitle.setVisibility(banner.getTitle() != null && banner.getTitle().length() > 0 ? View.VISIBLE : View.GONE);
            couponBannerBody.setVisibility(banner.getBody() != null && banner.getBody().length() > 0 ? View.VISIBLE : View.GONE);
            couponBannerCTA.setVisibility(banner.getCta() != null && banner.getCta().length() > 0 ? View.VISIBLE : View.GONE);
            couponBannerInnerBorder2.setVisibility(banner.getCta() != null && banner.getCta().length() > 0 ? View.VISIBLE : View.GONE);

            couponBannerHeader.setText(banner.getHeader());
            couponType.setText(banner.getType());
            couponBannerTitle.setText(banner.getTitle());
            couponBannerBody.setText(banner.getBody());
            couponBannerCTA.setText(banner.getCta());

            couponBannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a coupon without a link do nothing: no navigation and no analytics.
                    if(banner.getLink() != null && !banner.getLink().equals("")) {
                        String assetLink = banner.getLink() != null ? banner.getLink() : "";
                        AnalyticsManager.getInstance().logEvent("homepage_tiles",
                                "Homepage Interaction",
                                "Homepage Tiles",
                                "Coupon Banner | " + assetLink);
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.handleLink(banner.getLink());

                        AnalyticsManager.getInstance().trackPromotionalBannerClick(banner);
                    }
                }
            });

            couponBannerLayout.setVisibility(View.VISIBLE);
        }

        resetHeaders();
    }

    /**
     * Each header is shown only when its text arrived and its section has content; the large
     * header uses the same test resetBanners uses to show the large and 2x1 group. Both getBanners
     * and getItems call this, so whichever finishes last decides: items first with a carousel 2
     * header but no banners leaves it hidden, and the later banner response shows it.
     */
    public void resetHeaders() {
        carousel2BannerHeader.setVisibility(View.GONE);
        carousel3BannerHeader.setVisibility(View.GONE);
        twoByOneTitleText.setVisibility(View.GONE);

        if (carousel2Header != null && homeCarousel2Banners.size() > 0) {
            carousel2BannerHeader.setText(carousel2Header);
            carousel2BannerHeader.setVisibility(View.VISIBLE);
        }
        if (carousel3Header != null && homeCarousel3Banners.size() > 0) {
            carousel3BannerHeader.setText(carousel3Header);
            carousel3BannerHeader.setVisibility(View.VISIBLE);
        }
        if (largeBannerHeader != null && (homeLargeBanners.size() > 0 || home2x1Banners.size() > 1)) {
            twoByOneTitleText.setText(largeBannerHeader);
            twoByOneTitleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Signed in: a greeting with the user's first name and their first photo cropped to a circle,
     * or the default picture when there is none. Signed out: the registration and login buttons
     * instead.
     */
    public void resetWelcome() {
        if (AccountManager.getInstance().isSignedIn()) {
            User user = AccountManager.getInstance().getApiUser();
            textViewWelcome.setText(getString(R.string.home_welcome, user.getFirstName()));
            if (user.getUserPhoto().size() > 0) {
                Picasso.get().load(user.getUserPhoto().get(0).getLink()).transform(new CropCircleTransformation()).noFade().into(imageViewWelcome);
            } else {
                imageViewWelcome.setImageResource(R.drawable.profile_default);
            }
            textViewWelcome.setVisibility(View.VISIBLE);
            imageViewWelcome.setVisibility(View.VISIBLE);
            buttonLogIn.setVisibility(View.GONE);
            buttonSignIn.setVisibility(View.GONE);
        } else {
            textViewWelcome.setVisibility(View.GONE);
            imageViewWelcome.setVisibility(View.GONE);
            buttonLogIn.setVisibility(View.VISIBLE);
            buttonSignIn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the swipe spinner, shows the loading indicator and starts Radar tracking, then fires
     * the four content requests without waiting for one another, and finally asks AccountManager
     * to update the saved store.
     */
    public void getAllContent() {
        swipeRefreshLayout.setRefreshing(false);
        showLoadingIndicator();
        RadarManager.trackNow();
        getCategories();
        getBanners();
        getItems();
        getRecommendations();
        AccountManager.getInstance().updateMyStore();
    }

    /**
     * Requests the "shopping" category; on success keeps its name, passes its product flags to
     * OCAPIManager, and filters its children into the department row. A failed call only hides the
     * indicator and logs.
     */
    public void getCategories() {
        Callback<Category> callback = new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                if(response.isSuccessful() && response.body() != null) {
                    Category category = response.body();
                    categoryName = category.getName();
                    OCAPIManager.getInstance().setCategoryProductFlags(category.getCProductFlags());
                    categories = category.getCategories();
                    if(categories != null) {
                        Iterator<Category> categoryIterator = categories.iterator();
                        while (categoryIterator.hasNext()) {
                            Category category1 = categoryIterator.next();
                            // Removal goes through the iterator so the list can shrink while it is
                            // walked; children a, personalized-fabric and one flagged
                            // doNotShowInApp leave just a.
                            if(category1.getId().equals("personalized-fabric") || category1.getDoNotShowInApp()) {
                                categoryIterator.remove();
                            }
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                    hideLoadingIndicator();
                }
            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {
                hideLoadingIndicator();
                Timber.e(t);
            }
        };

        OCAPIManager.getInstance().getCategoryById("shopping", 2, callback);
    }

    /**
     * Shows the saved store's address and today's hours, or a Find a Store prompt when none is
     * saved.
     */
    public void resetMyStore() {
        if (PreferencesManager.getInstance().contains("MY_STORE")) {
            textViewMyStoreHours.setVisibility(View.VISIBLE);
            location = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
            // address2 is preferred when it is non-empty; otherwise address1 is shown.
            String address = StringUtils.isNullOrEmpty(location.getAddress2()) ? location.getAddress1() : location.getAddress2();
            textViewMyStoreName.setText(address);
            // The array starts on Sunday to match Calendar.DAY_OF_WEEK, which runs from 1 for
            // Sunday to 7 for Saturday, so day - 1 indexes it: a Tuesday gives 3 and picks the
            // Tuesday entry at index 2.
            String[] hours = {
                    location.getSunopen() + " - " + location.getSunclose(),
                    location.getMonopen() + " - " + location.getMonclose(),
                    location.getTueopen() + " - " + location.getTueclose(),
                    location.getWedopen() + " - " + location.getWedclose(),
                    location.getThuopen() + " - " + location.getThuclose(),
                    location.getFriopen() + " - " + location.getFriclose(),
                    location.getSatopen() + " - " + location.getSatclose()
            };
            Calendar cal = Calendar.getInstance();
            int day = cal.get(Calendar.DAY_OF_WEEK);
            String todayHours = hours[day - 1];
            // A day with empty open and close strings yields " - ", which trims to "-" and is
            // blanked, leaving just "Open Today ".
            if (todayHours.trim().equals("-")) todayHours = "";
            String openHoursString = "Open Today " + todayHours;
            // Store notes or holiday hours add an underlined update link whose %s is filled with
            // the primary red colour. %X prints the ARGB int with its alpha, so an opaque colour
            // such as 0xFF112233 gives FF112233 and substring(2) leaves 112233 for the font tag.
            // Within this branch a temporarily closed store replaces the whole line with a red
            // closed message.
            if ((location.getNotes() != null && !location.getNotes().isEmpty()) || !location.getHolidayhours().isEmpty()) {
                openHoursString = openHoursString + "<br/><font color=\"#%s\"><u>View Important Store Update</u></font>";
                if (location.getTemporarilyclosed()) {
                    int primaryRedColor = ContextCompat.getColor(textViewMyStoreHours.getContext(), R.color.primaryRed);
                    openHoursString = String.format("<font color=\"#%s\">This store is temporarily closed.</font>", String.format("%X", primaryRedColor).substring(2));
                } else {
                    openHoursString = String.format(openHoursString, String.format("%X", ContextCompat.getColor(textViewMyStoreHours.getContext(), R.color.primaryRed)).substring(2));
                }
            }
            // Html.fromHtml turns the br, font and u tags into styled text.
            textViewMyStoreHours.setText(Html.fromHtml(openHoursString));
        }
        else {
            textViewMyStoreName.setText("Find a Store");
            textViewMyStoreHours.setVisibility(View.GONE);
        }

        // When WelcomeActivity.fromNewOnboardingScreen is set and a store has been read, its
        // client key is sent through AccountManager and the store is saved again with a timestamp
        // in whole seconds; the flag is cleared either way so this runs once per setting.
        if(WelcomeActivity.fromNewOnboardingScreen) {
            if(location != null) {
                AccountManager.getInstance().sendMyStoreUpdate(location.getClientkey());
                PreferencesManager.getInstance().putObject("MY_STORE", location);
                PreferencesManager.getInstance().putInt("MY_STORE_LAST_UPDATE", (int) (System.currentTimeMillis() / 1000));
            }
            WelcomeActivity.fromNewOnboardingScreen = false;
        }
    }

    /**
     * Same test resetBanners uses to choose the Obreria place geolocation banner; the shipping
     * banner listener consults it.
     */
    public boolean isShowingGeo() {
        return homeGeolocationBanners.size() > 0 && RadarManager.isVisitingPlaceObreria();
    }

    /**
     * Hides the shipping banner, then asks PreferencesManager for the shop banner set. The
     * response's categories map gives the key of the shipping banner within its banners map; the
     * banner is shown only if found, the fragment is still added, and no Obreria geo banner
     * applies.
     */
    void getShopBanner()
    {
        linearLayoutShippingBanner.setVisibility(View.GONE);
        PreferencesManager.getInstance().getShopBanners(new PreferencesManager.ShopBannerListener() {
            @Override
            public void shopBannerReceived(ShopBannerResponse shopBannerResponse) {
                if (shopBannerResponse.getCategories().containsKey("shipping_banner")) {
                    Banner banner = shopBannerResponse.getBanners().get(shopBannerResponse.getCategories().get("shipping_banner"));
                    if (banner != null && isAdded() && !isShowingGeo()) {
                        final View view = ViewFactory.getShippingBannerView(banner, getActivity(), getContext(), linearLayoutShippingBanner);
                        linearLayoutShippingBanner.removeAllViews();
                        linearLayoutShippingBanner.addView(view);
                        linearLayoutShippingBanner.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Fetches every banner in one request and sorts them into the slot lists by their location
     * string, then redraws banners and headers. An unsuccessful response shows the database error
     * dialog and leaves the lists and views as they were.
     */
    public void getBanners() {
        Callback<List<Banner>> callback = new Callback<List<Banner>>() {
            @Override
            public void onResponse(Call<List<Banner>> call, Response<List<Banner>> response) {
                if(response.isSuccessful() && response.body() != null) {
                    Timber.d("%s", response.body());
                    // All lists are cleared before sorting so a slot the new response lacks ends
                    // up empty rather than keeping old banners.
                    homeFeaturedBanners.clear();
                    homeCarouselBanners.clear();
                    homeSmall1Banners.clear();
                    homeSmall2Banners.clear();
                    homeSmall3Banners.clear();
                    homeSmall4Banners.clear();
                    homeGeolocationBanners.clear();
                    homeGeoCompetitorBanners.clear();
                    storyBanners.clear();
                    banners.clear();
                    homeCarousel2Banners.clear();
                    homeCarousel3Banners.clear();
                    homeLargeBanners.clear();
                    home2x1Banners.clear();

                    for(Banner banner : response.body()) {
                        if(banner.getLocation() != null) {
                            switch(banner.getLocation()) {
                                case "Home Featured":
                                    homeFeaturedBanners.add(banner);
                                    break;
                                case "Home Geolocation":
                                    homeGeolocationBanners.add(banner);
                                    break;
                                case "Home Geo Competitor":
                                    homeGeoCompetitorBanners.add(banner);
                                    break;
                                case "Stories Featured":
                                    storyBanners.add(banner);
                                    break;
                                case "Home Small 1":
                                    homeSmall1Banners.add(banner);
                                    break;
                                case "Home Small 2":
                                    homeSmall2Banners.add(banner);
                                    break;
                                case "Home Small 3":
                                    homeSmall3Banners.add(banner);
                                    break;
                                case "Home Small 4":
                                    homeSmall4Banners.add(banner);
                                    break;
                                case "Home Carousel":
                                    homeCarouselBanners.add(banner);
                                    break;
                                case "Home Carousel 2":
                                    homeCarousel2Banners.add(banner);
                                    break;
                                case "Home Carousel 3":
                                    homeCarousel3Banners.add(banner);
                                    break;
                                case "Home Large":
                                    homeLargeBanners.add(banner);
                                    break;
                                case "Home 2x1":
                                    home2x1Banners.add(banner);
                                    break;
                                default:
                                    HomeFragment.this.banners.add(banner);
                            }
                        }
                    }
                    resetBanners();
                    resetHeaders();
                    hideLoadingIndicator();
                }
                else {
                    DialogManager.getInstance().showDataBaseError();
                }
            }

            @Override
            public void onFailure(Call<List<Banner>> call, Throwable t) {
                hideLoadingIndicator();
                Timber.e(t);
            }
        };
        ObreriaRestManager.getAllBanners(callback);
    }

    /**
     * Headers and coupons are cleared before the request, so an unsuccessful response redraws with
     * nothing: resetHomepageItems then hides the coupon banner and every header.
     */
    public void getItems() {
        couponBanners.clear();
        carousel2Header = null;
        carousel3Header = null;
        largeBannerHeader = null;
        Callback<ItemsResponse> callback = new Callback<ItemsResponse>() {
            @Override
            public void onResponse(Call<ItemsResponse> call, Response<ItemsResponse> response) {
                if(response.isSuccessful() && response.body() != null) {
                    Timber.d("%s", response.body());
                    List<TextHeader> headers = response.body().getTextHeaders();
                    couponBanners = response.body().getCouponBanners();
                    // A null coupon list becomes empty, and a non-null one is copied so later
                    // clear calls act on the fragment's own list.
                    couponBanners = couponBanners == null ? new ArrayList<>() : new ArrayList<>(couponBanners);
                    if (headers == null) headers = new ArrayList<>();
                    for (TextHeader header : headers) {
                        switch(header.getLocation()) {
                            case "Home Carousel 2":
                                carousel2Header = header.getHeader();
                                break;
                            case "Home Carousel 3":
                                carousel3Header = header.getHeader();
                                break;
                            case "Home Large Banner":
                                largeBannerHeader = header.getHeader();
                                break;
                        }
                    }
                }
                else {
                    DialogManager.getInstance().showDataBaseError();
                }
                // Runs after both successful and unsuccessful responses; only onFailure skips the
                // redraw.
                resetHomepageItems();
                hideLoadingIndicator();
            }

            @Override
            public void onFailure(Call<ItemsResponse> call, Throwable t) {
                hideLoadingIndicator();
                Timber.e(t);
            }
        };
        ObreriaRestManager.getHomepageItems(callback);
    }

    /**
     * Loads two recommendation placements independently and hands each result to its own layout;
     * the lambdas return Unit.INSTANCE because the callback is a Kotlin function type.
     */
    private void getRecommendations() {
        ObreriaRecommendations.INSTANCE.getRecommendations("app-home-one", (Recommendation recommendation) -> {
            recommendationLayout.setRecommendations(recommendation);
            return Unit.INSTANCE;
        });
        ObreriaRecommendations.INSTANCE.getRecommendations("app-home-two", (Recommendation recommendation) -> {
            recommendationLayout2.setRecommendations(recommendation);
            return Unit.INSTANCE;
        });
    }
}
