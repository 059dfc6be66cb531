/*
 * Declares a single callback for keyboard visibility changes, taking one boolean.
 */
package com.obreria.android.custom;

public interface OnKeyboardVisibilityChangedListener {

  void onKeyboardVisibilityChanged(boolean b);
}
