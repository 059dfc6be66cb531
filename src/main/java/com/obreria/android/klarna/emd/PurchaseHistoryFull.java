/*
 * Summarises one account's paid purchases: the account identifier, payment option, purchase count,
 * total amount, and the dates of the first and last purchase. The single constructor sets every
 * field, and the dates are kept as strings without any format check.
 */
package com.obreria.android.klarna.emd;

import java.math.BigDecimal;

public class PurchaseHistoryFull {

    String unique_account_identifier;
    String payment_option;
    int number_paid_purchases;
    /**
     * BigDecimal keeps a summed money amount exact, with none of the binary rounding a double
     * would add.
     */
    BigDecimal total_amount_paid_purchases;
    String date_of_last_paid_purchase;
    String date_of_first_paid_purchase;

    public PurchaseHistoryFull(String unique_account_identifier, String payment_option, int number_paid_purchases, BigDecimal total_amount_paid_purchases, String date_of_last_paid_purchase, String date_of_first_paid_purchase) {
        this.unique_account_identifier = unique_account_identifier;
        this.payment_option = payment_option;
        this.number_paid_purchases = number_paid_purchases;
        this.total_amount_paid_purchases = total_amount_paid_purchases;
        this.date_of_last_paid_purchase = date_of_last_paid_purchase;
        this.date_of_first_paid_purchase = date_of_first_paid_purchase;
    }
}
