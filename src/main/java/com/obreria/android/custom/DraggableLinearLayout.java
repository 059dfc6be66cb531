/*
 * Vertical list whose rows registered with addDragView can be reordered by touch. ACTION_DOWN on a
 * handle starts a drag, and each move shifts the row by translationY. When the row's centre
 * crosses the centre of a draggable neighbour, the neighbour is moved into the row's index and the
 * translation is corrected so the row stays under the finger. layoutPending blocks a second swap
 * until onLayout has placed the children again. Letting go clears the translation, so the row
 * settles into its new slot, and then onDragEnd runs.
 */
package com.obreria.android.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashSet;
import java.util.Set;

/**
 * Vertical LinearLayout whose children added with addDragView can be reordered by dragging their
 * handle. Dragged rows trade places only with other draggable rows; the container ScrollView, when
 * set, scrolls while a row is held near its edges. onDragEnd runs when a row is let go.
 */
public class DraggableLinearLayout extends LinearLayout {

    /**
     * Only children in this set take part in swaps; removeView and removeAllViews keep it in step
     * with the real children.
     */
    private final Set<View> dragViews = new HashSet<>();
    private Runnable onDragEnd;
    private ScrollView containerScrollView;
    /**
     * Non-null only from ACTION_DOWN until UP or CANCEL on that row's handle; a DOWN on another
     * handle replaces it.
     */
    private View draggedView;
    /**
     * Raw screen Y of the previous event, so each move adds only the finger's change since then;
     * screen coordinates are not affected when the row itself moves.
     */
    private float lastRawY;
    /**
     * True from a swap until the next onLayout. During that time getTop values are stale, so no
     * further swap is tested.
     */
    private boolean layoutPending = false;

    public DraggableLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DraggableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnDragEnd(Runnable onDragEnd) {
        this.onDragEnd = onDragEnd;
    }

    public void setContainerScrollView(ScrollView containerScrollView) {
        this.containerScrollView = containerScrollView;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void addDragView(final View child, View dragHandle) {
        addView(child);
        dragViews.add(child);
        dragHandle.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Every handle event is consumed, so nothing else below the handle acts on the
                    // gesture.
                    startDrag(child, event.getRawY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Moves from a handle whose row is not the one being dragged are ignored.
                    if (draggedView == child) {
                        drag(event.getRawY());
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (draggedView == child) {
                        endDrag();
                    }
                    return true;
                default:
                    return false;
            }
        });
    }

    @Override
    public void removeView(View view) {
        dragViews.remove(view);
        super.removeView(view);
    }

    @Override
    public void removeAllViews() {
        dragViews.clear();
        super.removeAllViews();
    }

    private void startDrag(View child, float rawY) {
        draggedView = child;
        lastRawY = rawY;
        // Stops parents, including the ScrollView, from taking over the rest of the gesture as a
        // scroll.
        requestDisallowInterceptTouchEvent(true);
        // Raises the row above its siblings while it is dragged.
        child.setTranslationZ(dpToPx(8));
    }

    private void drag(float rawY) {
        draggedView.setTranslationY(draggedView.getTranslationY() + rawY - lastRawY);
        lastRawY = rawY;
        scrollContainer();

        if (layoutPending) {
            return;
        }
        int index = indexOfChild(draggedView);
        // The centre uses layout top plus translation, that is, where the row is drawn rather than
        // where it is laid out.
        float center = draggedView.getTop() + draggedView.getTranslationY() + draggedView.getHeight() / 2f;
        if (index < getChildCount() - 1) {
            View next = getChildAt(index + 1);
            // Rows swap only past draggable neighbours; a non-draggable neighbour blocks movement
            // in that direction.
            if (dragViews.contains(next) && center > next.getTop() + next.getHeight() / 2f) {
                // slotShift is how far the row's slot moves down. With two 100 px rows at tops 0
                // and 100, a translation of 101 gives a centre of 151, past 150, and a shift of
                // 200 - 100 = 100, leaving a translation of 1 after the swap.
                swap(next, index, next.getBottom() - draggedView.getBottom());
                return;
            }
        }
        // Reached only when no downward swap happened, because of the return above.
        if (index > 0) {
            View previous = getChildAt(index - 1);
            if (dragViews.contains(previous) && center < previous.getTop() + previous.getHeight() / 2f) {
                // Here slotShift is negative (the previous row's top minus the dragged row's top),
                // so the correction increases the translation.
                swap(previous, index, previous.getTop() - draggedView.getTop());
            }
        }
    }

    /**
     * Moves the neighbour to the dragged row's index; the row's translation is offset by the
     * distance its slot moves, so it stays under the finger.
     */
    private void swap(View neighbour, int draggedIndex, int slotShift) {
        // super.removeView bypasses this class's override, so the neighbour stays in dragViews.
        super.removeView(neighbour);
        // In both directions the neighbour ends up on the other side of the dragged row: moving
        // down, the row moves from index to index + 1; moving up, the neighbour is reinserted just
        // after it.
        addView(neighbour, draggedIndex);
        // The correction is applied now, before the next layout actually moves the row's slot, so
        // the row does not jump on screen.
        draggedView.setTranslationY(draggedView.getTranslationY() - slotShift);
        layoutPending = true;
    }

    private void scrollContainer() {
        if (containerScrollView == null) {
            return;
        }
        int[] viewLocation = new int[2];
        int[] scrollLocation = new int[2];
        draggedView.getLocationOnScreen(viewLocation);
        containerScrollView.getLocationOnScreen(scrollLocation);
        // Within 48 dp of the ScrollView's top or bottom edge, the container scrolls 8 dp per move
        // event.
        int edge = dpToPx(48);
        int step = 0;
        if (viewLocation[1] < scrollLocation[1] + edge) {
            step = -dpToPx(8);
        } else if (viewLocation[1] + draggedView.getHeight() > scrollLocation[1] + containerScrollView.getHeight() - edge) {
            step = dpToPx(8);
        }
        if (step != 0) {
            int before = containerScrollView.getScrollY();
            containerScrollView.scrollBy(0, step);
            // Adds only the distance actually scrolled, which is less than step, or zero, at the
            // scroll limits, so the row keeps pace with the content.
            draggedView.setTranslationY(draggedView.getTranslationY() + containerScrollView.getScrollY() - before);
        }
    }

    private void endDrag() {
        // Clearing the translation drops the row into its current slot, which already reflects
        // every swap.
        draggedView.setTranslationY(0);
        draggedView.setTranslationZ(0);
        draggedView = null;
        requestDisallowInterceptTouchEvent(false);
        if (onDragEnd != null) {
            onDragEnd.run();
        }
    }

    private int dpToPx(int dp) {
        // Rounds dp times screen density; for example, 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // By now the children have their new positions, so swaps may be tested again.
        layoutPending = false;
    }
}
