/*
 * Holds a chosen hotel option with an optional room count, display details, request and account,
 * and checks that the option is non-empty and that request and account pass their own checks. The
 * room count is left null by the four-argument constructor and set only by the five-argument one.
 */
package co.ixleza.sdk.rental.addToCart;

import co.ixleza.sdk.rental.base.HotelRentalRequest;
import co.ixleza.sdk.rental.base.RentalAccount;
import co.ixleza.sdk.rental.base.RentalDetails;

public class HotelRentalAddToCart {
    String selectedOption;
    Integer roomsCount;
    RentalDetails details;
    HotelRentalRequest request;
    RentalAccount account;

    public HotelRentalAddToCart(String selectedOption, RentalDetails details, HotelRentalRequest request, RentalAccount account) {
        this.selectedOption = selectedOption;
        this.roomsCount = null;
        this.details = details;
        this.request = request;
        this.account = account;
    }

    /**
     * Uses the five-argument constructor, so this placeholder has a room count of 0 rather than
     * null; its empty option string makes it fail isValid.
     */
    public static HotelRentalAddToCart empty() {
        return new HotelRentalAddToCart("", RentalDetails.empty(), HotelRentalRequest.empty(), RentalAccount.empty(),0);
    }

    public RentalAccount getAccount() {
        return account;
    }

    public RentalDetails getDetails() {
        return details;
    }

    public HotelRentalRequest getRequest() {
        return request;
    }

    public Integer getRoomsCount() {
        return roomsCount;
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    /**
     * Room count and details have no effect on the result, so an object with a null room count can
     * still be valid.
     */
    public Boolean isValid() {
        return !selectedOption.isEmpty() && request.isValid() && account.isValid();
    }

    public HotelRentalAddToCart(
        String selectedOption,
        RentalDetails details,
        HotelRentalRequest request,
        RentalAccount account,
        Integer roomsCount
    ) {
        this.selectedOption = selectedOption;
        this.roomsCount = roomsCount;
        this.details = details;
        this.request = request;
        this.account = account;
    }
}
