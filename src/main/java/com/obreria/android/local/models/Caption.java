/*
 * A Serializable caption whose times, percents and style are plain fields with getters and
 * setters. The position and text box are stored as int arrays. Their getters build a new Point or
 * Rect on each call, and their setters copy the coordinates out. Changing a returned Point or Rect
 * therefore never changes the caption, and a null value stays null both ways.
 */
package com.obreria.android.local.models;

import android.graphics.Point;
import android.graphics.Rect;

import java.io.Serializable;

/**
 * A text overlay on a video clip. The position and text box are kept as plain numbers so the
 * caption serializes with its clip.
 */
public class Caption implements Serializable {

    private String text;
    private int textSize;
    private int textColor;
    private String fontFamily;
    private int fontStyle;
    private int startTime;
    private double startPercent;
    private int endTime;
    private double endPercent;
    /**
     * Holds x then y, or null when no start point is set.
     */
    private int[] startPoint;
    /**
     * Holds left, top, right, bottom in that order, or null when no box is set.
     */
    private int[] textRect;

    /**
     * Leaves every number at zero and every reference, including the point and box, at null.
     */
    public Caption() {
    }

    public Caption(String text, int textSize, int textColor, String fontFamily, int fontStyle, int startTime,
                   double startPercent, int endTime, double endPercent) {
        this.text = text;
        this.textSize = textSize;
        this.textColor = textColor;
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
        this.startTime = startTime;
        this.startPercent = startPercent;
        this.endTime = endTime;
        this.endPercent = endPercent;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public double getStartPercent() {
        return startPercent;
    }

    public void setStartPercent(double startPercent) {
        this.startPercent = startPercent;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public double getEndPercent() {
        return endPercent;
    }

    public void setEndPercent(double endPercent) {
        this.endPercent = endPercent;
    }

    public Point getStartPoint() {
        // A new Point on each call, so a caller that moves it does not move the caption.
        return startPoint == null ? null : new Point(startPoint[0], startPoint[1]);
    }

    public void setStartPoint(Point point) {
        startPoint = point == null ? null : new int[] {point.x, point.y};
    }

    public Rect getTextRect() {
        return textRect == null ? null : new Rect(textRect[0], textRect[1], textRect[2], textRect[3]);
    }

    public void setTextRect(Rect rect) {
        // For example, Rect(10, 20, 110, 60) is stored as {10, 20, 110, 60}.
        textRect = rect == null ? null : new int[] {rect.left, rect.top, rect.right, rect.bottom};
    }
}
