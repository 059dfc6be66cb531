// Stand-in for the FlyBuy SDK's customer manager: the one customer of this device, kept in memory.
package com.radiusnetworks.flybuy.sdk.manager;

import com.radiusnetworks.flybuy.sdk.data.common.SdkError;
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo;
import com.radiusnetworks.flybuy.sdk.data.room.domain.Customer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class CustomerManager {
    private Customer current;
    private int nextId = 1;

    public synchronized Customer getCurrent() {
        return current;
    }

    public void create(CustomerInfo customerInfo, boolean termsOfService, boolean ageVerification,
                       String pushToken, String externalId, Function2<Customer, SdkError, Unit> callback) {
        Customer customer;
        SdkError error = null;
        synchronized (this) {
            if (!termsOfService) {
                customer = null;
                error = new SdkError("The terms of service must be accepted");
            } else {
                customer = new Customer(nextId++, customerInfo.getName(), customerInfo.getPhone());
                current = customer;
            }
        }
        if (callback != null) {
            callback.invoke(customer, error);
        }
    }

    public void logout(Function1<SdkError, Unit> callback) {
        synchronized (this) {
            current = null;
        }
        if (callback != null) {
            callback.invoke(null);
        }
    }
}
