// Stand-in for the FlyBuy SDK's customer record.
package com.radiusnetworks.flybuy.sdk.data.room.domain;

public class Customer {
    private final int id;
    private final String name;
    private final String phone;

    public Customer(int id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }
}
