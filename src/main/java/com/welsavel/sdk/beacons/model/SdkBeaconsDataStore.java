/*
 * Declares storage for beacon state: the region UUID, the opt-in texts and the user's opt-in
 * choice, the feature flag, update timestamps, one-time prompt flags, and fetched beacons, with
 * devices looked up by major and minor and campaigns by id.
 */
package com.welsavel.sdk.beacons.model;

import com.welsavel.sdk.beacons.requests.BeaconDevice;
import com.welsavel.sdk.beacons.requests.Campaign;
import com.welsavel.sdk.beacons.requests.FetchedBeacons;

public interface SdkBeaconsDataStore {


    // beacon data is maintained by this data store
    String getRegionUuid();

    void saveRegionUuid(String uuidString);

    String getOptInMessage();

    String getOptInTitle();

    String getOptInUrl();

    boolean isUserOptedIn();

    void optInUser();

    void optOutUser();

    void displayOptInDialogOnce();

    boolean displayedOptInDialog();

    boolean isFeatureEnabled();

    void setFeatureEnabled(boolean enabled);

    /**
     * Takes the major and minor ints of a beacon; the region UUID is kept separately through
     * getRegionUuid.
     */
    BeaconDevice getBeaconDeviceByMajorMinor(int major, int minor);

    Campaign getCampaignById(int campaignId);

    void resetCampaignTimes();

    long getLastSuccessfulUpdateTime();

    long getLastUpdateTime();

    /**
     * Successful and attempted update times are stored separately, each as a long.
     */
    void saveLastSuccessfulUpdateTime(long time);

    void saveLastUpdateTime(long time);

    void askUserToEnableBluetoothOnce();
    boolean askedUserToEnableBluetooth();

    void updatePersistedBeacons();

    FetchedBeacons loadPersistedBeacons();

    void updateOptInConfig(FetchedBeacons.OptInData optInData);

    void clearBeaconData();

    boolean managerRanOnce();

    void setManagerRanOnce(boolean cleanRun);

    void persistBeacons(FetchedBeacons fetched);

    FetchedBeacons getFetchedBeacons();


}
