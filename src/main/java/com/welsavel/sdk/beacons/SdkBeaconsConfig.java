/*
 * Holds the beacon feature's settings and lets them travel as a Parcelable: a data refresh
 * interval in minutes, a tracking interval in seconds, the opt-in Activity's class name, and a
 * nested OptInUiConfig of layout and view resource ids. The no-argument constructors fill in
 * package defaults by delegating to the full constructors, and every field can be changed
 * afterwards through its setter. writeToParcel and the Parcel constructors must stay in step field
 * by field, and the outer class writes the nested config with writeParcelable so that its CREATOR
 * rebuilds it. equals and hashCode cover every field at both levels.
 */
package com.welsavel.sdk.beacons;

import android.os.Parcel;
import android.os.Parcelable;

import com.welsavel.sdk.utility.SdkUtils;

/**
 * Configures the beacons feature of the SDK.
 */
public class SdkBeaconsConfig implements Parcelable {

    /**
     * Minutes between beacon data requests, 30 by default; no range is checked, so zero or
     * negative values pass through unchanged.
     */
    private int beaconRefreshRateInMinutes;
    /**
     * Seconds before a repeated beacon counts again; the default is 2 * 60 = 120.
     */
    private int beaconTrackingRateInSeconds;
    /**
     * Kept as a fully qualified name string rather than a Class, so it is written with
     * writeString; hashCode maps a null value to 0.
     */
    private String beaconOptInActivityClass;
    /**
     * Held by reference: getOptInUiConfig returns this same instance, so changing it through the
     * getter also changes this config.
     */
    private OptInUiConfig optInUiConfig;

    public SdkBeaconsConfig() {
        // Each default-built config gets its own new OptInUiConfig, so two default configs never
        // share the nested object.
        this(
                DEFAULT_FETCH_BEACONS_REFRESH_RATE_IN_MINUTES,
                DEFAULT_BEACON_TRACKING_RATE_IN_SECONDS,
                DEFAULT_BEACON_OPT_IN_ACTIVITY_CLASS,
                new OptInUiConfig()
        );
    }

    public SdkBeaconsConfig(
            int beaconRefreshRateInMinutes,
            int beaconTrackingRateInSeconds,
            String beaconOptInActivityClass,
            OptInUiConfig optInUiConfig) {
        this.beaconRefreshRateInMinutes = beaconRefreshRateInMinutes;
        this.beaconTrackingRateInSeconds = beaconTrackingRateInSeconds;
        this.beaconOptInActivityClass = beaconOptInActivityClass;
        this.optInUiConfig = optInUiConfig;
    }

    // controller attributes

    static final int DEFAULT_BEACON_TRACKING_RATE_IN_SECONDS = 2 * 60;
    /**
     * Used by the no-argument constructor; 30 minutes between beacon data fetches.
     */
    static final int DEFAULT_FETCH_BEACONS_REFRESH_RATE_IN_MINUTES = 30;
    /**
     * Default opt-in Activity, given as a fully qualified name in this package's ui subpackage.
     */
    static final String DEFAULT_BEACON_OPT_IN_ACTIVITY_CLASS = "com.welsavel.sdk.beacons.ui.OptInActivity";

    /**
     * @return the number of seconds that must elapse before a
     * repeated ranged beacon registers another event to the user's timeline.
     */
    public int getBeaconTrackingRateInSeconds() {
        return beaconTrackingRateInSeconds;
    }

    public void setBeaconTrackingRateInSeconds(int beaconTrackingRateInSeconds) {
        this.beaconTrackingRateInSeconds = beaconTrackingRateInSeconds;
    }

    /**
     * @return the number of minutes that must elapse before the
     * SDK requests new beacons data.
     */
    public int getBeaconRefreshRateInMinutes() {
        return beaconRefreshRateInMinutes;
    }

    public void setBeaconRefreshRateInMinutes(int beaconRefreshRateInMinutes) {
        this.beaconRefreshRateInMinutes = beaconRefreshRateInMinutes;
    }

    /**
     * @return the Activity's class name that hosts the opt-in
     * UI presented to a user for beacons if the SDK knows
     * the user has not yet opted-in.
     */
    public String getBeaconOptInActivityClass() {
        return beaconOptInActivityClass;
    }

    public void setBeaconOptInActivityClass(String beaconOptInActivityClass) {
        this.beaconOptInActivityClass = beaconOptInActivityClass;
    }

    /**
     * @return the OptInUiConfig that contains the layout and view ids
     * used by the opt-in UI.
     */
    public OptInUiConfig getOptInUiConfig() {
        return optInUiConfig;
    }

    public void setOptInUiConfig(OptInUiConfig optInUiConfig) {
        this.optInUiConfig = optInUiConfig;
    }

    /**
     * OptInUiConfig is part of SdkBeaconsConfig that
     * instructs how the opt-in Activity should be laid out,
     * using resource ids with defaults.
     */
    public static class OptInUiConfig implements Parcelable {

        int optInLayoutId;
        int optInViewId;
        int yesButtonViewId;
        int noButtonViewId;

        public OptInUiConfig() {
            // Defaults are this library's own opt-in layout and view ids, passed through the full
            // constructor.
            this(
                    R.layout.gps_sdk_beacons__activity_optin,
                    R.id.gps_sdk_beacons__optin_view,
                    R.id.gps_sdk_beacons__optin_yes_button,
                    R.id.gps_sdk_beacons__optin_no_button
            );
        }

