/*
 * Draws timed text captions onto an overlay canvas. Captions are collected through addCaptionItem,
 * each holding its own paint and typeface, and drawCanvas draws only those whose time window
 * contains the current sample time. Caption positions and sizes are given against the reference
 * width passed to the constructor and scaled to the canvas height. When the angle is positive, the
 * whole canvas is first rotated back about its centre.
 */
package org.m4m.effects;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.m4m.domain.graphics.IEglUtil;

public class TextOverlayEffect extends OverlayEffect {
    /**
     * Captions are drawn in insertion order, so a later item paints over an earlier one where they
     * overlap.
     */
    private List<CaptionItem> captionItems;
    /**
     * Reference size for caption coordinates and text sizes; drawCanvas divides the canvas height
     * by it to get the scale.
     */
    private int originalWidth;

    public TextOverlayEffect(int handle,IEglUtil eglUtil,int originalWidth) {
        // Passing a null shader leaves the base class's fragment shader in place.
        this(null, handle,eglUtil,originalWidth);
    }

    public TextOverlayEffect(String fragmentShader, int handle,IEglUtil eglUtil,int originalWidth) {
        super(handle,eglUtil);
        if (fragmentShader != null) {
            setFragmentShader(fragmentShader);
        }
        captionItems = new ArrayList<CaptionItem>();

        this.originalWidth = originalWidth;
    }


    /**
     * No validation is done; startTime and endTime are inclusive bounds, so an item whose start
     * exceeds its end is never drawn.
     */
    public void addCaptionItem(String textString, Point textStartPoint, int textColor, int textSize, String fontFamily, int style, long startTime, long endTime) {
        CaptionItem newItem  = new CaptionItem(textString, textStartPoint, textColor, textSize, fontFamily,style,startTime,endTime);
        captionItems.add(newItem);
    }


    protected void drawCanvas(Canvas canvas) {
        float canvasWidth = canvas.getWidth();
        float canvasHeight = canvas.getHeight();
        if (getAngle() > 0) {
            canvas.rotate(-getAngle(),canvasWidth/2.0f, canvasHeight/2.0f);
        }
        // Horizontal offset used to center the content within the canvas
        int offset = Math.round((canvasWidth - canvasHeight) / 2.0f);
        // Example: canvas height 720 and originalWidth 1080 give a scale of about 0.667, so a 40
        // text size draws at about 26.7 pixels.
        float scaleFactor =  canvasHeight/(float)originalWidth;
        for(int i =0; i < captionItems.size(); i ++)
        {
            CaptionItem captionItem = captionItems.get(i);
            // Both ends of the window are inclusive.
            if(getSampleTime() >= captionItem.getStartTime() && getSampleTime() <= captionItem.getEndTime()) {
                TextPaint tPaint = captionItem.getPaint();
                Point tPoint = captionItem.getTextStartPoint();
                // Each item's paint is reset every frame, so the current scale always applies.
                tPaint.setTextSize(captionItem.getTextSize() * scaleFactor);
                tPaint.setColor(captionItem.getTextColor());
                tPaint.setTypeface(captionItem.getFont());
                // Width left from the scaled start x to the canvas edge; text past it is
                // cut with an ellipsis. A start point beyond the edge gives zero or negative
                // width.
                int maxWdth = Math.round((canvasWidth - (tPoint.x*scaleFactor+offset)));
                CharSequence subStr =  TextUtils.ellipsize(captionItem.getTextString(), tPaint, maxWdth,TextUtils.TruncateAt.END);
                // The y value is the text baseline. Example: on a 1280x720 canvas the offset is
                // 280, so start x 100 at scale 0.667 draws at about 346.7.
                canvas.drawText(subStr, 0, subStr.length(), tPoint.x * scaleFactor + offset, tPoint.y * scaleFactor, tPaint);
            }
        }

    }

    private class CaptionItem
    {
        private String textString = "";

        private int textSize = 40;

        private Point textStartPoint;

        private int textColor;

        private TextPaint paint;

        private  Typeface font;

        private long startTime;

        private long endTime;

        /**
         * The paint is created once per item and reused on every frame.
         */
        public CaptionItem(String captionText, Point textStartPoint, int textColor, int textSize,
                           String fontFamily, int style, long startTime, long endTime)
        {
            paint = new TextPaint();
            paint.setAntiAlias(true);
            this.textString = captionText;
            this.textStartPoint = textStartPoint;
            this.textColor = textColor;
            this.textSize = textSize;
            // The typeface is resolved once, when the item is added, from the family name and
            // style flags.
            font = Typeface.create(fontFamily, style);
            this.startTime = startTime;
            this.endTime = endTime;
        }


        public TextPaint getPaint()
        {
            return paint;
        }


        public String getTextString()
        {
            return textString;
        }


        public Point getTextStartPoint()
        {
            return textStartPoint;
        }


        public int getTextColor() {
            return textColor;
        }


        public int getTextSize() {
            return textSize;
        }


        public Typeface getFont()
        {
            return font;
        }


        public long getStartTime() {
            return startTime;
        }


        public long getEndTime() {
            return endTime;
        }
    }


}
