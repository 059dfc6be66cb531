/*
 * Measures a ViewPager to its children's height instead of the parent's, and can switch off touch
 * paging. Both constructors add a page-change listener that requests a new layout, so onMeasure
 * runs again for the newly selected page. The three setters only change flags that the next
 * measure or touch event reads.
 */
package com.obreria.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose height wraps its pages: the tallest page, or with lookForTallestFirst off the
 * page on screen. With pageAdjustEnabled the height is measured again on every page change.
 */
public class WrapContentViewPager extends ViewPager {

    private boolean swipeEnabled = true;
    private boolean lookForTallestFirst = true;
    private boolean pageAdjustEnabled = true;

    public WrapContentViewPager(Context context) {
        super(context);
        init();
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageAdjustEnabled) {
                    requestLayout();
                }
            }
        });
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setLookForTallestFirst(boolean lookForTallestFirst) {
        this.lookForTallestFirst = lookForTallestFirst;
    }

    public void setPageAdjustEnabled(boolean pageAdjustEnabled) {
        this.pageAdjustEnabled = pageAdjustEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The x offset where the current page sits when pages lie side by side. For example, width
        // 1080, no padding, page margin 20 and item 2 give 2 * 1100 = 2200. A child whose
        // last-laid-out left edge equals this is treated as the current page.
        int currentLeft = getPaddingLeft() + getCurrentItem() * (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() + getPageMargin());
        int height = 0;
        int currentHeight = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured with an unspecified height so each reports its natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childHeight = child.getMeasuredHeight();
            height = Math.max(height, childHeight);
            if (child.getLeft() == currentLeft) {
                currentHeight = Math.max(currentHeight, childHeight);
            }
        }
        // If no child sat at currentLeft, currentHeight stays -1 and the tallest height is kept.
        if (!lookForTallestFirst && currentHeight >= 0) {
            height = currentHeight;
        }
        // If there are no children or all measure 0, the parent's height spec passes through
        // unchanged.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off, neither interception nor touch handling reaches ViewPager, so only
        // code can change pages.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
