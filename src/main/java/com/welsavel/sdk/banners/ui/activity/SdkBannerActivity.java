/*
 * Abstract activity base whose subclasses implement the banner callbacks; the delegate factory
 * builds a fresh ActivityDelegate, passing this activity for both arguments.
 */
package com.welsavel.sdk.banners.ui.activity;

import com.welsavel.sdk.ui.SdkBaseActivity;

public abstract class SdkBannerActivity extends SdkBaseActivity<ActivityDelegate<SdkBannerActivity>> implements BannerSdkActivityCallback {

    @Override
    protected ActivityDelegate<SdkBannerActivity> getSdkActivityDelegate() {
        return new ActivityDelegate<SdkBannerActivity>(this, this);
    }

}
