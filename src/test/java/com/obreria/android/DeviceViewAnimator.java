package com.obreria.android;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * ViewAnimator (ViewSwitcher, TextSwitcher, ViewFlipper) running its own code, as on a device. Robolectric's shadow
 * keeps the shown child in a field of its own, which ViewSwitcher.getNextView doesn't read: a TextSwitcher's setText
 * would then write the shown child and show the other, so a badge would show every other count.
 */
@Implements(ViewAnimator.class)
public class DeviceViewAnimator extends ShadowViewGroup {
}
