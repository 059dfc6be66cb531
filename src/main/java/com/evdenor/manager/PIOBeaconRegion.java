/*
 * Plain holder for a beacon region's details, extending PIORegion with string fields for the
 * beacon's id, name, proximity, tag, iBeacon UUID, major and minor, and two Eddystone ID values.
 * Each field is read and written only through its own getter and setter, and nothing here checks,
 * parses or converts the values.
 */
package com.evdenor.manager;

import androidx.annotation.NonNull;

public class PIOBeaconRegion extends PIORegion {

    private String beaconId;
    private String beaconName;
    private String beaconProximity;
    private String iBeaconUUID;
    /**
     * Major and minor are kept as strings rather than numbers, so no range check or parsing
     * happens in this class.
     */
    private String iBeaconMajor;
    private String iBeaconMinor;
    private String eddyStoneID1;
    private String eddyStoneID2;
    private String beaconTag;

    public String getBeaconId() {
        return beaconId;
    }

    public void setBeaconId(@NonNull String beaconId) {
        this.beaconId = beaconId;
    }

    public String getBeaconName() {
        return beaconName;
    }

    public void setBeaconName(@NonNull String beaconName) {
        this.beaconName = beaconName;
    }

    public String getBeaconTag() {
        return beaconTag;
    }

    public void setBeaconTag(String beaconTag) {
        this.beaconTag = beaconTag;
    }

    public String getBeaconProximity() {
        return beaconProximity;
    }

    public void setBeaconProximity(String beaconProximity) {
        this.beaconProximity = beaconProximity;
    }

    public String getiBeaconUUID() {
        return iBeaconUUID;
    }

    public void setiBeaconUUID(String iBeaconUUID) {
        this.iBeaconUUID = iBeaconUUID;
    }

    public String getiBeaconMajor() {
        return iBeaconMajor;
    }

    public void setiBeaconMajor(String iBeaconMajor) {
        this.iBeaconMajor = iBeaconMajor;
    }

    public String getiBeaconMinor() {
        return iBeaconMinor;
    }

    public void setiBeaconMinor(String iBeaconMinor) {
        this.iBeaconMinor = iBeaconMinor;
    }

    public String getEddyStoneID1() {
        return eddyStoneID1;
    }

    public void setEddyStoneID1(String eddyStoneID1) {
        this.eddyStoneID1 = eddyStoneID1;
    }

    public String getEddyStoneID2() {
        return eddyStoneID2;
    }

    public void setEddyStoneID2(String eddyStoneID2) {
        this.eddyStoneID2 = eddyStoneID2;
    }
}
