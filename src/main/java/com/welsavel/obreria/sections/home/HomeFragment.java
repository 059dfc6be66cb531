/*
 * Builds the home screen: either the favorite store's city and state with a link to its detail, or
 * a card for choosing a favorite, followed by fetched banners. The banner callback keeps the
 * response map in the static bannerListMap and calls populateBanners. That method sorts the
 * entries by key into short, full and carousel banners, stacks short and full ones as clickable
 * images, and turns carousel ones into BannerViewFragment pages. A static Timer then advances the
 * pager every 3000 ms on the UI thread until onDestroyView cancels it.
 */
package com.welsavel.obreria.sections.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.obreria.AppToolBarService;
import com.welsavel.obreria.MainActivity;
import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.R;
import com.welsavel.obreria.banners.CarouselBanner;
import com.welsavel.obreria.sections.stores.StoresAdapter;
import com.welsavel.obreria.settings.SettingsManager;
import com.welsavel.obreria.utils.Metrics;
import com.welsavel.obreria.utils.network.RequestCallbackFacade;
import com.welsavel.sdk.banners.BannerManager;
import com.welsavel.sdk.banners.request.Banner;
import com.welsavel.sdk.banners.request.BannersResponse;
import com.welsavel.sdk.stores.request.Store;
import com.koushikdutta.ion.Ion;
import com.nestorledon.ezapp.FragmentBase;
import com.nestorledon.ezapp.base.PagerAdapter;
import com.nestorledon.ezapp.base.widgets.slidingtab.SlidingTabLayout;
import com.nestorledon.ezapp.base.widgets.slidingtab.SlidingTabStripPositionAware;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends FragmentBase implements SlidingTabStripPositionAware {

    public static final String TAG = HomeFragment.class.getCanonicalName();
    /**
     * Each banner map key is classified by substring, checking carousel first, then full, then
     * short. A key containing more than one of these goes to the first match, and a key containing
     * none is ignored.
     */
    private static final String BANNER_FULL = "full_";
    private static final String BANNER_SHORT = "short_";
    private static final String BANNER_CAROUSEL = "carousel_";
    /**
     * Static, so it is shared by every instance and holds whichever response arrived last; each
     * successful fetch replaces it.
     */
    public static Map<String, List<Banner>> bannerListMap;

    private PagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Static, so a timer started by any instance is cancelled by the next startBannerTimer or
     * stopBannerTimer call.
     */
    private static Timer timer;
    /**
     * Index of the next page the timer shows; RunTimer resets it to 0 once it reaches the page
     * count.
     */
    private int pagerNumber = 0;
    private View mView;
    private int mBannerActiveColor;
    private int mBannerInactiveColor;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.home_fragment, container, false);

        AppToolBarService.setTitle(getResources().getString(R.string.app_long_name));
        // Must run after mView is inflated, because it looks up the favorite-store views inside
        // it.
        toggleFavoriteStoreView();
        // The colors are read once here because the tab colorizer returns them later from its
        // callbacks.
        mBannerActiveColor = getResources().getColor(R.color.bannerTabActive);
        mBannerInactiveColor = getResources().getColor(R.color.bannerTabInactive);

        // Request banners for view
        requestBanners();

        Metrics.trackSection("Home");
        return mView;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Clears the indicator that requestBanners started, in case the view goes before the
        // response arrives, and cancels the timer so it stops changing pages.
        Navigator.navigate().stopLoading();
        stopBannerTimer();
    }

    @Override
    public View inflate(Context context) {
        return null;
    }

    @Override
    public void onActive() {

    }

    @Override
    public void onInactive() {

    }


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getIconId() {
        return 0;
    }

    /*
     * Private Methods
     */

    private void toggleFavoriteStoreView(){
        // Read fresh from settings each time the view is created, so a newly chosen favorite shows
        // on the next visit.
        final Store store = SettingsManager.getInstance().getFavoriteStore();
        if (store != null) {
            View v1 = mView.findViewById(R.id.storeFavoriteLayout);
            View v2 = mView.findViewById(R.id.storeAddFavoriteLayout);
            View v3 = mView.findViewById(R.id.infoIcon);
            //noinspection ResourceType
            v1.setVisibility(View.VISIBLE);
            //noinspection ResourceType
            v2.setVisibility(View.GONE);
            //noinspection ResourceType
            v3.setVisibility(View.VISIBLE);

            // Set label
            TextView favStoreTv = (TextView) v1.findViewById(R.id.storeFavoriteDisplayText);
            favStoreTv.setText(String.format("%s, %s", store.getCity(), store.getState()));

            // map icon used to navigate to store detail
            v3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.navigate().toStoreDetail(store);
                }
            });
        } else {
            // With no favorite store, only the add card gets a listener; the other views keep
            // their visibility from the layout.
            View v = mView.findViewById(R.id.storeAddFavoriteCard);
            v.setOnClickListener(StoresAdapter.getSelectFavoriteStoreClickListener());
        }

    }

    private void requestBanners() {
        Navigator.navigate().startLoading();
        // Both callback paths call stopLoading, so the indicator started here is cleared whether
        // the fetch succeeds or fails.
        BannerManager.getInstance().fetchBanners(responseCB);
    }

    private final RequestCallbackFacade<BannersResponse> responseCB = new RequestCallbackFacade<BannersResponse>() {
        @Override
        public void onComplete(BannersResponse res) {
            // Use the banners in the response's banner map
            bannerListMap = res.getBannerMap();
            // An empty map is only logged and the banner area is left as inflated; loading still
            // stops below.
            if (bannerListMap.isEmpty()) {
                Log.e(TAG, "Banner list is empty.");
            } else
                populateBanners();

            Navigator.navigate().stopLoading();
        }

        @Override
        public void onError(int statusCode, String code, Exception cause) {
            code = code == null ? "" : code;
            cause = cause == null ? new Exception("") : cause;
            Log.e(TAG, String.format("Error (%d): %s - %s", statusCode, code, cause.getMessage()));
            Navigator.navigate().stopLoading();
        }
    };


    private void populateBanners() {
        // Also guards against a response that arrives after the fragment's view has been
        // destroyed.
        if (getView() == null || bannerListMap == null || bannerListMap.isEmpty())
            return;
        List<Banner> carouselBanners = new ArrayList<Banner>();
        List<Banner> fullBanners = new ArrayList<Banner>();
        List<Banner> shortBanners = new ArrayList<Banner>();

        for (Map.Entry<String, List<Banner>> kvp : bannerListMap.entrySet()) {
            if (kvp.getKey().contains(BANNER_CAROUSEL))
                carouselBanners.addAll(kvp.getValue());
            else if (kvp.getKey().contains(BANNER_FULL)) {
                fullBanners.addAll(kvp.getValue());
            } else if (kvp.getKey().contains(BANNER_SHORT)) {
                shortBanners.addAll(kvp.getValue());
            }
        }

        ViewGroup vg = (ViewGroup) mView.findViewById(R.id.bannerContainer);
        // Cleared first so that a second populate does not stack duplicate banners.
        vg.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // getDimension returns pixels as a float, truncated here; the same margin is put above and
        // below every banner.
        int padding = (int) getActivity().getResources().getDimension(R.dimen.marginSmall);
        params.setMargins(0, padding, 0, padding);

        // Short banners are added before full banners, so they appear above them in the container.
        for (final Banner b : shortBanners) {
            setBanner(vg, b, params);
        }

        // Sort full banners before populating.
        Collections.sort(fullBanners, new Comparator<Banner>() {
            @Override
            public int compare(Banner b1, Banner b2) {
                // Each full banner's position must be "full_" followed by an integer, or parseInt
                // throws. Comparing numbers puts "full_10" after "full_2", whereas comparing
                // strings would put it first.
                int pos1 = Integer.parseInt(b1.getPosition().replace(BANNER_FULL, ""));
                int pos2 = Integer.parseInt(b2.getPosition().replace(BANNER_FULL, ""));
                return pos1 < pos2 ? -1 : pos1 > pos2 ? 1 : 0;
            }
        });
        for (final Banner b : fullBanners) {
            setBanner(vg, b, params);
        }

        // The child fragment manager is used because the pages are nested inside this fragment.
        mPagerAdapter = new PagerAdapter(getChildFragmentManager());

        for (final Banner b : carouselBanners) {
            // The fields are copied into a CarouselBanner so the banner can travel in the page's
            // argument bundle as a parcelable.
            CarouselBanner banner = new CarouselBanner(b.getId(), b.getLabel(), b.getPosition(), b.getScriptType(), b.getScriptValue(), b.getImageUrl());
            BannerViewFragment frag = new BannerViewFragment();
            Bundle args = new Bundle();
            args.putParcelable(BannerViewFragment.BANNER, banner);
            frag.setArguments(args);
            mPagerAdapter.addFragment(frag);
        }

        // Banner carousel
        mViewPager = (ViewPager) getActivity().findViewById(R.id.bannerPager);
        if (mViewPager == null)
            return;

        mViewPager.setAdapter(mPagerAdapter);
        // Runs after setAdapter, so the tab strip is built from pages the pager already has.
        configureTabIndicater();

        // Start carousel banner timer
        startBannerTimer();
    }

    private void startBannerTimer() {
        // Cancelling first keeps only one timer running. A fresh Timer is needed because a
        // cancelled one cannot be scheduled again.
        stopBannerTimer();
        timer = new Timer();
        // The first tick runs immediately, then one every 3000 ms.
        timer.schedule(new RunTimer(), 0, 3000);
    }

    private void stopBannerTimer() {
        if (timer != null)
            timer.cancel();
    }

    private void setBanner(ViewGroup vg, final Banner b, LinearLayout.LayoutParams params) {
        // The root of home_banner must be an ImageView for this cast; each banner gets its own
        // inflated view.
        ImageView bv = (ImageView) getActivity().getLayoutInflater().inflate(R.layout.home_banner, null, false);

        vg.addView(bv, params);
        Ion.with(bv).load(b.getImageUrl());
        bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).handleWelsavelActions(b.getScriptType(), b.getScriptValue());
                Metrics.trackSection("Banner", b.getPosition(), String.valueOf(b.getId()));
            }
        });
    }

    private void configureTabIndicater() {
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) mView.findViewById(R.id.tabs);
        slidingTabLayout.setCustomTabView(R.layout.home_banner_tab_view, R.id.tab_text_active, R.id.tab_icon_active);
        slidingTabLayout.setIndicatorPosition(1);
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab position uses the same active color, and every inactive tab the same
                // inactive color.
                return mBannerActiveColor;
            }

            @Override
            public int getInactiveColor(int i) {
                return mBannerInactiveColor;
            }

        });
        slidingTabLayout.setViewPager(mViewPager);
    }

    /**
     * An inner class, so it reads this fragment's pager, adapter and counter fields directly.
     */
    class RunTimer extends TimerTask {
        @Override
        public void run() {
            try {
                // TimerTask runs on the timer's background thread, so the page change is posted to
                // the UI thread. Any exception thrown while posting is logged instead of stopping
                // the timer.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // With 3 pages, the ticks show pages 0, 1 and 2. The fourth tick only
                        // resets the counter, so page 2 stays one extra period before page 0 shows
                        // again.
                        if (pagerNumber < mPagerAdapter.getCount())
                            mViewPager.setCurrentItem(pagerNumber++);
                        else
                            pagerNumber = 0;
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

}
