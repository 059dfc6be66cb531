/*
 * Lets a CoordinatorLayout child slide between fully shown (top 0) and hidden (top at minus its
 * height), by dragging or through setState. A ViewDragHelper, created at first layout, handles
 * drags. On release or on setState, the sheet either animates through SettleRunnable, reposted
 * each frame until the helper stops, or jumps straight into place. State changes go through
 * setStateInternal, which tells the callback only when the value differs, while
 * onViewPositionChanged reports the slide offset. onLayoutChild reapplies the resting position on
 * every layout pass.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;

/**
 * CoordinatorLayout behavior for a sheet that hangs from the top of the screen: expanded it shows
 * whole, hidden it sits just above the top edge. Dragging it up past half its height, or flinging
 * it up, hides it when it is hideable.
 */
public class TopSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    public abstract static class TopSheetCallback {
        public abstract void onStateChanged(@NonNull View topSheet, int newState);

        public abstract void onSlide(@NonNull View topSheet, float slideOffset);
    }

    private int state = STATE_EXPANDED;
    private ViewDragHelper viewDragHelper;
    /**
     * Weak, so the behavior does not keep a detached view alive; it is refreshed on every layout.
     */
    private WeakReference<V> viewRef;
    private TopSheetCallback callback;
    /**
     * Only consulted when a drag is released; setState can hide the sheet even when this is false.
     */
    private boolean hideable = true;

    public TopSheetBehavior() {
    }

    public TopSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The TopSheetBehavior of a child of a CoordinatorLayout, or null when it has none.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> TopSheetBehavior<V> from(V view) {
        if (view == null || !(view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            return null;
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
        return behavior instanceof TopSheetBehavior ? (TopSheetBehavior<V>) behavior : null;
    }

    public void setTopSheetCallback(TopSheetCallback callback) {
        this.callback = callback;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public void setState(int state) {
        // Asking for the current state does nothing.
        if (state == this.state) {
            return;
        }
        V child = viewRef == null ? null : viewRef.get();
        if (child == null) {
            // Before the first layout there is no view to move, so expanded or hidden is stored
            // without calling the callback and applied by onLayoutChild; other values are dropped.
            if (state == STATE_EXPANDED || state == STATE_HIDDEN) {
                this.state = state;
            }
            return;
        }
        startSettling(child, state);
    }

    private int topFor(V child, int state) {
        // A 300-pixel sheet hides at top -300 and expands at top 0.
        return state == STATE_HIDDEN ? -child.getHeight() : 0;
    }

    private void startSettling(V child, int targetState) {
        // smoothSlideViewTo returns true while the view still has to move, and SettleRunnable then
        // drives the frames. When it returns false, or before the helper exists, the view jumps
        // and the state is set at once.
        if (viewDragHelper != null && viewDragHelper.smoothSlideViewTo(child, child.getLeft(), topFor(child, targetState))) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, targetState));
        } else {
            ViewCompat.offsetTopAndBottom(child, topFor(child, targetState) - child.getTop());
            setStateInternal(targetState);
        }
    }

    private void setStateInternal(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        V child = viewRef == null ? null : viewRef.get();
        // The callback runs only while a view is attached.
        if (child != null && callback != null) {
            callback.onStateChanged(child, state);
        }
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // The parent first lays the child out normally, and the offset below moves it from there.
        parent.onLayoutChild(child, layoutDirection);
        viewRef = new WeakReference<>(child);
        if (viewDragHelper == null) {
            viewDragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        // Mid-drag or mid-settle the helper owns the position, so a layout pass must not snap the
        // sheet back.
        if (state != STATE_DRAGGING && state != STATE_SETTLING) {
            ViewCompat.offsetTopAndBottom(child, topFor(child, state) - child.getTop());
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // A hidden view never takes touches; otherwise the helper decides whether a drag starts.
        return child.isShown() && viewDragHelper != null && viewDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!child.isShown() || viewDragHelper == null) {
            return false;
        }
        viewDragHelper.processTouchEvent(event);
        // Once the sheet is shown, every event is consumed after it is fed to the helper.
        return true;
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only this sheet can be captured, and no new drag starts while an animation runs.
            return viewRef != null && viewRef.get() == child && state != STATE_SETTLING;
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            // Only the start of a drag is mapped here; the end state is set on release or by
            // SettleRunnable.
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (callback != null && changedView.getHeight() > 0) {
                // slideOffset runs from 1 when expanded to 0 when hidden: top -150 on a 300-pixel
                // sheet gives 0.5.
                callback.onSlide(changedView, 1f + (float) top / changedView.getHeight());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            V child = (V) releasedChild;
            // Any upward velocity, or a release above half the height, hides a hideable sheet. At
            // height 300, top -160 hides and top -100 expands; the half uses integer division.
            int targetState = hideable && (yvel < 0 || child.getTop() < -child.getHeight() / 2) ? STATE_HIDDEN : STATE_EXPANDED;
            if (viewDragHelper.settleCapturedViewAt(child.getLeft(), topFor(child, targetState))) {
                setStateInternal(STATE_SETTLING);
                ViewCompat.postOnAnimation(child, new SettleRunnable(child, targetState));
            } else {
                setStateInternal(targetState);
            }
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Keeps the top between hidden and expanded, so the sheet cannot be pulled below its
            // expanded position.
            return Math.max(-child.getHeight(), Math.min(top, 0));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Horizontal movement is locked to the current left edge.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // The full sheet height is the vertical travel the helper works with.
            return child.getHeight();
        }
    };

    private class SettleRunnable implements Runnable {
        private final V view;
        private final int targetState;

        SettleRunnable(V view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            // continueSettling advances one step and reports whether the view is still moving; the
            // target state is set only once it stops.
            if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                setStateInternal(targetState);
            }
        }
    }
}
