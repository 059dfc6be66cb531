package com.selviren.mobile.sdk.api.osm

import androidx.annotation.ColorInt
import com.selviren.mobile.sdk.api.KlarnaTextStyleConfiguration

/**
 * A class for configuring colors and other style parameters of the on-site messaging elements.
 *
 * @property backgroundColor background color for the on-site messaging text element
 * @property textStyle a collection of style properties for text within the on-site messaging element
 */
class KlarnaOSMStyleConfiguration private constructor(
    @ColorInt val backgroundColor: Int?,
    val textStyle: KlarnaTextStyleConfiguration?
) {
    /**
     * Unset fields stay null in the built configuration, so a caller can override only background
     * or only text style.
     */
    class Builder {
        private var backgroundColor: Int? = null
        private var textStyle: KlarnaTextStyleConfiguration? = null

        fun setBackgroundColor(@ColorInt color: Int) = apply {
            backgroundColor = color
        }
        fun setTextStyle(textStyle: KlarnaTextStyleConfiguration) = apply {
            this.textStyle = textStyle
        }
        /**
         * Each call creates a new instance from the current values, so one builder can produce
         * several configurations.
         */
        fun build() = KlarnaOSMStyleConfiguration(backgroundColor, textStyle)
    }
}
