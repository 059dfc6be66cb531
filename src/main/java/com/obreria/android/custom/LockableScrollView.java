/*
 * A ScrollView whose touch scrolling can be turned off, and which reports scroll position and
 * detachment to optional listeners. Scroll changes reach the ScrollListener through a
 * ViewTreeObserver listener that is added on attach and removed on detach, so callbacks come only
 * while the view is attached.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {
    boolean scrollable = true;
    ScrollListener scrollListener;
    DetachListener detachListener;
    /**
     * Built once in init so that the same instance is added on attach and removed on detach.
     */
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    public interface ScrollListener {
        void onScrollChanged(int x, int y);
    }

    public interface DetachListener {
        void onDetachedFromWindow();
    }

    public LockableScrollView(Context context) {
        super(context);
        init();
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Reports absolute scroll offsets, read at the moment of the change.
                if(scrollListener != null)
                    scrollListener.onScrollChanged(getScrollX(), getScrollY());
            }
        };
    }

    /**
     * Sets the flag which determines whether scrolling via touch/gesture is enabled
     */
    public void setScrollingEnabled(boolean enabled){
        scrollable = enabled;
    }

    /**
     * Returns whether the scrolling via touch/gesture is enabled or disabled
     */
    public boolean isScrollingEnabled() {
        return scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While locked, touches are never intercepted, so child views keep getting them.
        return scrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While locked, ACTION_DOWN is consumed without reaching ScrollView; every other
                // action still goes to super.
                if(scrollable) return super.onTouchEvent(event);
                else return true;

            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed before super, and the detach listener is told before
        // super.onDetachedFromWindow runs.
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        if(detachListener != null)
            detachListener.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    public void setScrollListener(ScrollListener l){
        scrollListener = l;
    }

    /**
     * Writes the same scrollListener field as setScrollListener, so whichever is called last wins.
     */
    public void setTouchListener(ScrollListener l){
        scrollListener = l;
    }

    public void setDetachListener(DetachListener l) {
        detachListener = l;
    }
}
