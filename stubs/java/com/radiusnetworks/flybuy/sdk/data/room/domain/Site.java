// Stand-in for the FlyBuy SDK's pickup site of an order.
package com.radiusnetworks.flybuy.sdk.data.room.domain;

public class Site {
    private final int id;
    private final String name;
    private final String fullAddress;
    private final String phone;
    private final Double latitude;
    private final Double longitude;

    public Site(int id, String name, String fullAddress, String phone, Double latitude, Double longitude) {
        this.id = id;
        this.name = name;
        this.fullAddress = fullAddress;
        this.phone = phone;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getPhone() {
        return phone;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
