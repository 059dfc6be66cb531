/*
 * Plain holder for one menu row: title, optional alt text, left and right icons, and a click
 * listener. The constructor taking a context and a title loads arrow_right as the right icon. The
 * context-only constructor gives an empty title, no icons and no listener. Title, right icon and
 * listener are fixed after construction; alt text and the left icon have setters.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;

/**
 * One row of a menu built by MenuItemLayout: a title, optional alt text, optional icons on either
 * side and the row's click listener. Items made with a context get the right arrow.
 */
public class MenuItem {
    /**
     * The "" default is always overwritten, because every constructor passes a title through the
     * four-argument one.
     */
    private String title = "";
    /**
     * Null until setAltText is called.
     */
    private String altText;
    private Drawable drawableRight;
    private Drawable drawableLeft;
    private View.OnClickListener clickListener;

    public MenuItem(Context context) {
        this("", null, null, null);
    }

    public MenuItem(Context context, String title, View.OnClickListener clickListener) {
        this(title, clickListener, ContextCompat.getDrawable(context, R.drawable.arrow_right), null);
    }

    public MenuItem(String title, View.OnClickListener clickListener, Drawable drawableRight, Drawable drawableLeft) {
        this.title = title;
        this.clickListener = clickListener;
        this.drawableRight = drawableRight;
        this.drawableLeft = drawableLeft;
    }

    public String getTitle() {
        return title;
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public Drawable getDrawableRight() {
        return drawableRight;
    }

    public Drawable getDrawableLeft() {
        return drawableLeft;
    }

    public void setDrawableLeft(Drawable drawableLeft) {
        this.drawableLeft = drawableLeft;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
