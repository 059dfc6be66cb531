package com.welsavel.sdk.banners;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Class responsible for configuration of Banner module
 */
public class BannerConfig implements Parcelable {

    private Set<String> bannerPositions;
    private long refreshIntervalMillis;
    private boolean refreshed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (positions, interval, refreshed flag) must match the read order in
        // the Parcel constructor exactly, or fields are read into the wrong slots.
        dest.writeStringArray(bannerPositions.toArray(new String[bannerPositions.size()]));
        dest.writeLong(refreshIntervalMillis);
        // Booleans travel as an int; the reader treats only 1 as true.
        dest.writeInt(refreshed ? 1 : 0);
    }

    public static final Creator<BannerConfig> CREATOR = new Creator<BannerConfig>() {

        @Override
        public BannerConfig createFromParcel(Parcel source) {
            return new BannerConfig(source);
        }

        @Override
        public BannerConfig[] newArray(int size) {
            return new BannerConfig[size];
        }
    };

    /**
     * Creates instance with default refresh interval - 30 minutes.
     */
    public BannerConfig() {
        this.bannerPositions = new HashSet<String>();
        this.refreshIntervalMillis = TimeUnit.MINUTES.toMillis(30);
    }

    /**
     * Creates instance with default refresh interval - 30 minutes.
     *
     * @param bannerPositions positions of banners
     */
    public BannerConfig(String... bannerPositions) {
        this();
        setBannerPositions(bannerPositions);
    }

    /**
     * Creates instance with custom refresh interval and banner positions.
     *
     * @param refreshRateInMinutes refresh rate in minutes
     * @param bannerPositions      positions of banners
     */
    public BannerConfig(int refreshRateInMinutes, String... bannerPositions) {
        this();
        setBannerDataRefreshRate(refreshRateInMinutes);
        setBannerPositions(bannerPositions);
    }

    boolean isRefreshed() {
        return refreshed;
    }

    /**
     * Adds banner positions to config.
     *
     * @param bannerPositions array of banner position names
     */
    public void setBannerPositions(String... bannerPositions) {
        // Null or empty input leaves existing positions untouched; positions accumulate across
        // calls rather than being replaced, and duplicates collapse in the set.
        if (bannerPositions != null && bannerPositions.length > 0) {
            this.bannerPositions.addAll(Arrays.asList(bannerPositions));
        }
    }

    /**
     * Set valid interval for banners data
     * Default value is 30 minutes
     *
     * @param minutes number of minutes banner data are valid
     */
    public void setBannerDataRefreshRate(int minutes) {
        // Zero or negative minutes are ignored, keeping the previous interval (30 minutes by
        // default), e.g. 0 stays 1800000 ms while 5 becomes 300000 ms.
        if (minutes > 0) {
            this.refreshIntervalMillis = TimeUnit.MINUTES.toMillis(minutes);
        }
    }

    List<String> getBannerPositions() {
        // Returns a copy, so callers cannot change the configured positions through the list;
        // order follows the set and is not guaranteed.
        return new ArrayList<String>(bannerPositions);
    }

    long getRefreshIntervalMillis() {
        return refreshIntervalMillis;
    }

    /**
     * Starts from the defaults so that an empty or null position array still leaves a usable empty
     * set.
     */
    private BannerConfig(Parcel in) {
        this();
        String[] bannerPos = in.createStringArray();
        if (bannerPos != null && bannerPos.length > 0) {
            this.bannerPositions.addAll(Arrays.asList(bannerPos));
        }
        // Overwrites the default interval unconditionally, so a parcelled value is restored even
        // if it was never set through the positive-only setter.
        this.refreshIntervalMillis = in.readLong();
        this.refreshed = in.readInt() == 1;
    }
}
