package com.welsavel.sdk.banners.ui_manager.async;

import android.app.Activity;
import android.os.Bundle;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.banners.BannerManager;
import com.welsavel.sdk.banners.request.Banner;
import com.welsavel.sdk.banners.ui_manager.BannerUiManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @param <A> The Activity object that will be used in this class.
 */
public abstract class AbsAsyncBannerUiManager<A extends Activity> extends BannerUiManager<A, AsyncBannerStoreListener> {
    /**
     * A constant ID for the banner loader.
     */
    protected static final int LOADER_ID = 1;
    /**
     * The key used in the bundle passed to Loader to know which banner positions currently have registered banners in
     * the BannerFragment.
     */
    protected static final String BANNER_POSITIONS = "bannerPositions";
    /**
     * The key used in the bundle passed to Loader to know if the banner must have an image associated
     */
    protected static final String MUST_HAVE_IMAGE = "mustHaveImage";
    /**
     * Key for saving whether the banner loader has not been initialized yet.
     */
    protected static final String FIRST_RUN = "firstRun";
    /**
     * The bundle of arguments passed to the banner loader.
     * It is filled with the banner positions and whether the banners must have an image.
     */
    private Bundle loaderArguments;
    /**
     * Variable used to make sure the initLoader is called only on the first run.
     */
    private boolean isFirstRun = true;

    /**
     * Delegates tasks directly to BannerUiManager while setting the activity and
     * setting an AsyncBannerStoreListener object as the BannerStoreListener object.
     *
     * @param activity the activity to be used in this banner UI Manager.
     * @param callback the AsyncBannerStoreListener object to be set.
     */
    public AbsAsyncBannerUiManager(A activity, AsyncBannerStoreListener callback) {
        super(activity, callback);
        // The arguments are built once here, so later changes to the listener's positions or image
        // flag are only picked up through refreshBannersManually().
        loaderArguments = buildLoaderArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved state this is a fresh start and the loader must be initialised. After a
        // configuration change the saved flag is restored, so a loader that already exists is
        // restarted instead of initialised again.
        isFirstRun = (savedInstanceState != null)? savedInstanceState.getBoolean(FIRST_RUN) : true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the flag so onCreate() can tell a recreation apart from a first launch.
        outState.putBoolean(FIRST_RUN, isFirstRun);
    }

    /**
     * Builds a Bundle object with the current banner positions available in the AsyncBannerStoreListener object.
     * @return a Bundle object containing the current banner positions available.
     */
    private Bundle buildLoaderArguments() {
        final Bundle args = new Bundle();
        // Without a listener the bundle stays empty. Loaders then get null positions, which
        // produce an empty map, and the image flag falls back to true.
        if (callback != null) {
            args.putStringArrayList(BANNER_POSITIONS, callback.getDesiredBannerPositions());
            args.putBoolean(MUST_HAVE_IMAGE, callback.mustHaveImage());
        }
        return args;
    }

    /**
     * Reinitializes the banner positions currently available and loads the banners available.
     */
    public void refreshBannersManually() {
        // Rebuilding first makes the reload use the listener's current positions and image
        // requirement, not the ones captured at construction.
        loaderArguments = buildLoaderArguments();
        loadBanners();
    }

    /**
     * Flushes the banner UI state and loads the available banners from the banner DB.
     * It ensures that a restart is done on subsequent calls.
     */
    private void loadBanners() {
        if (callback != null) {
            // The UI is cleared before any load starts, so stale banners are never shown next to
            // the new result.
            callback.flushBannerUiState();
            // The first call creates the loader with initLoader; every later call uses
            // restartLoader so the new arguments take effect. Without a listener, nothing happens
            // and the flag stays unchanged.
            if (isFirstRun) {
                isFirstRun = false;
                initBannerLoader(LOADER_ID, loaderArguments);
            } else {
                restartBannerLoader(LOADER_ID, loaderArguments);
            }
        }
    }

    /**
     * Initializes the appropriate Loader to load the Banner objects in the background.
     *
     * @param loaderId      the id of the Loader to be used.
     * @param loaderBundle the Bundle containing the positions of the banners to be loaded.
     */
    protected abstract void initBannerLoader(final int loaderId, final Bundle loaderBundle);

    /**
     * Restarts the appropriate Loader to load the Banner objects in the background.
     *
     * @param loaderId   the id of the Loader to be used.
     * @param loaderBundle the Bundle containing the positions of the banners to be loaded.
     */
    protected abstract void restartBannerLoader(final int loaderId, final Bundle loaderBundle);
    @Override
    protected void refreshCurrentStatus(final String newStatus) {
        WelsavelSdk.getLogger().d("AbsAsyncBannerUiManager", "refreshCurrentStatus called with [" + newStatus + "]");

        // Only the terminal statuses trigger a load. An "error" status still loads, so whatever
        // the banner DB already holds gets shown.
        if (newStatus.equals("finished") || newStatus.equals("error")) {
            /*
             * We are good to load the respective banners for the configured banner positions.
			 */
            loadBanners();
        } else {
            /*
             * Otherwise, just let the parent handle the new status.
			 */
            super.refreshCurrentStatus(newStatus);
        }
    }

    /**
     * Performs the actual work to handle the banner map of banners.
     */
    protected void onHandleLoaderFinished(final HashMap<String, ArrayList<Banner>> bannerMap) {
        WelsavelSdk.getLogger().d("AbsAsyncBannerUiManager", "onLoadFinished() called.");
        // Results that arrive before the BannerManager is initialised are dropped and only logged.
        if (!BannerManager.isInitialized()) {
            WelsavelSdk.getLogger().d("AbsAsyncBannerUiManager", "BannerManager is not initialized at the moment.");
        } else {
            // The status is read again on delivery because it may have changed while the load ran
            // in the background.
            final String bannerManagerStatus = bannerManager.getCurrentStatus();
			/*
             * The refresh callback is also called when the content changes (when the banner DB version
			 * changes).
			 */
            if (bannerManagerStatus.equals("finished") || bannerManagerStatus.equals("error")) {
				/*
				 * We are good to actually load the data!
				 */
                if (callback != null) {
                    // A null result is replaced by an empty map, so the listener never receives
                    // null.
                    callback.onBannerMapDataLoaded(bannerMap == null ? new HashMap<String, ArrayList<Banner>>()
                            : bannerMap);
                }
            } else if (bannerManager.dbVersionUpgraded()) {
                // The flag is cleared before refreshing, so one upgrade causes only one forced
                // fetch.
                bannerManager.setDbVersionUpgraded(false);
                WelsavelSdk.getLogger().d("AbsAsyncBannerUiManager", "Banner DB version was upgraded. Force fetching banners...");
                if (callback != null) {
                    callback.flushBannerUiState();
                }
                // The UI is flushed and a fetch is forced because banners read from the old DB
                // version are discarded rather than delivered.
                triggerRefresh();
            }
        }
    }
}
