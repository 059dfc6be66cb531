/*
 * Draws the card-scan viewfinder: a dark translucent fill over the whole view, the scan rectangle
 * drawn on top with the base class's xfermode, and an L-shaped bracket at each corner of that
 * rectangle. setRect stores the rectangle and the corner length, then requests a redraw. onDraw
 * draws nothing until a rectangle is set, and it reuses the base class's oval box as scratch
 * bounds for every corner.
 */
package com.selviren.mobile.sdk.core.natives.cardscan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.getbouncer.cardscan.base.Overlay
import com.selviren.mobile.R
import com.selviren.mobile.sdk.shared.util.display.PixelConverter.Companion.toPixels

internal class KlarnaCardScanOverlay(context: Context, attrs: AttributeSet?) : Overlay(context, attrs) {

    /**
     * Black at alpha 192 of 255, about 75% opaque, used for the dimming fill. The same paint also
     * carries the xfermode while the rectangle is drawn.
     */
    private val paintAntiAlias = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.BLACK
        this.style = Paint.Style.FILL
        this.alpha = 192
    }

    private var lineLength = 0
    private val paint = Paint().apply {
        this.color = context.resources.getColor(R.color.cardscan_corners_klarna_inapp_sdk)
        this.style = Paint.Style.STROKE
        // The stroke is half of 6.toPixels(), and deltaFromSide is a quarter of the same value, so
        // each arm overhangs the corner by half the stroke width. For example, if 6.toPixels() is
        // 12, the stroke is 6 wide and the overhang is 3, which fills the square gap where two
        // arms meet.
        this.strokeWidth = 6.toPixels() * 0.5f
    }
    private val cornerDp = 6

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        val localRect = rect
        if (localRect != null) {
            canvas.drawPaint(paintAntiAlias)

            paintAntiAlias.xfermode = xfermode

            canvas.drawRect(localRect, paintAntiAlias)
            // The xfermode is reset so the next frame's full-view drawPaint is a plain fill, not a
            // blended one.
            paintAntiAlias.xfermode = null

            // draw the corners
            val deltaFromSide = cornerDp.toPixels() * 0.25f
            // Corners sit 1.toPixels() outside the scan rectangle. Each corner gets a lineLength
            // square, and its two arms run along the square's outer edges, each extended past the
            // corner point by deltaFromSide.
            val left = localRect.left - 1.toPixels()
            val top = localRect.top - 1.toPixels()
            val ovalBounds = oval
            ovalBounds.left = left
            ovalBounds.top = top
            ovalBounds.right = left + lineLength
            ovalBounds.bottom = top + lineLength
            canvas.drawLine(
                ovalBounds.left,
                ovalBounds.bottom,
                ovalBounds.left,
                ovalBounds.top - deltaFromSide,
                paint
            )
            canvas.drawLine(
                ovalBounds.right,
                ovalBounds.top,
                ovalBounds.left - deltaFromSide,
                ovalBounds.top,
                paint
            )

            // For the right-hand corners the square is anchored at right, and the arms overhang to
            // the right and upward.
            val right = localRect.right + 1.toPixels()
            val bottom = localRect.bottom + 1.toPixels()
            ovalBounds.left = right - lineLength
            ovalBounds.top = top
            ovalBounds.right = right
            ovalBounds.bottom = top + lineLength
            canvas.drawLine(
                ovalBounds.right,
                ovalBounds.bottom,
                ovalBounds.right,
                ovalBounds.top - deltaFromSide,
                paint
            )
            canvas.drawLine(
                ovalBounds.right + deltaFromSide,
                ovalBounds.top,
                ovalBounds.left,
                ovalBounds.top,
                paint
            )

            ovalBounds.left = right - lineLength
            ovalBounds.top = bottom - lineLength
            ovalBounds.right = right
            ovalBounds.bottom = bottom
            canvas.drawLine(
                ovalBounds.right,
                ovalBounds.bottom + deltaFromSide,
                ovalBounds.right,
                ovalBounds.top,
                paint
            )
            canvas.drawLine(
                ovalBounds.right + deltaFromSide,
                ovalBounds.bottom,
                ovalBounds.left,
                ovalBounds.bottom,
                paint
            )

            // The bottom-left corner mirrors the bottom-right one, with its overhang going left
            // and downward.
            ovalBounds.left = left
            ovalBounds.top = bottom - lineLength
            ovalBounds.right = left + lineLength
            ovalBounds.bottom = bottom
            canvas.drawLine(
                ovalBounds.left,
                ovalBounds.bottom + deltaFromSide,
                ovalBounds.left,
                ovalBounds.top,
                paint
            )
            canvas.drawLine(
                ovalBounds.right,
                ovalBounds.bottom,
                ovalBounds.left - deltaFromSide,
                ovalBounds.bottom,
                paint
            )
        }
    }

    override fun setRect(rect: RectF, lineLength: Int) {
        this.rect = rect
        // The arm length is always 20 passed through toPixels, whatever lineLength is given.
        // postInvalidate schedules onDraw and may be called off the UI thread.
        this.lineLength = 20.toPixels()
        postInvalidate()
    }
}
