/*
 * Holds an account identifier, registration date and last-modified date as plain strings. The
 * three-argument constructor sets all three, and the empty constructor leaves them null.
 */
package com.obreria.android.klarna.emd;

public class CustomerAccountInfo {
    String unique_account_identifier;
    String account_registration_date;
    String account_last_modified;

    public CustomerAccountInfo() {
    }


    public CustomerAccountInfo(String unique_account_identifier, String account_registration_date, String account_last_modified) {
        this.unique_account_identifier = unique_account_identifier;
        this.account_registration_date = account_registration_date;
        this.account_last_modified = account_last_modified;
    }
}