        public OptInUiConfig(
                int optInLayoutId,
                int optInViewId,
                int yesButtonViewId,
                int noButtonViewId) {
            this.optInLayoutId = optInLayoutId;
            this.optInViewId = optInViewId;
            this.yesButtonViewId = yesButtonViewId;
            this.noButtonViewId = noButtonViewId;
        }

        public int getOptInLayoutId() {
            return optInLayoutId;
        }

        public void setOptInLayoutId(int optInLayoutId) {
            this.optInLayoutId = optInLayoutId;
        }

        public int getOptInViewId() {
            return optInViewId;
        }

        public void setOptInViewId(int optInViewId) {
            this.optInViewId = optInViewId;
        }

        public int getYesButtonViewId() {
            return yesButtonViewId;
        }

        public void setYesButtonViewId(int yesButtonViewId) {
            this.yesButtonViewId = yesButtonViewId;
        }

        public int getNoButtonViewId() {
            return noButtonViewId;
        }

        public void setNoButtonViewId(int noButtonViewId) {
            this.noButtonViewId = noButtonViewId;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor; all four fields are plain ints.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is the read order in OptInUiConfig(Parcel): layout, view, yes button, no
            // button; changing one side alone would swap ids between fields.
            dest.writeInt(this.optInLayoutId);
            dest.writeInt(this.optInViewId);
            dest.writeInt(this.yesButtonViewId);
            dest.writeInt(this.noButtonViewId);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass rather than using instanceof means a subclass instance never
            // equals a plain OptInUiConfig.
            if (o == null || getClass() != o.getClass()) return false;

            OptInUiConfig that = (OptInUiConfig) o;

            if (optInLayoutId != that.optInLayoutId) return false;
            if (optInViewId != that.optInViewId) return false;
            if (yesButtonViewId != that.yesButtonViewId) return false;
            return noButtonViewId == that.noButtonViewId;

        }

        @Override
        public int hashCode() {
            // A 31-based polynomial over the four ids; for ids 1, 2, 3 and 4 the result is
            // ((1*31+2)*31+3)*31+4 = 31810, and int overflow wraps around silently.
            int result = optInLayoutId;
            result = 31 * result + optInViewId;
            result = 31 * result + yesButtonViewId;
            result = 31 * result + noButtonViewId;
            return result;
        }

        /**
         * Used only by CREATOR; reads the four ints in the order writeToParcel wrote them.
         */
        protected OptInUiConfig(Parcel in) {
            this.optInLayoutId = in.readInt();
            this.optInViewId = in.readInt();
            this.yesButtonViewId = in.readInt();
            this.noButtonViewId = in.readInt();
        }

        /**
         * The Parcelable contract looks up this static CREATOR field by name to rebuild instances;
         * newArray only allocates an array of nulls.
         */
        public static final Creator<OptInUiConfig> CREATOR = new Creator<OptInUiConfig>() {
            @Override
            public OptInUiConfig createFromParcel(Parcel in) {
                return new OptInUiConfig(in);
            }

            @Override
            public OptInUiConfig[] newArray(int size) {
                return new OptInUiConfig[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads: two ints, the class name string, then the
        // nested config; writeParcelable also records the class name so readParcelable can pick
        // OptInUiConfig.CREATOR.
        dest.writeInt(this.beaconRefreshRateInMinutes);
        dest.writeInt(this.beaconTrackingRateInSeconds);
        dest.writeString(this.beaconOptInActivityClass);
        dest.writeParcelable(this.optInUiConfig, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SdkBeaconsConfig that = (SdkBeaconsConfig) o;

        if (beaconRefreshRateInMinutes != that.beaconRefreshRateInMinutes) return false;
        if (beaconTrackingRateInSeconds != that.beaconTrackingRateInSeconds) return false;
        // The class name and the nested config, which may be null, are compared through
        // SdkUtils.equalsObject rather than a direct equals call.
        if (!SdkUtils.equalsObject(beaconOptInActivityClass, that.beaconOptInActivityClass)) return false;
        return SdkUtils.equalsObject(optInUiConfig, that.optInUiConfig);

    }

    @Override
    public int hashCode() {
        int result = beaconRefreshRateInMinutes;
        result = 31 * result + beaconTrackingRateInSeconds;
        // Null fields hash as 0, so a config with no class name or no nested config still hashes
        // without an exception.
        result = 31 * result + (beaconOptInActivityClass != null ? beaconOptInActivityClass.hashCode() : 0);
        result = 31 * result + (optInUiConfig != null ? optInUiConfig.hashCode() : 0);
        return result;
    }

    protected SdkBeaconsConfig(Parcel in) {
        this.beaconRefreshRateInMinutes = in.readInt();
        this.beaconTrackingRateInSeconds = in.readInt();
        this.beaconOptInActivityClass = in.readString();
        // The nested class's loader is passed so readParcelable can find OptInUiConfig.CREATOR; a
        // null written by writeParcelable reads back as null.
        this.optInUiConfig = in.readParcelable(OptInUiConfig.class.getClassLoader());
    }

    public static final Creator<SdkBeaconsConfig> CREATOR = new Creator<SdkBeaconsConfig>() {
        @Override
        public SdkBeaconsConfig createFromParcel(Parcel in) {
            return new SdkBeaconsConfig(in);
        }

        @Override
        public SdkBeaconsConfig[] newArray(int size) {
            return new SdkBeaconsConfig[size];
        }
    };
}
