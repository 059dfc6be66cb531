/*
 * Animates a view's height over 300 ms by rewriting its layout params on every frame of an integer
 * ValueAnimator. expand measures the view's full content height at its current width and grows to
 * it, while collapse shrinks back to a height the caller supplies. Both start from the view's
 * current height and hand the animator to animate, which applies each value and starts it.
 */
package com.obreria.android.utilities;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class AnimationManager {

    public static void expand(final View v) {
        // AT_MOST with the current width keeps the width bounded, and an UNSPECIFIED height lets
        // the view report its full content height in getMeasuredHeight, which becomes the
        // animation's end value.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED ));
        ValueAnimator animator = ValueAnimator.ofInt(v.getHeight(), v.getMeasuredHeight()).setDuration(300);
        animate(v,animator);
    }

    /**
     * The animation runs from whatever height the view has at this moment to initialHeight, so the
     * caller must keep the height it wants to return to.
     */
    public static void collapse(final View v,final int initialHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(v.getHeight(), initialHeight).setDuration(300);
        animate(v,animator);
    }

    private static void animate(final View v,ValueAnimator animator){
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                // Changing the params alone does not re-lay out the view; requestLayout after each
                // assignment is what makes every frame visible.
                layoutParams.height = val;
                v.requestLayout();
            }
        });
        animator.start();
    }

    public static void collapseLeft(View v){

    }

    public static void collapseRight(View v){

    }

    public static void expandLeft(View v){

    }

    public static void expandRight(View v){

    }

}
