/*
 * Empty Binder subclass that adds no methods or state of its own.
 */
package com.radiusnetworks.flybuy.sdk.pickup.service;

import android.os.Binder;

public final class PickupBinder extends Binder {
}
