// Stand-in for the FlyBuy SDK's customer details given when a customer is created or an order is claimed.
package com.radiusnetworks.flybuy.sdk.data.customer;

public class CustomerInfo {
    private final String firstName;
    private final String carType;
    private final String lastName;
    private final String phone;
    private final String licensePlate;

    public CustomerInfo(String firstName, String carType, String lastName, String phone, String licensePlate) {
        this.firstName = firstName;
        this.carType = carType;
        this.lastName = lastName;
        this.phone = phone;
        this.licensePlate = licensePlate;
    }

    public String getName() {
        String first = firstName != null ? firstName.trim() : "";
        String last = lastName != null ? lastName.trim() : "";
        return (first + " " + last).trim();
    }

    public String getPhone() {
        return phone;
    }
}
