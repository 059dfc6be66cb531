package com.welsavel.sdk.banners.ui_manager.async;

import com.welsavel.sdk.banners.request.Banner;
import com.welsavel.sdk.banners.ui_manager.BannerStoreListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An AsyncBannerStoreListener is able to provide the desired banner positions it is interested in.
 * It also contains a method that is called when new banner data is loaded into memory.
 */
public interface AsyncBannerStoreListener extends BannerStoreListener {
    /**
     * Called before banners are (re)loaded so the UI can clear its current banner state.
     */
    void flushBannerUiState();

    /**
     * Receives the desired banner positions.
     *
     * @return an ArrayList of default banner positions, most of the times your fragment tags.
     */
    ArrayList<String> getDesiredBannerPositions();

    /**
     * Callback to be called when the banner data is loaded from the DB in the background thread.
     *
     * @param bannerMap a HashMap object with keys representing the banner positions available and mapped to a list of
     *                  {@link Banner} objects (it should never be null).
     */
    void onBannerMapDataLoaded(HashMap<String, ArrayList<Banner>> bannerMap);

    /**
     * @return if we need to query for banners that have an image or not.
     */
    boolean mustHaveImage();
}
