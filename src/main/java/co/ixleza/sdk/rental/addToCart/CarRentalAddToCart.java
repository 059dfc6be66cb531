/*
 * Bundles one chosen car-rental option with its one-way flag, display details, request and
 * account, so that isValid can tell whether the choice, the request and the account all pass.
 * empty() gives a placeholder built from each part's own empty().
 */
package co.ixleza.sdk.rental.addToCart;

import co.ixleza.sdk.rental.base.CarRentalRequest;
import co.ixleza.sdk.rental.base.RentalAccount;
import co.ixleza.sdk.rental.base.RentalDetails;

public class CarRentalAddToCart {
    String selectedOption;
    Boolean isRentalOneWay;
    RentalDetails details;
    CarRentalRequest request;
    RentalAccount account;

    public CarRentalAddToCart(String selectedOption, Boolean isRentalOneWay, RentalDetails details, CarRentalRequest request, RentalAccount account) {
        this.selectedOption = selectedOption;
        this.isRentalOneWay = isRentalOneWay;
        this.details = details;
        this.request = request;
        this.account = account;
    }

    public static CarRentalAddToCart empty() {
        return new CarRentalAddToCart("", false, RentalDetails.empty(), CarRentalRequest.empty(), RentalAccount.empty());
    }

    public RentalAccount getAccount() {
        return account;
    }

    public RentalDetails getDetails() {
        return details;
    }

    public Boolean getIsRentalOneWay() {
        return isRentalOneWay;
    }

    public CarRentalRequest getRequest() {
        return request;
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    /**
     * selectedOption must be non-null; details and the one-way flag play no part. The empty()
     * object fails at the first test because its option is the empty string, so request and
     * account are never asked.
     */
    public Boolean isValid() {
        return !selectedOption.isEmpty() && request.isValid() && account.isValid();
    }
}
