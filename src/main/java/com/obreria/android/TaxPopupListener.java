/*
 * Same popup callback, with its no-argument form marked deprecated.
 */
package com.obreria.android;

interface TaxPopupListener {
    @Deprecated
    void showPopup();

    void showPopup(Boolean isSkipTaxesLogEnabled);
}
