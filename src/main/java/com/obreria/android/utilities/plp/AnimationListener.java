/*
 * Callback interface whose single method signals that an animation has finished.
 */
package com.obreria.android.utilities.plp;

public interface AnimationListener {
    void onAnimationEnd();
}
