package com.welsavel.sdk.beacons;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.welsavel.sdk.ActivityLifecycleCallbackHelper;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.SdkFeature;
import com.welsavel.sdk.beacons.model.SdkBeacon;
import com.welsavel.sdk.beacons.model.SdkBeaconRegion;
import com.welsavel.sdk.beacons.model.SdkBeaconsController;
import com.welsavel.sdk.beacons.model.SdkBeaconsEventListener;
import com.welsavel.sdk.beacons.model.SdkBeaconsOptInListener;
import com.welsavel.sdk.beacons.requests.BeaconDevice;
import com.welsavel.sdk.beacons.requests.Campaign;
import com.welsavel.sdk.beacons.requests.FetchBeaconsRequest;
import com.welsavel.sdk.beacons.requests.FetchedBeacons;
import com.welsavel.sdk.utility.SdkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Beacons feature. Tracks its state, asks the user to opt in or turn on Bluetooth through local
 * broadcasts, and keeps the stored beacon data fresh.
 */
public class SdkBeacons extends SdkFeature<Void> {

  public static final String BEACON_LAYOUT_STRING = "m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24";

  public static final int REQUEST_ENABLE_BT = 350;

  /**
   * Provides visibility into the internal state of the SdkBeacons module
   */
  public enum FeatureState {
    /**
     * The SdkBeacons feature is still initializing
     */
    INITIALIZING,
    /**
     * The SdkBeacons feature has been disabled
     */
    DISABLED,
    /**
     * The SdkBeacons feature detected the underlying platform is incompatible
     */
    NOT_COMPATIBLE,
    /**
     * The SdkBeacons feature is fetching beacon data
     */
    FETCHING_BEACONS,
    /**
     * The SdkBeacons feature fetched beacon data successfully
     */
    BEACONS_FETCHED,
    /**
     * Fetching of beacons failed due to internet connection
     */
    CONNECTION_ERROR,
    /**
     * Did catch an error while fetching beacon data
     */
    FETCH_BEACONS_ERROR,
    /**
     * The SdkBeacons feature has been enabled
     */
    FEATURE_ENABLED,
    /**
     * SdkBeacons feature detected that the consumer is ready to prompt for opt-in.
     */
    PROMPT_OPT_IN,
    /**
     * The user has decided to opt-out of Beacons being able to leverage their device for
     * scanning
     */
    OPTED_OUT,
    /**
     * The user should be prompted to turn Bluetooth on
     */
    PROMPT_BT_ON,
    /**
     * The user is ready to go: opted in and Bluetooth is on.
     */
    READY
  }

  /**
   * The internal state of the SdkBeacons module
   */
  final AtomicReference<FeatureState> featureState = new AtomicReference<>(FeatureState.INITIALIZING);

  /**
   * The configuration of this feature
   */
  SdkBeaconsConfig config;

  /**
   * An override to the default implementation of how to handle a user's opt-in action
   */
  SdkBeaconsOptInListener optInListener = null;

  /**
   * Listeners waiting for beacon notifications
   */
  final Set<SdkBeaconsEventListener> eventListeners = new HashSet<>();

  /**
   * The local broadcast manager used to deliver this module's action requests.
   */
  LocalBroadcastManager broadcastManager;

  /**
   * The controller that manages calls to this module
   */
  SdkBeaconsController controller;

  /**
   * A flag noting whether we are in the resumed state or not
   */
  final AtomicBoolean resumed;

  /**
   * Constructs a new instance of SdkBeacons feature
   */
  public SdkBeacons(SdkBeaconsConfig config) {
    this.config = config;

    this.resumed = new AtomicBoolean(false);
  }

  public SdkBeacons() {
    this(new SdkBeaconsConfig());
  }

  /**
   * Throws when the feature was not registered with the SDK.
   */
  protected static void ensureInstance() {
    SdkBeacons instance = WelsavelSdk.getSdkFeature(SdkBeacons.class);

    if (instance == null) {
      throw new IllegalStateException("Must start SDK Beacons Feature with WelsavelSdk.with() " +
          "first.");
    }
  }

  public static SdkBeacons getInstance() {
    // ensure instance
    ensureInstance();

    return WelsavelSdk.getSdkFeature(SdkBeacons.class);
  }

