/*
 * Guards UI work so it runs on the main thread only while the host activity is neither destroyed
 * nor finishing.
 */
@file:JvmName("ContextExtensionsKt")

package com.obreria.android.extensions

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun Fragment?.runOnMainThread(block: (FragmentActivity) -> Unit) {
    this?.activity?.takeIf { it.isAvailable() }?.run { runOnUiThread { block(this) } }
}

fun Activity?.isAvailable() = this != null && !isDestroyed && !isFinishing
