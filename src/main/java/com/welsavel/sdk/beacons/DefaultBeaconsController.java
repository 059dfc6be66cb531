/*
 * Implements the controller that SdkBeacons calls. State changes arrive in onHandleFeatureState,
 * which persists fetched data, schedules recurring fetches, prompts the user or starts and stops
 * scanning. Most getters delegate to a lazily created data store. Scanner callbacks are handed
 * back to SdkBeacons for dispatch to listeners. Prompts that start activities are posted to the
 * main thread, and creating the store and the scanner is synchronized, so a state change may
 * arrive on any thread.
 */
package com.welsavel.sdk.beacons;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.beacons.model.SdkBeacon;
import com.welsavel.sdk.beacons.model.SdkBeaconRegion;
import com.welsavel.sdk.beacons.model.SdkBeaconsController;
import com.welsavel.sdk.beacons.model.SdkBeaconsDataStore;
import com.welsavel.sdk.beacons.model.SdkBeaconsScanner;
import com.welsavel.sdk.beacons.requests.BeaconDevice;
import com.welsavel.sdk.beacons.requests.Campaign;
import com.welsavel.sdk.beacons.requests.FetchBeaconsRequest;
import com.welsavel.sdk.beacons.requests.FetchedBeacons;
import com.welsavel.sdk.beacons.ui.OptInActivity;

import java.util.Collection;

/**
 * Drives the beacon feature on a BLE device: stores what the server sends, asks the user to opt in
 * and to turn Bluetooth on, and starts or stops scanning as the feature state changes. Beacon
 * events from the scanner are handed to the feature's listeners.
 */
class DefaultBeaconsController implements SdkBeaconsController {
    private static final String TAG = "SdkBeacons";

    private final SdkBeacons sdkBeacons;
    /**
     * Bound to the main looper, so the prompts start activities on the UI thread whatever thread
     * reports the state.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily in getBeaconsDataStore; read it through that method.
     */
    private SdkBeaconsDataStore dataStore;
    /**
     * Null until the first READY state; it is kept after stopping, so a later READY restarts the
     * same instance.
     */
    private SdkBeaconsScanner scanner;

    DefaultBeaconsController(SdkBeacons sdkBeacons) {
        this.sdkBeacons = sdkBeacons;
    }

    @Override
    public SdkBeaconsConfig getBeaconsConfig() {
        return sdkBeacons.config;
    }

    /**
     * Asks the server only for what changed since the stored beacons were sent.
     */
    @Override
    public FetchBeaconsRequest getFetchBeaconsRequest() {
        FetchedBeacons stored = getBeaconsDataStore().getFetchedBeacons();
        // With nothing stored, or a stored timestamp of 0 or less, the request is built with 0.
        long lastUpdated = stored != null && stored.getLastUpdated() > 0 ? stored.getLastUpdated() : 0L;
        return new FetchBeaconsRequest(getContext(), lastUpdated);
    }

    @Override
    public Context getContext() {
        return sdkBeacons.getContext();
    }

    @Override
    public boolean isFeatureEnabled() {
        return getBeaconsDataStore().isFeatureEnabled();
    }

    @Override
    public void setFeatureEnabled(boolean enabled) {
        getBeaconsDataStore().setFeatureEnabled(enabled);
    }

    @Override
    public boolean managerRanOnce() {
        return getBeaconsDataStore().managerRanOnce();
    }

    @Override
    public long getLastUpdateTime() {
        return getBeaconsDataStore().getLastUpdateTime();
    }

    @Override
    public long getLastSuccessfulUpdateTime() {
        return getBeaconsDataStore().getLastSuccessfulUpdateTime();
    }

    @Override
    public String getRegionUuid() {
        return getBeaconsDataStore().getRegionUuid();
    }

    @Override
    public void onRangedBeaconsInRegion(Collection<SdkBeacon> ibeacons, SdkBeaconRegion region) {
        sdkBeacons.dispatchBeaconsEvent(ibeacons, region);
    }

    @Override
    public void onReceivedRangedBeacon(BeaconDevice beaconDevice, Campaign campaign) {
        sdkBeacons.dispatchCampaignEvent(beaconDevice, campaign);
    }

    @Override
    public synchronized SdkBeaconsDataStore getBeaconsDataStore() {
        if (dataStore == null) {
            dataStore = new DefaultBeaconsDataStore(getContext());
        }
        return dataStore;
    }

