/*
 * Keeps the beacon feature's settings and fetched data in one private SharedPreferences file, plus
 * an in-memory copy of the fetched beacons. The fetched-beacon methods share the fetchedBeacons
 * cache. getFetchedBeacons fills it from the stored JSON on first use, the lookups and
 * resetCampaignTimes read through it, and persistBeacons and updatePersistedBeacons write it back.
 * Every write uses apply, so readers in the process see the new value at once while the disk write
 * happens later. The cache methods are synchronized on the store, so a load and a write never
 * interleave.
 */
package com.welsavel.sdk.beacons;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.beacons.model.SdkBeaconsDataStore;
import com.welsavel.sdk.beacons.requests.BeaconDevice;
import com.welsavel.sdk.beacons.requests.Campaign;
import com.welsavel.sdk.beacons.requests.FetchedBeacons;

/**
 * Keeps the beacon feature's state in its preferences: the user's opt-in choice, the flags the
 * feature sets once, the update times, the opt-in texts and the last fetched beacons (as the same
 * JSON the server sends).
 */
class DefaultBeaconsDataStore implements SdkBeaconsDataStore {
    private static final String TAG = "SdkBeacons";
    private static final String PREFS_NAME = "com.welsavel.sdk.beacons";
    private static final String REGION_UUID = "region_uuid";
    private static final String OPT_IN_MESSAGE = "opt_in_message";
    private static final String OPT_IN_TITLE = "opt_in_title";
    private static final String OPT_IN_URL = "opt_in_url";
    private static final String USER_OPTED_IN = "user_opted_in";
    private static final String DISPLAYED_OPT_IN = "displayed_opt_in_dialog";
    private static final String FEATURE_ENABLED = "feature_enabled";
    private static final String LAST_SUCCESSFUL_UPDATE = "last_successful_update_time";
    private static final String LAST_UPDATE = "last_update_time";
    private static final String ASKED_BLUETOOTH = "asked_to_enable_bluetooth";
    private static final String MANAGER_RAN_ONCE = "manager_ran_once";
    private static final String FETCHED_BEACONS = "fetched_beacons";

    private final SharedPreferences preferences;
    private final Gson gson;
    /**
     * In-memory copy of the fetched beacons. It is null until first loaded or persisted, and again
     * after clearBeaconData or after stored text that cannot be parsed.
     */
    private FetchedBeacons fetchedBeacons;

    DefaultBeaconsDataStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Registers the adapters of FetchedBeacons and of its nested types, so storing with toJson
        // and reading back with fromJson go through the same adapters.
        gson = new GsonBuilder()
                .registerTypeAdapter(FetchedBeacons.class, FetchedBeacons.getTypedAdapter())
                .registerTypeAdapter(FetchedBeacons.OptInData.class, FetchedBeacons.OptInData.getTypeAdapter())
                .registerTypeAdapter(Campaign.class, Campaign.getTypeAdapter())
                .registerTypeAdapter(BeaconDevice.class, BeaconDevice.getTypeAdapter())
                .create();
    }

    @Override
    public String getRegionUuid() {
        return preferences.getString(REGION_UUID, null);
    }

    @Override
    public void saveRegionUuid(String uuidString) {
        preferences.edit().putString(REGION_UUID, uuidString).apply();
    }

    @Override
    public String getOptInMessage() {
        return preferences.getString(OPT_IN_MESSAGE, null);
    }

    @Override
    public String getOptInTitle() {
        return preferences.getString(OPT_IN_TITLE, null);
    }

    @Override
    public String getOptInUrl() {
        return preferences.getString(OPT_IN_URL, null);
    }

    @Override
    public boolean isUserOptedIn() {
        return preferences.getBoolean(USER_OPTED_IN, false);
    }

    @Override
    public void optInUser() {
        preferences.edit().putBoolean(USER_OPTED_IN, true).apply();
    }

    @Override
    public void optOutUser() {
        preferences.edit().putBoolean(USER_OPTED_IN, false).apply();
    }

    @Override
    public void displayOptInDialogOnce() {
        preferences.edit().putBoolean(DISPLAYED_OPT_IN, true).apply();
    }

    @Override
    public boolean displayedOptInDialog() {
        return preferences.getBoolean(DISPLAYED_OPT_IN, false);
    }

    @Override
    public boolean isFeatureEnabled() {
        return preferences.getBoolean(FEATURE_ENABLED, false);
    }

    @Override
    public void setFeatureEnabled(boolean enabled) {
        preferences.edit().putBoolean(FEATURE_ENABLED, enabled).apply();
    }

    /**
     * Scans the devices in list order, so when several share a major and minor the first one wins.
     * Returns null when nothing was fetched or nothing matches.
     */
    @Override
    public BeaconDevice getBeaconDeviceByMajorMinor(int major, int minor) {
        FetchedBeacons beacons = getFetchedBeacons();
        if (beacons != null) {
            for (BeaconDevice device : beacons.getBeaconDevices()) {
                if (device.getMajorID() == major && device.getMinorID() == minor) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Same linear scan by id: the first campaign with a matching id, or null when nothing was
     * fetched or none matches.
     */
    @Override
    public Campaign getCampaignById(int campaignId) {
        FetchedBeacons beacons = getFetchedBeacons();
        if (beacons != null) {
            for (Campaign campaign : beacons.getCampaigns()) {
                if (campaign.getCampaignId() == campaignId) {
                    return campaign;
                }
            }
        }
        return null;
    }

    @Override
    public void resetCampaignTimes() {
        // Clears the reaction times on the cached objects and then writes them back, so the reset
        // still holds after the process restarts. With no fetched beacons nothing happens.
        FetchedBeacons beacons = getFetchedBeacons();
        if (beacons != null) {
            for (Campaign campaign : beacons.getCampaigns()) {
                campaign.clearTimeOfLastReaction();
            }
            updatePersistedBeacons();
        }
    }

    /**
     * Both update times read 0 when they were never saved or after clearBeaconData.
     */
    @Override
    public long getLastSuccessfulUpdateTime() {
        return preferences.getLong(LAST_SUCCESSFUL_UPDATE, 0L);
    }

    @Override
    public long getLastUpdateTime() {
        return preferences.getLong(LAST_UPDATE, 0L);
    }

    @Override
    public void saveLastSuccessfulUpdateTime(long time) {
        preferences.edit().putLong(LAST_SUCCESSFUL_UPDATE, time).apply();
    }

    @Override
    public void saveLastUpdateTime(long time) {
        preferences.edit().putLong(LAST_UPDATE, time).apply();
    }

    @Override
    public void askUserToEnableBluetoothOnce() {
        preferences.edit().putBoolean(ASKED_BLUETOOTH, true).apply();
    }

    @Override
    public boolean askedUserToEnableBluetooth() {
        return preferences.getBoolean(ASKED_BLUETOOTH, false);
    }

    @Override
    public synchronized void updatePersistedBeacons() {
        // Writes nothing while the cache is null, so a call after clearBeaconData cannot bring
        // back the removed entry.
        if (fetchedBeacons != null) {
            preferences.edit().putString(FETCHED_BEACONS, gson.toJson(fetchedBeacons, FetchedBeacons.class)).apply();
        }
    }

    @Override
    public synchronized FetchedBeacons loadPersistedBeacons() {
        // Always rereads the stored JSON and replaces the cache with it. When nothing is stored,
        // the current cache is returned unchanged.
        String json = preferences.getString(FETCHED_BEACONS, null);
        if (json != null) {
            try {
                fetchedBeacons = gson.fromJson(json, FetchedBeacons.class);
            } catch (RuntimeException e) {
                WelsavelSdk.getLogger().w(TAG, "Could not read the stored beacons: " + e.getMessage(), e);
                fetchedBeacons = null;
            }
        }
        return fetchedBeacons;
    }

    @Override
    public void updateOptInConfig(FetchedBeacons.OptInData optInData) {
        // A null argument leaves the stored texts as they are. Otherwise all three are replaced in
        // one edit, and a null text removes its key, so its getter then returns null.
        if (optInData != null) {
            preferences.edit()
                    .putString(OPT_IN_MESSAGE, optInData.getOptInMessage())
                    .putString(OPT_IN_TITLE, optInData.getOptInTitle())
                    .putString(OPT_IN_URL, optInData.getOptInUrl())
                    .apply();
        }
    }

    @Override
    public synchronized void clearBeaconData() {
        // Drops only the fetched data: the beacons, the region UUID and both update times. The
        // opt-in choice, the opt-in texts and the once-only flags are kept.
        fetchedBeacons = null;
        preferences.edit()
                .remove(FETCHED_BEACONS)
                .remove(REGION_UUID)
                .remove(LAST_SUCCESSFUL_UPDATE)
                .remove(LAST_UPDATE)
                .apply();
    }

    @Override
    public boolean managerRanOnce() {
        return preferences.getBoolean(MANAGER_RAN_ONCE, false);
    }

    @Override
    public void setManagerRanOnce(boolean cleanRun) {
        // Stores the given value as is, so passing false makes managerRanOnce report false again.
        preferences.edit().putBoolean(MANAGER_RAN_ONCE, cleanRun).apply();
    }

    @Override
    public synchronized void persistBeacons(FetchedBeacons fetched) {
        // Replaces the cache and writes it. Passing null only clears the cache and leaves the
        // stored copy, which the next getFetchedBeacons reloads.
        fetchedBeacons = fetched;
        updatePersistedBeacons();
    }

    @Override
    public synchronized FetchedBeacons getFetchedBeacons() {
        // Loads lazily: the stored JSON is parsed only while the cache is null. The call into the
        // synchronized loadPersistedBeacons reuses the lock this thread already holds.
        return fetchedBeacons != null ? fetchedBeacons : loadPersistedBeacons();
    }
}
