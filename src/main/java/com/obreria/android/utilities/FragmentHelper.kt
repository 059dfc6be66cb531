package com.obreria.android.utilities

import androidx.fragment.app.Fragment

/**
 * True only when attached and not being removed; a null receiver counts as inactive.
 */
fun Fragment?.isFragmentActive() = this != null && isAdded && !isRemoving

/**
 * Run action only if Fragment is attached and active
 * @receiver current [Fragment]
 * @param onActive invoked when the fragment is active
 * @param onInActive invoked when the fragment is inactive
 */
fun Fragment?.runSafely(onActive: () -> Unit, onInActive: (() -> Unit)? = null) {
    // If the fragment is inactive and onInActive is null, nothing runs.
    if (isFragmentActive()) {
        onActive.invoke()
    } else {
        onInActive?.invoke()
    }
}
