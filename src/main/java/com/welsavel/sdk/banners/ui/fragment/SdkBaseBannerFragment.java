package com.welsavel.sdk.banners.ui.fragment;

import android.os.Bundle;

import com.welsavel.sdk.banners.BannerManager;
import com.welsavel.sdk.banners.request.Banner;
import com.welsavel.sdk.banners.ui_manager.BannerUiManager;
import com.welsavel.sdk.banners.ui_manager.async.AsyncBannerStoreListener;
import com.welsavel.sdk.banners.ui_manager.async.SupportAsyncBannerUiManager;
import com.welsavel.sdk.ui.SdkBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Abstract variant: subclasses must supply all four hooks, and the manager is always created, so
 * lifecycle calls need no null checks.
 */
public abstract class SdkBaseBannerFragment extends SdkBaseFragment {

    private BannerUiManager<?,?> bannerUiManager;

    protected BannerManager bannerManager;

    /**
     * Bridges manager events to the abstract hooks; flushBannerUiState reuses
     * onBannersDownloading.
     */
    private final AsyncBannerStoreListener storeListener = new AsyncBannerStoreListener() {
        @Override
        public void onStatusChanged(final String uiState, final Exception exception) {
            handleDownloadStatus(uiState, exception);
        }

        @Override
        public void flushBannerUiState() {
            SdkBaseBannerFragment.this.onBannersDownloading();
        }

        @Override
        public void onBannerMapDataLoaded(HashMap<String, ArrayList<Banner>> bannerMap) {
            SdkBaseBannerFragment.this.onReceiveBannerMap(bannerMap);
        }

        @Override
        public ArrayList<String> getDesiredBannerPositions() {
            return SdkBaseBannerFragment.this.getBannerPositions();
        }

        @Override
        public boolean mustHaveImage() {
            return SdkBaseBannerFragment.this.bannerMustHaveImage();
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
        bannerUiManager = new SupportAsyncBannerUiManager(this, storeListener);
        // The subclass fills the positions list before the manager's onCreate so it is ready when
        // the manager asks for it.
        onSetDesiredBannerPositions(desiredBannerPositions);
        bannerUiManager.onCreate(savedInstanceState);
    }

    private void handleDownloadStatus(final String uiState,
                                      final Exception exception) {
        // Only "downloading" triggers the hook; a null state would throw.
        if (uiState.equals("downloading")) {
            onBannersDownloading();
        }
    }

    protected abstract void onBannersDownloading();

    /**
     * Returns the list of desired banner positions previously set by this fragment
     *
     * @return the list desired banner positions previously set by this fragment
     */
    private ArrayList<String> getBannerPositions() {
        // Returns the live list, so the manager sees the same instance the subclass filled.
        return desiredBannerPositions;
    }

    protected abstract void onSetDesiredBannerPositions(ArrayList<String> desiredBannerPositions);

    /**
     * Let the SDK know if we only want to display a banner that has an image associated with it.
     *
     * @return true if we want to prevent text-only banners from showing
     */
    protected abstract boolean bannerMustHaveImage();

    /**
     * Called when the map of banners has been loaded.
     *
     * @param bannerMap the loaded banners
     */
    protected abstract void onReceiveBannerMap(HashMap<String, ArrayList<Banner>> bannerMap);

    @Override
    public void onResume() {
        super.onResume();
        bannerUiManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerUiManager.onPause();
    }

    /**
     * Manager state is written before super saves the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        bannerUiManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerUiManager.onDestroy();
    }
}
