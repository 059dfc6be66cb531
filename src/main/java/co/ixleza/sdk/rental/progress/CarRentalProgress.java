/*
 * Tracks a car rental in progress: the offered options, the one-way flag, details, request and
 * account. isValid needs every option string to be non-empty and then defers to the request and
 * account checks; details and the flag are not checked. The options list is stored as passed, not
 * copied.
 */
package co.ixleza.sdk.rental.progress;

import co.ixleza.sdk.rental.base.CarRentalRequest;
import co.ixleza.sdk.rental.base.RentalAccount;
import co.ixleza.sdk.rental.base.RentalDetails;

import java.util.Collections;
import java.util.List;

public class CarRentalProgress {
    private List<String> options;
    private Boolean isRentalOneWay;
    private RentalDetails details;
    private CarRentalRequest request;
    private RentalAccount account;

    public CarRentalProgress(List<String> options, Boolean isRentalOneWay, RentalDetails details, CarRentalRequest request, RentalAccount account) {
        this.options = options;
        this.isRentalOneWay = isRentalOneWay;
        this.details = details;
        this.request = request;
        this.account = account;
    }

    public static CarRentalProgress empty() {
        return new CarRentalProgress(Collections.emptyList(), false, RentalDetails.empty(), CarRentalRequest.empty(), RentalAccount.empty());
    }

    public RentalAccount getAccount() {
        return account;
    }

    public RentalDetails getDetails() {
        return details;
    }

    /**
     * Returns a primitive boolean, so a null isRentalOneWay throws NullPointerException when
     * unboxed here.
     */
    public boolean getIsRentalOneWay() {
        return isRentalOneWay;
    }

    public List<String> getOptions() {
        return options;
    }

    public CarRentalRequest getRequest() {
        return request;
    }

    public Boolean isValid() {
        Boolean b = true;
        // Scans the whole list without stopping at the first empty entry. An empty list leaves b
        // true, while ["A", ""] sets it false.
        for (String s : this.options) {
            if (s.isEmpty()) {
                b = false;
            }
        }
        return b && request.isValid() && account.isValid();
    }
}
