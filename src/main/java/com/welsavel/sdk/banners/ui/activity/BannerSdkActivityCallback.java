package com.welsavel.sdk.banners.ui.activity;

import com.welsavel.sdk.banners.request.Banner;
import com.welsavel.sdk.ui.SdkActivityCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callbacks a banner-aware activity implements so the shared delegate can ask it for positions and
 * the image rule, and pass it loaded banners and download notices.
 */
interface BannerSdkActivityCallback extends SdkActivityCallback {

    /**
     * Called when the map of banners has been loaded.
     *
     * @param bannerMap the loaded banners
     */
    void onReceiveBannerMap(HashMap<String, ArrayList<Banner>> bannerMap);

    /**
     * Called so that an activity can fill in its list of preferred banner positions.
     *
     * @param desiredBannerPositions the list of banner positions in {@link String} form
     */
    void onSetDesiredBannerPositions(ArrayList<String> desiredBannerPositions);

    /**
     * Let the SDK know if we only want to display a banner that has an image associated with it.
     *
     * @return true if we want to prevent text-only banners from showing
     */
    boolean bannerMustHaveImage();

    /**
     * The SDK has noticed that there are banners data downloading
     */
    void onBannersDownloading();
}
