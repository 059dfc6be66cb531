/*
 * Callback to show a popup, optionally passing a Boolean flag.
 */
package com.obreria.android;

interface TaxInfoPopupListener {
    void showPopup();

    void showPopup(Boolean isSkipTaxesLogEnabled);
}
