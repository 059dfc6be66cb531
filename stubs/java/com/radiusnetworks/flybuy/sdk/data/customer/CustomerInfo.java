// Stand-in for the FlyBuy SDK's customer details given when a customer is created or an order is claimed.
package com.radiusnetworks.flybuy.sdk.data.customer;

public class CustomerInfo {
    private final String name;
    private final String carType;
    private final String carColor;
    private final String licensePlate;
    private final String phone;

    public CustomerInfo(String name, String carType, String carColor, String licensePlate, String phone) {
        this.name = name;
        this.carType = carType;
        this.carColor = carColor;
        this.licensePlate = licensePlate;
        this.phone = phone;
    }

    public String getName() {
        return name != null ? name.trim() : "";
    }

    public String getCarType() {
        return carType;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getPhone() {
        return phone;
    }
}
