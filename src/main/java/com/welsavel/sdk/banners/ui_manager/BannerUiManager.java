/*
 * Ties banner download status to an activity's lifecycle. onResume pushes the current status to
 * the callback when BannerManager is declared, registers a receiver for the syncing broadcast, and
 * starts a sync when data is stale. Each received broadcast's download_state extra flows through
 * updateDownloadState into refreshCurrentStatus, which forwards it to the callback. onPause
 * unregisters the receiver, and the subclass hooks do nothing by default.
 */
package com.welsavel.sdk.banners.ui_manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.banners.BannerManager;

/**
 * The callback may be null, since refreshCurrentStatus checks it before use; only the activity is
 * required.
 */
public abstract class BannerUiManager <A extends Activity, C extends BannerStoreListener> {
    private static final String TAG = BannerUiManager.class.getSimpleName();

    protected final A activity;
    protected final C callback;
    protected final BroadcastReceiver receiver;   // receives intent upon banner data download

    /**
     * Not final because onDestroy clears it, after which registering and unregistering go through
     * the activity instead.
     */
    private LocalBroadcastManager broadcastManager;
    protected final BannerManager bannerManager;

    public BannerUiManager(final A activity, final C callback) {
        if (activity == null) {
            throw new IllegalArgumentException("activity cannot be null");
        } else {
            this.activity = activity;
            this.callback = callback;
            this.receiver = new DownloadStateReceiver();

            this.broadcastManager = LocalBroadcastManager.getInstance(activity);
            this.bannerManager = BannerManager.getInstance();
        }
    }

    /**
     * Empty hook for subclasses that need saved state.
     */
    public void onCreate(Bundle savedInstanceState) {}

    /**
     * Triggers the banner data refresh
     */
    protected void triggerRefresh() {
        // Reached from onResume only when the data is stale and fetching is allowed.
        this.bannerManager.startBannerSyncService();
    }

    public void onResume() {
        WelsavelSdk.getLogger().d(TAG, "onResume() begin ************");

        // Pushing the status before registering gives the callback the current state even if no
        // broadcast arrives.
        if (BannerManager.isDeclaredInSdk()) {
            WelsavelSdk.getLogger().d(TAG, "BannerManager was declared in the SDK, refresh current status.");
            refreshCurrentStatus(this.bannerManager.getCurrentStatus());
        }

        //Add a receiver to receive download status
        IntentFilter filter = new IntentFilter();
        // onReceive checks for this same action string, so the two must match.
        filter.addAction("com.welsavel.sdk.banners.action.SYNCING_DATA");
        if (this.broadcastManager != null) {
            broadcastManager.registerReceiver(receiver, filter);
        } else {
            activity.registerReceiver(receiver, filter);
        }

        // if the sdk has been initialized
        if (BannerManager.isInitialized()) {

            // Both flags must agree: stale data with fetching disallowed starts no sync.
            boolean dataIsFresh = this.bannerManager.isBannerDataFresh();
            boolean canFetchData = this.bannerManager.canFetchBanners();

            if (!dataIsFresh && canFetchData) {
                WelsavelSdk.getLogger().d(TAG, "Triggered a banner data refresh....");

                triggerRefresh();
            }
        }



        WelsavelSdk.getLogger().d(TAG, "onResume() end ************");
    }

    public void onPause() {
        // Must take the same branch as onResume did, so broadcastManager should stay unchanged
        // between the two calls.
        if (this.broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        } else {
            activity.unregisterReceiver(receiver);
        }
    }

    protected void refreshCurrentStatus(String status) {
        WelsavelSdk.getLogger().d(TAG, "refreshCurrentStatus called with [" + status + "]");

        if (callback != null) {
            callback.onStatusChanged(status, null);
        }
    }

    /**
     * The base ignores the intent; subclasses can override this to read further extras.
     */
    protected void updateDownloadState(String downloadState, Intent intent) {
        refreshCurrentStatus(downloadState);
    }

    /**
     * Broadcast receiver for receiving status updates about the
     * banner data download.
     */
    private class DownloadStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.welsavel.sdk.banners.action.SYNCING_DATA".equals(intent.getAction())) {
                // This may be null if the extra is absent, and it is forwarded unchanged.
                String downloadState = intent.getStringExtra("download_state");
                WelsavelSdk.getLogger().d(TAG, "Current status from BannerDownloadObserver: " + downloadState);

                updateDownloadState(downloadState, intent);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Only drops the manager reference; the receiver is released in onPause.
     */
    public void onDestroy() {
        this.broadcastManager = null;
    }
}