  /**
   * Same as getInstance, but logs and returns null instead of throwing. Used by receivers and
   * services, which can run before the SDK is set up.
   */
  static SdkBeacons getInstanceOrNull() {
    SdkBeacons beacons = null;

    try {
      beacons = SdkBeacons.getInstance();
    } catch (Exception e) {
      WelsavelSdk.getLogger().d("SdkBeacons", "Could not get SdkBeacons since it's not yet " +
          "declared in the SDK object.");
    }

    return beacons;
  }

  /**
   * Allow this class to receive local action broadcasts
   */
  void registerActionReceiver() {
    // The flag stops double registration when resume is called more than once. Requires
    // broadcastManager, which is set in onPreExecute.
    if (!receiverRegistered) {
      IntentFilter filter = new IntentFilter();

      filter.addAction("com.welsavel.sdk.beacons.action.OPTIN_USER");
      filter.addAction("com.welsavel.sdk.beacons.action.ENABLE_BT_PROMPT");

      this.broadcastManager.registerReceiver(uiActionReceiver, filter);

      receiverRegistered = true;
    }
  }

  void unregisterActionReceiver() {
    if (receiverRegistered) {
      this.broadcastManager.unregisterReceiver(uiActionReceiver);
      receiverRegistered = false;
    }
  }

