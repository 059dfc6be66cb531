/*
 * Tracks a hotel booking in progress with the offered options, an optional room count, details,
 * request and account. Validity needs every option to be non-empty plus a valid request and
 * account, and ignores the room count and details. The options list is kept by reference as
 * passed.
 */
package co.ixleza.sdk.rental.progress;

import co.ixleza.sdk.rental.base.HotelRentalRequest;
import co.ixleza.sdk.rental.base.RentalAccount;
import co.ixleza.sdk.rental.base.RentalDetails;

import java.util.Collections;
import java.util.List;

public class HotelRentalProgress {
    private List<String> options;
    private Integer roomsCount;
    private RentalDetails details;
    private HotelRentalRequest request;
    private RentalAccount account;

    public HotelRentalProgress(List<String> options, RentalDetails details, HotelRentalRequest request, RentalAccount account) {
        this.options = options;
        this.roomsCount = null;
        this.details = details;
        this.request = request;
        this.account = account;
    }

    /**
     * Uses the four-argument constructor, so this placeholder's room count is null, unlike
     * HotelRentalAddToCart.empty(), which sets 0. Its options list is the immutable
     * Collections.emptyList().
     */
    public static HotelRentalProgress empty() {
        return new HotelRentalProgress(Collections.emptyList(), RentalDetails.empty(), HotelRentalRequest.empty(), RentalAccount.empty());
    }

    public RentalAccount getAccount() {
        return account;
    }

    public RentalDetails getDetails() {
        return details;
    }

    public List<String> getOptions() {
        return options;
    }

    public HotelRentalRequest getRequest() {
        return request;
    }

    public Integer getRoomsCount() {
        return roomsCount;
    }

    public Boolean isValid() {
        Boolean b = true;
        // An empty options list passes this loop unchanged, so validity then rests on the request
        // and account alone.
        for (String s : this.options) {
            if (s.isEmpty()) {
                b = false;
            }
        }
        return b && request.isValid() && account.isValid();
    }

    public HotelRentalProgress(
        List<String> options,
        RentalDetails details,
        HotelRentalRequest request,
        RentalAccount account,
        Integer roomsCount
    ) {
        this.options = options;
        this.roomsCount = roomsCount;
        this.details = details;
        this.request = request;
        this.account = account;
    }
}
