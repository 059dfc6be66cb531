/*
 * Abstract AppCompat counterpart of the banner activity: subclasses supply the banner callbacks,
 * and each delegate request returns a new ActivityDelegate given this activity twice.
 */
package com.welsavel.sdk.banners.ui.activity;

import com.welsavel.sdk.ui.SdkBaseAppCompatActivity;

public abstract class SdkBannerAppCompatActivity extends SdkBaseAppCompatActivity<ActivityDelegate<SdkBannerAppCompatActivity>> implements BannerSdkActivityCallback {

    @Override
    protected ActivityDelegate<SdkBannerAppCompatActivity> getSdkActivityDelegate() {
        return new ActivityDelegate<SdkBannerAppCompatActivity>(this, this);
    }

}
