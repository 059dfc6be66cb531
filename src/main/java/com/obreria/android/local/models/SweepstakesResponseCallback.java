/*
 * Receives a sweepstakes save outcome: a saved flag, or a Bazaarvoice exception.
 */
package com.obreria.android.local.models;

import com.bazaarvoice.bvandroidsdk.BazaarException;

public interface SweepstakesResponseCallback {
    void onSuccess(Boolean saved);
    void onFailure(BazaarException exception);
}
