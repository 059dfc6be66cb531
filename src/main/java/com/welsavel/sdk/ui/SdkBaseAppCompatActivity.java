/*
 * Gives AppCompatActivity hosts the same empty wishlist and non-config hooks as SdkBaseActivity,
 * on the presenter activity base.
 */
package com.welsavel.sdk.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class SdkBaseAppCompatActivity<D extends ActivityPresenter<? extends AppCompatActivity, ? extends SdkActivityCallback>> extends PresenterAppCompatActivity<D> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * This base returns no cache fragment; subclasses override to supply one.
     */
    @Override
    protected ActivityCacheFragment createRetainFragment() {
        return null;
    }

    @Override
    public void onSaveNonConfigData() {
    }

    @Override
    public void onUpdateWishlistState(int numItems) {
    }

}
