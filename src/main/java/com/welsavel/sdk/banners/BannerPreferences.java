/*
 * Wraps one private SharedPreferences file. Every setter commits synchronously, so the value is
 * written when the call returns and a read right after it sees the new value. Any instance built
 * with a Context reads and writes the same file name.
 */
package com.welsavel.sdk.banners;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The banner feature's stored state, shared by the manager and the content provider: the
 * provider's authority, the download state and time of the last refresh, and the database flags.
 */
class BannerPreferences {
    private static final String PREFS_NAME = "com.welsavel.sdk.banners";
    private static final String AUTHORITY = "authority";
    private static final String DOWNLOAD_STATE = "download_state";
    private static final String LAST_REFRESH_TIME = "last_refresh_time";
    private static final String DB_VERSION_UPGRADED = "db_version_upgraded";
    private static final String DATA_READY = "data_ready";

    private final SharedPreferences preferences;

    BannerPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    String getAuthority() {
        // Null until setAuthority has been called.
        return preferences.getString(AUTHORITY, null);
    }

    void setAuthority(String authority) {
        preferences.edit().putString(AUTHORITY, authority).commit();
    }

    /**
     * @return one of the BannerManager.DownloadState values; "first_run" until a download starts
     */
    String getDownloadState() {
        return preferences.getString(DOWNLOAD_STATE, BannerManager.DownloadState.STATE_FIRST_RUN);
    }

    void setDownloadState(String state) {
        preferences.edit().putString(DOWNLOAD_STATE, state).commit();
    }

    /**
     * @return when the banners were last stored, or -1 if never
     */
    long getLastRefreshTime() {
        return preferences.getLong(LAST_REFRESH_TIME, -1L);
    }

    void setLastRefreshTime(long time) {
        preferences.edit().putLong(LAST_REFRESH_TIME, time).commit();
    }

    boolean isDbVersionUpgraded() {
        // False until setDbVersionUpgraded(true) is called.
        return preferences.getBoolean(DB_VERSION_UPGRADED, false);
    }

    void setDbVersionUpgraded(boolean upgraded) {
        preferences.edit().putBoolean(DB_VERSION_UPGRADED, upgraded).commit();
    }

    /**
     * Write-only here: no getter for this flag is shown.
     */
    void setDataReady(boolean ready) {
        preferences.edit().putBoolean(DATA_READY, ready).commit();
    }

    /**
     * Forgets the last download, so the next sync fetches the banners again. The authority stays.
     */
    void reset() {
        // One edit, so both values change in a single commit; the authority and the database flags
        // keep their values.
        preferences.edit()
                .putString(DOWNLOAD_STATE, BannerManager.DownloadState.STATE_FIRST_RUN)
                .putLong(LAST_REFRESH_TIME, -1L)
                .commit();
    }
}
