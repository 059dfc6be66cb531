/*
 * Presenter-based FragmentActivity base that leaves the wishlist and non-config hooks empty and
 * supplies no retain fragment.
 */
package com.welsavel.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class SdkBaseActivity<D extends ActivityPresenter<? extends FragmentActivity, ? extends SdkActivityCallback>> extends PresenterFragmentActivity<D> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onUpdateWishlistState(int numItems) {
    }

    @Override
    public void onSaveNonConfigData() {
    }

    /**
     * Subclasses that need a cache fragment override this.
     */
    @Override
    protected ActivityCacheFragment createRetainFragment() {
        return null;
    }

}
