/*
 * Turns a touch into a click when the finger lifts within one second of going down and less than
 * 15 dp from where it went down, then asks onClickTouch whether to consume it. ACTION_DOWN stores
 * the start time and position that ACTION_UP compares against. Every other action returns false,
 * so the view's own handling continues.
 */
package com.welsavel.sdk.banners.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a short touch that barely moved as a click.
 */
public abstract class OnClickTouchListener implements View.OnTouchListener {

    private long touchDownTime;
    private float touchDownX;
    private float touchDownY;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        boolean handled = false;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                touchDownTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();

                break;

            case MotionEvent.ACTION_UP:

                // Only the down and up points are compared, so a finger that moves away and comes
                // back still counts.
                if (System.currentTimeMillis() - touchDownTime < 1000) {
                    float touchDistance = touchDistanceDp(view.getContext(), touchDownX, touchDownY, event.getX(), event.getY());

                    // Distance is in dp, so on a density 2.0 screen a 20 px horizontal move counts
                    // as 10 dp and still passes.
                    if (touchDistance < 15.0f) {
                        handled = onClickTouch(view, event);
                    }
                }

                break;

        }

        return handled;
    }

    private float touchDistanceDp(Context context, float x1, float y1, float x2, float y2) {

        float distanceX = x1 - x2;
        float distanceY = y1 - y2;

        return pxToDp(context, (float) Math.sqrt((distanceX * distanceX) + (distanceY * distanceY)));
    }

    /**
     * Divides by display density, turning physical pixels into density-independent pixels.
     */
    private float pxToDp(Context context, float pixelSize) {
        float density = context.getResources().getDisplayMetrics().density;

        return pixelSize / density;
    }

    public abstract boolean onClickTouch(View view, MotionEvent event);
}