  //**********************************************************
  //****************** BROADCAST RECEIVER ********************
  private boolean receiverRegistered;
  final BroadcastReceiver uiActionReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context ctx, Intent intent) {
      // A null intent becomes an empty action, which the check below ignores.
      String action = (intent != null ? intent.getAction() : "");
      Activity currentActivity = SdkBeacons.this.getWelsavelSdk().getCurrentActivity();

      if (!SdkUtils.isNullOrEmpty(action)) {
        if ("com.welsavel.sdk.beacons.action.OPTIN_USER".equals(action)) {
          // The opt-in prompt needs a visible activity, and it is shown only once: the
          // displayedOptInDialog check skips it after the first time.
          if (currentActivity != null && isFeatureEnabled() && !displayedOptInDialog()) {
            setFeatureState(FeatureState.PROMPT_OPT_IN, true);
          }
        } else if ("com.welsavel.sdk.beacons.action.ENABLE_BT_PROMPT".equals(action)) {
          // Asks for Bluetooth only on devices that have an adapter and have it switched off.
          if (currentActivity != null && BeaconsRefreshCheck.hasBluetoothAdapter(ctx)
              && !BeaconsRefreshCheck.isBluetoothEnabled(ctx)) {
            setFeatureState(FeatureState.PROMPT_BT_ON, true);
          }
        }
      }
    }
  };


  /**
   * Check to see if the feature is enabled.
   *
   * @return true if the controller reports the feature as enabled.
   */
  public boolean isFeatureEnabled() {
    return controller.isFeatureEnabled();
  }

  public boolean managerRanOnce() {
    return controller.managerRanOnce();
  }

  public boolean displayedOptInDialog() {
    return controller.displayedOptInDialog();
  }

  public boolean isUserOptedIn() {
    return controller.isUserOptedIn();
  }

  /**
   * Records the user's choice, marks the dialog as shown either way, then either marks the user
   * opted out, starts a fetch, or moves to READY.
   */
  public void updateOptinPreference(boolean newOptinValue) {
    if (newOptinValue) {
      controller.userOptedIn();
    } else {
      controller.userOptedOut();
    }

    //regardless of what the user selects, we never want to prompt him twice
    controller.getBeaconsDataStore().displayOptInDialogOnce();

    // This rereads the controller instead of using newOptinValue, so the state follows what the
    // controller stored.
    if (!controller.isUserOptedIn()) {
      setFeatureState(FeatureState.OPTED_OUT, true);
    } else {
      //if we need to refresh beacons data, do it. Otherwise, check if we should enable the
      //scanner and get out.
      if (!isDataFresh()) {
        startFetch();
      } else {
        // When Bluetooth is off or missing, no new state is set here.
        if (BeaconsRefreshCheck.hasBluetoothAdapter(getContext())
            && BeaconsRefreshCheck.isBluetoothEnabled(getContext())) {
          setFeatureState(FeatureState.READY, true);
        }
      }
    }
  }

  /**
   * Gets the last time SDK tried to update beacons data.
   *
   * @return last time update beacons data Wrappers were attempted.
   */
  public long getLastUpdateTime() {
    return controller.getLastUpdateTime();
  }

  //**********************************************************
  //****************** NETWORK MANAGEMENT ********************
  void setFetchingState() {
    setFeatureState(FeatureState.FETCHING_BEACONS, true);
  }

  void setFetchErrorState() {
    setFeatureState(FeatureState.FETCH_BEACONS_ERROR, true);
  }

  /**
   * Checks whether a new {@link FetchBeaconsRequest} to this module can be sent out, specifically
   * whether the controller is ready to fetch beacon data from the backed service or not.
   *
   * @param requestIntent the {@link Intent} request that wants to fetch beacon data from the backed
   *                      service.
   * @return true if the existing beacons data is no longer valid and we have an Internet
   * connection to fetch new data, false otherwise.
   */
  boolean readyToSendFetchBeaconsRequestImpl(Intent requestIntent) {
    // Going offline cancels the alarm and turns on the connectivity receiver, which lets fetching
    // resume when the network comes back. The result is true only when online and the data is
    // stale.
    boolean okToContinue = false;

    if (!SdkUtils.isOnline(getContext())) {
      FetchBeaconsScheduler.cancelFetchAlarm(getContext());

      setFeatureState(FeatureState.CONNECTION_ERROR, true);

      //enable network status to wake the device up again in case of a connectivity change
      //so we can fetch beacons again
      BeaconsNetStatReceiver.enableReceiver(getContext());

      WelsavelSdk.getLogger().d("SdkBeacons", "Enabling our Network Status receiver" + " since "
          + "we have no connectivity.");
    } else {
      boolean dataFresh = isDataFresh();

      WelsavelSdk.getLogger().d("SdkBeacons", "Is beacon data fresh? " + (dataFresh ? "Yes" :
          "No"));

      okToContinue = !dataFresh;
    }

    return okToContinue;
  }

  //**********************************************************
  //****************** NONNETWORK MANAGEMENT *****************
  boolean isDataFresh() {
    // Fresh means no more than one refresh interval has passed since the last successful update.
    // Example: a success at time T with a rate of 30 minutes stays fresh until T + 1,800,000 ms,
    // inclusive. This uses wall-clock time, so changing the device clock moves the result.
    long expiryTime = controller.getLastSuccessfulUpdateTime() + TimeUnit.MINUTES.toMillis(config
        .getBeaconRefreshRateInMinutes());

    return (System.currentTimeMillis() <= expiryTime);
  }

  /**
   * Obtain the registered beacons' region UUID.
   *
   * @return the regionUuid
   */
  public String getRegionUuid() {
    return controller.getRegionUuid();
  }

  /**
   * @return true if the Feature is enabled, opted-in and Bluetooth is supported by the platform;
   * otherwise false.
   */
  public boolean canStartScanningBeacons() {
    // All four must hold. The dialog must already have been shown, so an opted-in flag alone is
    // not enough.
    boolean isBtSupported = BeaconsRefreshCheck.isBleSupported(getContext());
    boolean isFeatureEnabled = controller.isFeatureEnabled();
    boolean displayedOptinDialog = controller.displayedOptInDialog();
    boolean isUserOptedIn = isUserOptedIn();

    return (isBtSupported && isFeatureEnabled && isUserOptedIn && displayedOptinDialog);
  }

  /**
   * @return the wrapped opt-in dialog listener.
   */
  public SdkBeaconsOptInListener getOptInListener() {
    return this.optInListener;
  }

  /**
   * Sets the opt-in listener that will be trigger when the user selects an action to opt-in. Use
   * this to provide your own implementation to handling the opt-in action.
   *
   * @param wrappedListener the logic that will be executed when a user selects an option to opt-in
   *                        to this module.
   */
  public void setOptInListener(SdkBeaconsOptInListener wrappedListener) {
    this.optInListener = wrappedListener;
  }

  /**
   * Add a listener to be called when this module receives a beacons event.
   *
   * @param listener the event listener to call when beacon data comes in
   */
  public void registerBeaconEventListener(SdkBeaconsEventListener listener) {
    this.eventListeners.add(listener);
  }

  /**
   * Removes the specified event listener from the set of listeners
   *
   * @param listener the event listener to remove
   */
  public void unregisterBeaconEventListener(SdkBeaconsEventListener listener) {
    this.eventListeners.remove(listener);
  }

  /**
   * Send out the beacons of a region to all registered listeners.
   */
  void dispatchBeaconsEvent(Collection<SdkBeacon> beacons, SdkBeaconRegion region) {
    // The set is not synchronized, so registering or removing a listener from inside a callback
    // during dispatch can throw ConcurrentModificationException.
    for (SdkBeaconsEventListener listener : this.eventListeners) {
      listener.receiveEvent(beacons, region);
    }
  }


  /**
   * Send out the beacon event and associated campaign to all registered listeners
   *
   * @param beacon   The beacon that triggered the associated campaign.
   * @param campaign The campaign associated to the beacon that generated the event.
   */
  void dispatchCampaignEvent(BeaconDevice beacon, Campaign campaign) {
    for (SdkBeaconsEventListener listener : this.eventListeners) {
      listener.receiveEvent(beacon, campaign);
    }
  }

  //**********************************************************
  //****************** LIFE-CYCLE MANAGEMENT *****************
  ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksAdapter lifecycleCallbacks;

  /**
   * Called on each activity resume. On a device with BLE it prompts for opt-in if the feature is
   * enabled and the prompt was never shown. Otherwise it fetches if the data is stale, or picks
   * PROMPT_BT_ON, READY or OPTED_OUT.
   */
  void handleResume() {
    this.registerActionReceiver();
    this.resumed.set(true);

    if (!BeaconsRefreshCheck.isBleSupported(getContext())) {
      WelsavelSdk.getLogger().d("SdkBeacons", "Current device does not support Bluetooth Low " +
          "Energy, therefore it cannot scan for beacons.");
    } else {
      if (isFeatureEnabled() && !displayedOptInDialog()) {
        setFeatureState(FeatureState.PROMPT_OPT_IN, true);
      } else {
        if (!isDataFresh()) {
          //fetch beacon list right away instead of waiting for the next broadcast
          startFetch();
        } else {
          if (canStartScanningBeacons()) {
            //user is opted in, check whether Bluetooth is on
            if (BeaconsRefreshCheck.isBleSupported(getContext())) {
              if (BeaconsRefreshCheck.hasBluetoothAdapter(getContext())
                  && !BeaconsRefreshCheck.isBluetoothEnabled(getContext())) {
                setFeatureState(FeatureState.PROMPT_BT_ON, true);
              } else {
                setFeatureState(FeatureState.READY, true);
              }
            }
          } else {
            setFeatureState(FeatureState.OPTED_OUT, true);
          }
        }
      }
    }
  }

  void handlePause() {
    this.unregisterActionReceiver();
    this.resumed.set(false);
  }

  /**
   * Skips the fetch while initializing, disabled, incompatible or already fetching, so concurrent
   * callers do not start duplicate services. The check and the set are separate steps, so this
   * guard is not atomic.
   */
  void startFetch() {
    if (featureState.get() != FeatureState.INITIALIZING && featureState.get() != FeatureState
        .DISABLED && featureState.get() != FeatureState.NOT_COMPATIBLE && featureState.get()
        != FeatureState.FETCHING_BEACONS) {
      featureState.set(FeatureState.FETCHING_BEACONS);

      getContext().startService(new Intent(getContext(), FetchBeaconsService.class));
    }
  }

  FetchedBeacons executeFetchRequest() throws Exception {
    FetchBeaconsRequest outgoingRequest = getFetchBeaconsRequest();

    return (outgoingRequest != null ? outgoingRequest.getResponse() : null);
  }

  FetchBeaconsRequest getFetchBeaconsRequest() {
    return (controller != null ? controller.getFetchBeaconsRequest() : null);
  }

  /**
   * A null state is ignored. With dispatchStateInfo false, only the local field changes and the
   * controller is not told.
   */
  void setFeatureState(FeatureState newState, boolean dispatchStateInfo) {
    setFeatureStateWithBeacons(newState, dispatchStateInfo, null);
  }

  void setFeatureStateWithBeacons(FeatureState newState, boolean dispatchStateInfo, FetchedBeacons
      beacons) {
    if (newState != null) {
      this.featureState.set(newState);

      if (dispatchStateInfo) {
        controller.onHandleFeatureState(newState, beacons);
      }
    }
  }

  @Override
  protected boolean onPreExecute() {
    this.broadcastManager = LocalBroadcastManager.getInstance(getContext());

    boolean okToStart = false;
    boolean onBtSupportedDevice = BeaconsRefreshCheck.isBleSupported(getContext());

    if (controller == null) {
      //use the default controller on Bluetooth Low Energy devices, a disabled one otherwise
      controller = (onBtSupportedDevice ? new DefaultBeaconsController(this) : new
          DisabledBeaconsController());
    }

    if (onBtSupportedDevice) {
      //check for manifest issues
      ArrayList<String> manifestIssues = getManifestIssues();

      if (manifestIssues.size() == 0) {
        okToStart = true;
      } else {
        SdkUtils.logOrThrowIllegalStateException("SdkBeacons", "You must address the following " +
            "manifest issues in order to use Beacons: \n" + TextUtils.join("\n", manifestIssues));

        okToStart = false;
      }
    }

    if (okToStart) {
      if (lifecycleCallbacks == null) {
        lifecycleCallbacks = new ActivityLifecycleCallbackHelper
            .ActivityLifecycleCallbacksAdapter() {

          @Override
          public void onActivityResumed(Activity activity) {
            handleResume();
          }

          @Override
          public void onActivityPaused(Activity activity) {
            handlePause();
          }
        };
      }

      if (lifecycleCallbacks != null) {
        getWelsavelSdk().getActivityLifecycleCallbackHelper()
            .registerActivityCallbacks(lifecycleCallbacks);
      }
    }

    return okToStart;
  }

  /**
   * Collects one readable message for each missing permission, service or receiver entry. An empty
   * list means the manifest is complete.
   */
  ArrayList<String> getManifestIssues() {
    ArrayList<String> issues = new ArrayList<>();
    Intent intent;
    Context ctx = getContext();
    Resources res = ctx.getResources();

    //1.  check for permissions
    if (!SdkUtils.checkPermission(ctx, Manifest.permission.BLUETOOTH)) {
      issues.add(res.getString(R.string.welsavel_sdk_permission_entry_missing, Manifest.permission
          .BLUETOOTH));
    }

    if (!SdkUtils.checkPermission(ctx, Manifest.permission.BLUETOOTH_ADMIN)) {
      issues.add(res.getString(R.string.welsavel_sdk_permission_entry_missing, Manifest.permission
          .BLUETOOTH_ADMIN));
    }

    if (!SdkUtils.checkPermission(ctx, Manifest.permission.INTERNET)) {
      issues.add(res.getString(R.string.welsavel_sdk_permission_entry_missing, Manifest.permission
          .INTERNET));
    }

    if (!SdkUtils.checkPermission(ctx, Manifest.permission.ACCESS_NETWORK_STATE)) {
      issues.add(res.getString(R.string.welsavel_sdk_permission_entry_missing, Manifest.permission
          .ACCESS_NETWORK_STATE));
    }

    if (!SdkUtils.checkPermission(ctx, Manifest.permission.RECEIVE_BOOT_COMPLETED)) {
      issues.add(res.getString(R.string.welsavel_sdk_permission_entry_missing, Manifest.permission
          .RECEIVE_BOOT_COMPLETED));
    }

    //2.  check for services
    intent = new Intent(ctx, FetchBeaconsService.class);
    if (!SdkUtils.checkServiceMatchDefaultOnly(ctx, intent)) {
      issues.add(res.getString(R.string.welsavel_sdk_service_entry_missing, FetchBeaconsService
          .class.getCanonicalName()));
    }

    //3.  check for receivers
    intent = new Intent(ctx, BeaconsNetStatReceiver.class);
    intent.setAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // The 544 flag value is passed through to SdkUtils.checkReceiver.
    if (!SdkUtils.checkReceiver(ctx, intent, 544)) {
      String formattedTxt = res.getString(R.string.welsavel_sdk_receiver_entry_missing_with_intent_filter,
          BeaconsNetStatReceiver.class.getCanonicalName(), res.getString(R.string.welsavel_sdk_service_entry_intent_filter_action, ConnectivityManager.CONNECTIVITY_ACTION));

      issues.add(formattedTxt);
    }

    intent = new Intent(ctx, FetchBeaconsScheduler.class);
    if (!SdkUtils.checkReceiverMatchDefaultOnly(ctx, intent)) {
      issues.add(res.getString(R.string.welsavel_sdk_receiver_entry_missing, FetchBeaconsScheduler
          .class.getCanonicalName()));
    }

    intent = new Intent(ctx, SdkBeaconsBootReceiver.class);
    intent.setAction(Intent.ACTION_BOOT_COMPLETED);
    if (!SdkUtils.checkReceiverMatchDefaultOnly(ctx, intent)) {
      String formattedTxt = res.getString(R.string.welsavel_sdk_receiver_entry_missing_with_intent_filter,
          SdkBeaconsBootReceiver.class.getCanonicalName(), res.getString(R.string.welsavel_sdk_service_entry_intent_filter_action, Intent.ACTION_BOOT_COMPLETED));

      issues.add(formattedTxt);
    }

    return issues;
  }

  @Override
  protected Void doInBackground() {
    Void result = null;

    if (!isDataFresh()) {
      if (readyToSendFetchBeaconsRequestImpl(null)) {
        setFetchingState();

        try {
          onBeaconsFetched(executeFetchRequest());
        } catch (Exception exc) {
          WelsavelSdk.getLogger().e("SdkBeacons", "Caught while trying to initialize beacon " +
              "data remotely: " + exc.getMessage(), exc);

          setFetchErrorState();
        }
      }
    } else {
      //data is still fresh, so use the persisted beacons instead of fetching them
      FetchedBeacons beacons = controller.getBeaconsDataStore().loadPersistedBeacons();

      if (beacons != null && beacons.getEnabled() == 1) {
        controller.setFeatureEnabled(true);
      } else {
        controller.setFeatureEnabled(false);
      }

      handleFeatureEnabled(controller.isFeatureEnabled(), beacons);
    }

    return result;
  }

  /**
   * Only an enabled value of 1 turns the feature on. Any other value disables it. A null response
   * counts as a fetch error.
   */
  void onBeaconsFetched(FetchedBeacons beacons) {
    if (beacons != null) {
      setFeatureState(FeatureState.BEACONS_FETCHED, true);

      boolean enabled = beacons.getEnabled() == 1;
      controller.setFeatureEnabled(enabled);
      handleFeatureEnabled(enabled, beacons);
    } else {
      setFeatureState(FeatureState.FETCH_BEACONS_ERROR, true);
    }
  }

  /**
   * When enabled, the state moves to FEATURE_ENABLED with the fetched beacons attached. Then it
   * either broadcasts the opt-in prompt (first time only), logs an opt-out, broadcasts the
   * Bluetooth prompt, or sets READY.
   */
  void handleFeatureEnabled(boolean isEnabled, FetchedBeacons beacons) {
    if (isEnabled) {
      Intent intent = new Intent();
      setFeatureStateWithBeacons(FeatureState.FEATURE_ENABLED, true, beacons);

      if (!canStartScanningBeacons()) {
        //user is not opted in yet, either prompt (first time) or just log it
        if (!controller.displayedOptInDialog()) {
          //we haven't prompted the user yet
          WelsavelSdk.getLogger().d("SdkBeacons", "Prompting user to opt-in for the first time.");

          intent.setAction("com.welsavel.sdk.beacons.action.OPTIN_USER");

          // The broadcast reaches uiActionReceiver only while an activity is resumed and the
          // receiver is registered. Otherwise the prompt is dropped, to be retried by
          // handleResume.
          this.broadcastManager.sendBroadcast(intent);
        } else {
          if (!isUserOptedIn()) {
            WelsavelSdk.getLogger().d("SdkBeacons", "User has decided to opt-out of beacon " +
                "scanning.");
          }
        }
      } else {
        //user is good to go, verify he has Bluetooth on
        if (!BeaconsRefreshCheck.isBluetoothEnabled(getContext())) {
          WelsavelSdk.getLogger().d("SdkBeacons", "Prompting user to turn on Bluetooth.");

          intent.setAction("com.welsavel.sdk.beacons.action.ENABLE_BT_PROMPT");

          this.broadcastManager.sendBroadcast(intent);
        } else {
          WelsavelSdk.getLogger().d("SdkBeacons", "User is good to go, starting up scanning if " +
              "we haven't already done so.");

          setFeatureState(FeatureState.READY, true);
        }
      }
    } else {
      setFeatureState(FeatureState.DISABLED, true);
    }
  }

  @Override
  public String getVersion() {
    return "1.3.0";
  }

  @Override
  public String getIdentifier() {
    return "com.welsavel.sdk:sdk-android-beacons";
  }
}
