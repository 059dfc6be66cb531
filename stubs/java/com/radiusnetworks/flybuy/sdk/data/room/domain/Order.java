// Stand-in for the FlyBuy SDK's pickup order: its redemption code, states, customer and site.
package com.radiusnetworks.flybuy.sdk.data.room.domain;

import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo;

public class Order {
    private final int id;
    private final String redemptionCode;
    private final String partnerIdentifier;
    private final Site site;
    private String state = "created";
    private String customerState = "created";
    private Customer customer;
    private boolean claimed;
    private String pickupType;
    private String customerCarType;
    private String customerCarColor;
    private Integer customerRating;
    private String customerComment;

    public Order(int id, String redemptionCode, String partnerIdentifier, Site site, Customer customer) {
        this.id = id;
        this.customer = customer;
        this.redemptionCode = redemptionCode;
        this.partnerIdentifier = partnerIdentifier;
        this.site = site;
    }

    public int getId() {
        return id;
    }

    public String getRedemptionCode() {
        return redemptionCode;
    }

    public String getPartnerIdentifier() {
        return partnerIdentifier;
    }

    public Site getSite() {
        return site;
    }

    public String getState() {
        return state;
    }

    public String getCustomerState() {
        return customerState;
    }

    public Customer getCustomer() {
        return customer;
    }

    public String getCustomerCarType() {
        return customerCarType;
    }

    public String getCustomerCarColor() {
        return customerCarColor;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void claim(Customer customer, CustomerInfo customerInfo, String pickupType) {
        this.customer = customer;
        this.pickupType = pickupType;
        customerCarType = customerInfo.getCarType();
        customerCarColor = customerInfo.getCarColor();
        claimed = true;
    }

    public void setCustomerState(String customerState) {
        this.customerState = customerState;
        if ("completed".equals(customerState)) {
            state = "completed";
        }
    }

    public void rate(int rating, String comment) {
        customerRating = rating;
        customerComment = comment;
    }

    public boolean isOpen() {
        return !"completed".equals(state) && !"cancelled".equals(state);
    }
}
