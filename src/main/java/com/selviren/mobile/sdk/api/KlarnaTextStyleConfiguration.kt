package com.selviren.mobile.sdk.api

import android.graphics.Typeface

/**
 * Custom text styling: color, size, size unit and font.
 */
class KlarnaTextStyleConfiguration private constructor(
    val textColor: Int?,
    val textSize: Float?,
    val textSizeUnit: Int?,
    val textFont: Typeface?
) {
    /**
     * Used to build the [KlarnaTextStyleConfiguration] instance.
     */
    class Builder {
        private var textColor: Int? = null
        private var textSize: Float? = null
        private var textSizeUnit: Int? = null
        private var textFont: Typeface? = null

        /**
         * Set preferred text color.
         */
        fun setTextColor(color: Int): Builder {
            this.textColor = color
            return this
        }

        /**
         * Set preferred text size.
         */
        fun setTextSize(size: Float): Builder {
            // Changes only the size. A unit set earlier is kept, and it stays null if no unit was
            // ever set.
            this.textSize = size
            return this
        }

        /**
         * Set preferred text size with unit.
         */
        fun setTextSize(unit: Int, size: Float): Builder {
            // Sets both values together. A later call to the single-argument overload replaces the
            // size but keeps this unit.
            this.textSizeUnit = unit
            this.textSize = size
            return this
        }

        /**
         * Set text font
         */
        fun setTextFont(font: Typeface): Builder {
            this.textFont = font
            return this
        }

        /**
         * Constructs the [KlarnaTextStyleConfiguration] based on the set properties.
         *
         * @return the configuration object
         */
        fun build(): KlarnaTextStyleConfiguration {
            // Takes a snapshot of the current values, so the builder can keep being changed and
            // reused afterwards. Any property never set stays null in the result.
            return KlarnaTextStyleConfiguration(
                textColor = textColor,
                textSize = textSize,
                textSizeUnit = textSizeUnit,
                textFont = textFont
            )
        }

    }
}