    @Override
    public void onHandleFeatureState(SdkBeacons.FeatureState sdkState, FetchedBeacons fetchedBeacons) {
        WelsavelSdk.getLogger().d(TAG, "Beacon feature state: " + sdkState);
        SdkBeaconsDataStore store = getBeaconsDataStore();
        switch (sdkState) {
            case FETCHING_BEACONS:
                // The attempt time is recorded here and the success time on BEACONS_FETCHED, so
                // the two differ when a fetch never completes.
                store.saveLastUpdateTime(System.currentTimeMillis());
                break;
            case BEACONS_FETCHED:
                store.saveLastSuccessfulUpdateTime(System.currentTimeMillis());
                store.setManagerRanOnce(true);
                break;
            case FEATURE_ENABLED:
                // The region UUID is saved only when non-empty, so a blank UUID keeps the previous
                // region.
                if (fetchedBeacons != null) {
                    store.persistBeacons(fetchedBeacons);
                    store.updateOptInConfig(fetchedBeacons.getOptInData());
                    if (fetchedBeacons.getUuid() != null && fetchedBeacons.getUuid().length() > 0) {
                        store.saveRegionUuid(fetchedBeacons.getUuid());
                    }
                }
                // Scheduled on every FEATURE_ENABLED, even when no new data came with it.
                FetchBeaconsScheduler.scheduleRecurringFetch(getContext());
                // A running scanner switches to the possibly new region; a stopped one picks it up
                // when READY starts it.
                if (scanner != null && scanner.isCurrentlyScanning()) {
                    scanner.updateScanningRegion(store.getRegionUuid());
                }
                break;
            case PROMPT_OPT_IN:
                promptOptIn(store);
                break;
            case PROMPT_BT_ON:
                promptBluetoothOn(store);
                break;
            case READY:
                startScanning(store);
                break;
            // Both states stop scanning but keep the scanner for reuse.
            case DISABLED:
            case OPTED_OUT:
                stopScanning();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isUserOptedIn() {
        return getBeaconsDataStore().isUserOptedIn();
    }

    @Override
    public void userOptedIn() {
        getBeaconsDataStore().optInUser();
    }

    @Override
    public void userOptedOut() {
        getBeaconsDataStore().optOutUser();
    }

    @Override
    public boolean displayedOptInDialog() {
        return getBeaconsDataStore().displayedOptInDialog();
    }

    /**
     * The app's opt-in listener takes over when there is one; otherwise the configured opt-in
     * activity is shown.
     */
    private void promptOptIn(final SdkBeaconsDataStore store) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The current activity is read when the runnable runs and may be null.
                Activity activity = sdkBeacons.getWelsavelSdk().getCurrentActivity();
                if (sdkBeacons.getOptInListener() != null) {
                    sdkBeacons.getOptInListener().onOptInRequested(activity, store.getOptInTitle(), store.getOptInMessage(), store.getOptInUrl());
                    return;
                }
                SdkBeaconsConfig config = getBeaconsConfig();
                // Uses the configured activity class name when there is one, else OptInActivity.
                String activityClass = config.getBeaconOptInActivityClass() != null
                        ? config.getBeaconOptInActivityClass() : OptInActivity.class.getName();
                Intent intent = new Intent();
                intent.setClassName(getContext(), activityClass);
                intent.putExtra(OptInActivity.BEACON_OPTIN_MESSAGE, store.getOptInMessage());
                intent.putExtra(OptInActivity.EXTRA_LEARN_MORE_URL, store.getOptInUrl());
                intent.putExtra(OptInActivity.EXTRA_UI_CONFIG, config.getOptInUiConfig());
                if (activity != null) {
                    activity.startActivity(intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Asks once; after that the user turns Bluetooth on through the system settings.
     */
    private void promptBluetoothOn(final SdkBeaconsDataStore store) {
        // The flag is checked before posting but set only when an activity exists, so with no
        // activity a later PROMPT_BT_ON tries again.
        if (store.askedUserToEnableBluetooth()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = sdkBeacons.getWelsavelSdk().getCurrentActivity();
                if (activity != null) {
                    store.askUserToEnableBluetoothOnce();
                    // The system result comes back to that activity with the
                    // SdkBeacons.REQUEST_ENABLE_BT request code.
                    activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), SdkBeacons.REQUEST_ENABLE_BT);
                }
            }
        });
    }

    private synchronized void startScanning(SdkBeaconsDataStore store) {
        if (scanner == null) {
            scanner = new DefaultBeaconsScanner(this, sdkBeacons.getWelsavelSdk().getActivityLifecycleCallbackHelper());
        }
        // Avoids a second start; the region update below runs either way, so a repeated READY
        // still applies the stored UUID.
        if (!scanner.isCurrentlyScanning()) {
            scanner.startBeaconScanning();
        }
        scanner.updateScanningRegion(store.getRegionUuid());
    }

    private synchronized void stopScanning() {
        // Does nothing if scanning never started.
        if (scanner != null && scanner.isCurrentlyScanning()) {
            scanner.stopBeaconScanning();
        }
    }
}
