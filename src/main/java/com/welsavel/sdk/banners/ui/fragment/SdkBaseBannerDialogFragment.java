package com.welsavel.sdk.banners.ui.fragment;

import android.os.Bundle;

import com.welsavel.sdk.banners.BannerManager;
import com.welsavel.sdk.banners.request.Banner;
import com.welsavel.sdk.banners.ui_manager.BannerUiManager;
import com.welsavel.sdk.banners.ui_manager.async.AsyncBannerStoreListener;
import com.welsavel.sdk.banners.ui_manager.async.SupportAsyncBannerUiManager;
import com.welsavel.sdk.ui.SdkBaseDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dialog fragment base whose hooks all have no-op defaults, so subclasses override only what they
 * need; bannerMustHaveImage defaults to true.
 */
public class SdkBaseBannerDialogFragment extends SdkBaseDialogFragment {

    private BannerUiManager<?, ?> bannerUiManager;

    protected BannerManager bannerProvHelper;

    /**
     * Bridges manager events back to the fragment's overridable hooks; it is created with the
     * fragment, so it exists before onCreate builds the manager.
     */
    private final AsyncBannerStoreListener storeListener = new AsyncBannerStoreListener() {
        @Override
        public void onStatusChanged(final String uiState, final Exception exception) {
            handleDownloadStatus(uiState, exception);
        }

        @Override
        public void flushBannerUiState() {
            SdkBaseBannerDialogFragment.this.onBannersDownloading();
        }

        @Override
        public void onBannerMapDataLoaded(HashMap<String, ArrayList<Banner>> bannerMap) {
            SdkBaseBannerDialogFragment.this.onReceiveBannerMap(bannerMap);
        }

        @Override
        public ArrayList<String> getDesiredBannerPositions() {
            return SdkBaseBannerDialogFragment.this.getBannerPositions();
        }

        @Override
        public boolean mustHaveImage() {
            return SdkBaseBannerDialogFragment.this.bannerMustHaveImage();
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

        // The positions list must be filled before the manager's onCreate, since the manager can
        // ask for it through the listener.
        bannerProvHelper = BannerManager.getInstance();
        bannerUiManager = createBannerUiManager();
        onSetDesiredBannerPositions(desiredBannerPositions);

        // Every lifecycle call checks for null because a subclass may override
        // createBannerUiManager and return null to opt out of banner handling.
        if (bannerUiManager != null) {
            bannerUiManager.onCreate(savedInstanceState);
        }
    }

    /**
     * Override point; returning null disables all banner lifecycle work in this fragment.
     */
    protected SupportAsyncBannerUiManager createBannerUiManager() {
        return new SupportAsyncBannerUiManager(this, storeListener);
    }

    /**
     * Only the exact "downloading" state reaches the hook; other states and the exception are
     * ignored, and a null uiState throws here.
     */
    private void handleDownloadStatus(final String uiState,
                                      final Exception exception) {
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
        // Returns the live list, not a copy, so later changes by the subclass are seen by the
        // manager.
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

        if (bannerUiManager != null) {
            bannerUiManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (bannerUiManager != null) {
            bannerUiManager.onPause();
        }
    }

    /**
     * The manager writes its state before super saves the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (bannerUiManager != null) {
            bannerUiManager.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // super runs first, then the manager drops its broadcast manager reference.
        super.onDestroy();

        if (bannerUiManager != null) {
            bannerUiManager.onDestroy();
        }
    }
}
