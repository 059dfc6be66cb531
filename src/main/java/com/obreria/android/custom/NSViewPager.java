/*
 * NonSwipeableViewPager with only the two standard view constructors added, so it can be created
 * in code or inflated from XML; all behaviour comes from the parent class.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.obreria.android.utilities.NonSwipeableViewPager;

/**
 * Non-swipeable ViewPager for the video edit pages, whose trim and speed bars take horizontal
 * drags; the tabs change the page.
 */
public class NSViewPager extends NonSwipeableViewPager {

    public NSViewPager(Context context) {
        super(context);
    }

    public NSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
