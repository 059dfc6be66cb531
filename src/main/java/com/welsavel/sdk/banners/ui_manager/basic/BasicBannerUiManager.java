/*
 * Binds the generic banner UI manager to a plain Activity and a BannerStoreListener, passing both
 * straight to the superclass constructor.
 */
package com.welsavel.sdk.banners.ui_manager.basic;

import android.app.Activity;

import com.welsavel.sdk.banners.ui_manager.BannerStoreListener;
import com.welsavel.sdk.banners.ui_manager.BannerUiManager;

public class BasicBannerUiManager extends BannerUiManager<Activity, BannerStoreListener> {

    public BasicBannerUiManager(Activity activity, BannerStoreListener storeListener) {
        super(activity, storeListener);
    }

}
