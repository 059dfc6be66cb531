/*
 * Runs every touch the pager sees through a GestureDetector that reports single taps to the
 * listener.
 */
package com.obreria.android.utilities.plp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that tells a listener about taps on its pages; swipes still turn the pages.
 */
public class ClickableViewPager extends ViewPager {

    public interface OnClickListener {
        void onViewPagerClick(ViewPager pager);
    }

    private OnClickListener onClickListener;
    private GestureDetector tapDetector;

    public ClickableViewPager(Context context) {
        super(context);
        init(context);
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With no listener set, a tap is detected and ignored.
                if (onClickListener != null) {
                    onClickListener.onViewPagerClick(ClickableViewPager.this);
                }
                return true;
            }
        });
    }

    public void setOnViewPagerClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Called for each event before the pager decides to take it, so the detector sees taps on
        // child pages too. The result still comes from ViewPager, so taps never stop the children
        // from receiving touches, and a drag still turns the page.
        tapDetector.onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }
}
