/*
 * Exposes the screen's pixel width and height, each read once on first access.
 */
package com.obreria.android.utilities

import android.content.res.Resources

/**
 * Device info
 */
val deviceWidth: Int by lazy {
    Resources.getSystem().displayMetrics.widthPixels
}

val deviceHeight: Int by lazy {
    Resources.getSystem().displayMetrics.heightPixels
}
