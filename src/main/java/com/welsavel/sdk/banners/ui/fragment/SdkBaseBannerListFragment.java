package com.welsavel.sdk.banners.ui.fragment;

import android.os.Bundle;

import com.welsavel.sdk.banners.BannerManager;
import com.welsavel.sdk.banners.request.Banner;
import com.welsavel.sdk.banners.ui_manager.BannerUiManager;
import com.welsavel.sdk.banners.ui_manager.async.AsyncBannerStoreListener;
import com.welsavel.sdk.banners.ui_manager.async.SupportAsyncBannerUiManager;
import com.welsavel.sdk.ui.SdkBaseListFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List fragment base with no-op default hooks; images are required by default, and the manager is
 * always created here.
 */
public class SdkBaseBannerListFragment extends SdkBaseListFragment {

    private BannerUiManager<?, ?> bannerUiManager;

    protected BannerManager bannerManager;

    /**
     * Forwards manager events to this fragment's overridable hooks, including flushBannerUiState
     * to onBannersDownloading.
     */
    private final AsyncBannerStoreListener storeListener = new AsyncBannerStoreListener() {
        @Override
        public void onStatusChanged(final String uiState, final Exception exception) {
            handleDownloadStatus(uiState, exception);
        }

        @Override
        public void flushBannerUiState() {
            SdkBaseBannerListFragment.this.onBannersDownloading();
        }

        @Override
        public void onBannerMapDataLoaded(HashMap<String, ArrayList<Banner>> bannerMap) {
            SdkBaseBannerListFragment.this.onReceiveBannerMap(bannerMap);
        }

        @Override
        public ArrayList<String> getDesiredBannerPositions() {
            return SdkBaseBannerListFragment.this.getBannerPositions();
        }

        @Override
        public boolean mustHaveImage() {
            return SdkBaseBannerListFragment.this.bannerMustHaveImage();
        }
    };

    /**
     * The list of desired banner positions,
     * set from the {@link #onSetDesiredBannerPositions(ArrayList)} method
     * when this fragment is created
     */
    private ArrayList<String> desiredBannerPositions = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bannerManager = BannerManager.getInstance();
        // Built after BannerManager is fetched and before the positions are filled; the manager's
        // onCreate runs last so the positions are set first.
        bannerUiManager = new SupportAsyncBannerUiManager(this, storeListener);
        onSetDesiredBannerPositions(desiredBannerPositions);
        bannerUiManager.onCreate(savedInstanceState);
    }

    /**
     * Ignores every state but "downloading" and ignores the exception; a null state throws
     * NullPointerException.
     */
    private void handleDownloadStatus(final String uiState, final Exception exception) {
        if (uiState.equals("downloading")) {
            onBannersDownloading();
        }
    }

    /**
     * The SDK has noticed that there are banners data downloading
     */
    protected void onBannersDownloading() {
        // default does nothing
    }

    /**
     * Returns the list of desired banner positions previously set by this fragment
     *
     * @return the list desired banner positions previously set by this fragment
     */
    private ArrayList<String> getBannerPositions() {
        // Hands out the same list instance the subclass filled in onCreate.
        return desiredBannerPositions;
    }

    /**
     * Called so that this fragment can fill in its list of preferred banner positions.
     *
     * @param desiredBannerPositions the list of banner positions in {@link String} form
     */
    protected void onSetDesiredBannerPositions(ArrayList<String> desiredBannerPositions) {
        // default does nothing
    }

    /**
     * Let the SDK know if we only want to display a banner that has an image associated with it.
     *
     * @return true if we want to prevent text-only banners from showing
     */
    protected boolean bannerMustHaveImage() {
        return true;
    }

    /**
     * Called when the map of banners has been loaded.
     *
     * @param bannerMap the loaded banners
     */
    protected void onReceiveBannerMap(HashMap<String, ArrayList<Banner>> bannerMap) {
        //Default is to do nothing, client apps need to override and get/display banners relevant to them
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the download receiver and may start a sync; onPause must follow to unregister
        // it.
        bannerUiManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerUiManager.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Manager state is written first, then super saves the bundle.
        bannerUiManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerUiManager.onDestroy();
    }
}
