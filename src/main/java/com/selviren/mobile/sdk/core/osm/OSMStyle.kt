/*
 * Turns a theme choice into one of two fixed styles and reads that style's colors and fonts from
 * resources. A caller first gets a style from resolve, then passes a Context to the getters. The
 * getters load from resources on every call and keep nothing between calls.
 */
package com.selviren.mobile.sdk.core.osm

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import com.selviren.mobile.R
import com.selviren.mobile.sdk.api.KlarnaTheme
import com.selviren.mobile.sdk.core.util.orFalse
import com.selviren.mobile.sdk.core.util.platform.isDarkMode

internal enum class OSMStyle(
    @ColorRes private val foregroundColorRes: Int,
    @ColorRes private val backgroundColorRes: Int
) {
    /**
     * Both constants use the same two color resources with their roles swapped, so LIGHT gives
     * dark text on a light background and DARK the reverse.
     */
    LIGHT(R.color.osm_dark_color_klarna_inapp_sdk, R.color.osm_light_color_klarna_inapp_sdk),
    DARK(R.color.osm_light_color_klarna_inapp_sdk, R.color.osm_dark_color_klarna_inapp_sdk);

    @ColorInt
    fun getBackgroundColor(context: Context): Int {
        return context.resources.getColor(backgroundColorRes)
    }

    @ColorInt
    fun getForegroundColor(context: Context): Int {
        return context.resources.getColor(foregroundColorRes)
    }

    /**
     * The fonts do not depend on the constant: LIGHT and DARK return the same typefaces, and only
     * the colors differ.
     */
    fun getHeadlineFont(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, R.font.headline_klarna_inapp_sdk)
    }

    fun getTextFont(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, R.font.text_klarna_inapp_sdk)
    }

    internal companion object {
        fun resolve(context: Context, theme: KlarnaTheme?): OSMStyle {
            return when (theme) {
                KlarnaTheme.LIGHT -> LIGHT
                KlarnaTheme.DARK -> DARK
                // AUTOMATIC is decided from the Context on each call, so the same theme can give a
                // different style after the device's mode changes.
                KlarnaTheme.AUTOMATIC -> {
                    val uiMode = isDarkMode(context)

                    if (uiMode.orFalse()) DARK else LIGHT
                }
                null -> LIGHT
            }
        }
    }
}
