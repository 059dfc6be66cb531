/*
 * Detects the soft keyboard by watching global layouts of the activity's decor view and pads the
 * bottom of a given content view by the height the keyboard covers. The original padding is
 * captured in the constructor and restored when the covered height drops to zero. The Listener
 * hears onExanded and onCollapsed only when the padding actually changes, and enable and disable
 * add or remove the layout listener.
 */
package com.obreria.android.utilities;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHelper {

    public interface Listener {
        void onExanded();
        void onCollapsed();
    }

    View decorView;

    View contentView;

    Listener listener;

    /**
     * Padding at construction time, the baseline every adjustment is added to or restored from.
     */
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;

    public KeyboardHelper(Activity activity, View contentView) {
        decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        // Registered in the constructor; enable() re-registers it without adding a second copy.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        paddingLeft = contentView.getPaddingLeft();
        paddingTop = contentView.getPaddingTop();
        paddingRight = contentView.getPaddingRight();
        paddingBottom = contentView.getPaddingBottom();
    }

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // Screen height minus the bottom of the visible frame: with a 2000-pixel screen and a
            // visible bottom of 1200, the difference is 800, and a base bottom padding of 24
            // becomes 824.
            int heightDifference = decorView.getContext().getResources().getDisplayMetrics().heightPixels - (rect.bottom);
            if (heightDifference != 0) {
                // Comparing against the target padding keeps repeated layout passes from
                // reapplying it and notifying the listener again.
                if (contentView.getPaddingBottom() != paddingBottom + heightDifference) {
                    contentView.setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom + heightDifference);
                    if (listener != null) listener.onExanded();
                }
            } else {
                // Zero difference means nothing is covered, so the baseline padding returns and
                // the listener hears onCollapsed once.
                if (contentView.getPaddingBottom() != paddingBottom) {
                    contentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    if (listener != null) listener.onCollapsed();
                }
            }
        }
    };

    public void enable() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Stops resizing; the padding stays at whatever the last layout pass set.
     */
    public void disable() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
