/*
 * Pairs an Order with an account type and an optional affiliate number. The two-argument
 * constructor stores the affiliate number as null, while empty() uses an empty string, a business
 * account type and Order.empty().
 */
package co.ixleza.sdk.rental.order;

import co.ixleza.sdk.Order;
import co.ixleza.sdk.rental.base.AccountType;

public class RentalOrder {
    AccountType accountType;
    Order order;
    String affiliateNumber;

    public RentalOrder(AccountType accountType, Order order, String affiliateNumber) {
        this.accountType = accountType;
        this.order = order;
        this.affiliateNumber = affiliateNumber;
    }

    public static RentalOrder empty() {
        return new RentalOrder(AccountType.BUSINESS, Order.empty(), "");
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public String getAffiliateNumber() {
        return affiliateNumber;
    }

    public Order getOrder() {
        return order;
    }

    public RentalOrder(AccountType accountType, Order order) {
        this.accountType = accountType;
        this.order = order;
        this.affiliateNumber = null;
    }
}
