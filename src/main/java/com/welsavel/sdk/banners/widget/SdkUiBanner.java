package com.welsavel.sdk.banners.widget;

import com.welsavel.sdk.banners.request.Banner;

import java.util.ArrayList;

/**
 * Common contract for views that choose and show one banner from a list.
 */
public interface SdkUiBanner {

    /**
     * @see #refreshBanner(ArrayList, boolean, int)
     */
    public void refreshBanner(boolean hide, int hideVisibility);

    /**
     * @param banners              pass a new list of banners to choose from
     * @param hide                 decide what to do when {@code banners} is empty
     * @param hideBannerVisibility visibility to change to (View.GONE or INVISIBLE) if {@code hide} is true. Ignored if {@code hide} is false
     * @see #setBanners(ArrayList)
     */
    public void refreshBanner(ArrayList<Banner> banners, boolean hide, int hideBannerVisibility);

    /**
     * A null or empty list clears the current choices.
     */
    public void setBanners(ArrayList<Banner> banners);

    /**
     * Picks and loads a banner from the current list; does nothing when the list is empty.
     */
    public void updateBanner();

    /**
     * Cancels any download and clears the list and current banner.
     */
    public void flushBannerState();

    public boolean hasBanners();

    public void displayLoadingImage();

    public void displayErrorImage();

    public void displayBannerImage();
}
