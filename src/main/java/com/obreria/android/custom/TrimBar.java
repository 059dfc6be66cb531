/*
 * Lets the user drag two handles over an image strip to choose a trim range, which is reported as
 * fractions of the bar width. Each handle is a rectangle held as two corner points, L1 and L2 on
 * the left and R1 and R2 on the right. On the first draw they are placed from startXp and endXp
 * across totalWidth, with stillWidth as their height. After that only touch moves change them. A
 * press picks the handle within 10 px of it, and a drag shifts that handle by the finger's x delta
 * while keeping it inside the bar and apart from the other handle. getStart and getEnd turn the
 * positions back into fractions.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;

public class TrimBar extends ImageView {

    /**
     * Makes the handle geometry get computed once; after the first draw, setStartXp and setEndXp
     * no longer move the handles.
     */
    boolean hasBeenDrawn = false;
    boolean leftSliderTouch = false;
    boolean rightSliderTouch = false;

    int sliderWidth;
    int minTrimSize;
    int stillWidth;
    int startX;
    int endX;
    int totalWidth;
    Point startMovePoint;
    int sliderPaddingH;
    int sliderPaddingV;
    /**
     * Fractions of totalWidth for the handles' outer edges, defaulting to the full range 0 to 1.
     */
    double startXp;
    double endXp;
    Paint sliderPaint;
    Paint sliderInnerPaint;
    Paint fogPaint;
    /**
     * Records "left" or "right" for the handle last pressed.
     */
    String lastMoved;
    Point L1, L2, R1, R2;

    public void setStartXp(double startXp) {
        this.startXp = startXp;
    }

    public void setEndXp(double endXp) {
        this.endXp = endXp;
    }

    public TrimBar(Context context) {
        super(context);
        init();
    }

    public TrimBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrimBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        this.setFocusable(true);

        sliderPaint = new Paint();
        sliderPaint.setColor(ContextCompat.getColor(getContext(), R.color.toolbarGreen));
        sliderInnerPaint = new Paint();
        sliderInnerPaint.setColor(Color.WHITE);
        fogPaint = new Paint();
        fogPaint.setColor(Color.BLACK);
        fogPaint.setAlpha(128);

        L1 = new Point();
        L2 = new Point();
        R1 = new Point();
        R2 = new Point();

        startXp = 0.;
        endXp = 1.;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With totalWidth 1000, startXp 0.2 and endXp 0.9, startX is 200 and endX 900, so the left
        // handle spans 200 to 250 and the right handle 850 to 900. With stillWidth 100 the white
        // inner bar is inset 23 px sideways and 25 px vertically, which leaves it 4 px wide.
        if (!hasBeenDrawn) {
            sliderWidth = 50;
            sliderPaddingH = 23;
            sliderPaddingV = stillWidth / 4;
            minTrimSize = 10;

            startX = (int)(this.totalWidth * startXp);
            endX = (int)(this.totalWidth * endXp);

            L1.x = startX;
            L1.y = 0;
            L2.x = startX + sliderWidth;
            L2.y = this.stillWidth;
            R1.x = endX - sliderWidth;
            R1.y = 0;
            R2.x = endX;
            R2.y = this.stillWidth;

            hasBeenDrawn = true;
        }

        canvas.drawRect(L1.x, L1.y, L2.x, L2.y, sliderPaint);
        canvas.drawRect(L1.x + sliderPaddingH, L1.y + sliderPaddingV,
                        L2.x - sliderPaddingH, L2.y - sliderPaddingV,
                        sliderInnerPaint);

        canvas.drawRect(R1.x, R1.y, R2.x, R2.y, sliderPaint);
        canvas.drawRect(R1.x + sliderPaddingH, R1.y + sliderPaddingV,
                        R2.x - sliderPaddingH, R2.y - sliderPaddingV,
                        sliderInnerPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final int action = e.getAction();

        final int x = (int)e.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a parent such as a scroll container from taking over the gesture while a
                // handle is dragged; it is allowed again on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);

                // Only the x of this point is used.
                startMovePoint = new Point(x, 10);

                // The left handle is tested first, so it wins where the two hit zones overlap.
                if (isActionInsideLeftSlider(x)) {
                    leftSliderTouch = true;

                    lastMoved = "left";

                } else if (isActionInsideRightSlider(x)) {
                    rightSliderTouch = true;

                    lastMoved = "right";

                }
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                if (leftSliderTouch) { // change in x
                    // need to make sure x will not trigger a change where x > Right.x
                    if (startMovePoint != null) {
                        int xChange = x - startMovePoint.x;


                        // A move is accepted while the left edge stays at or above 0 and the
                        // handle stays more than minTrimSize short of the right handle. A move
                        // past 0 snaps to 0, e.g. L1 5 with a delta of -8 gives L1 0 and L2 50. A
                        // move that comes too close to the right handle is not applied. The anchor
                        // is updated in every case, so a rejected delta is dropped rather than
                        // added up.
                        if (L1.x + xChange >= 0 && L2.x + xChange < R1.x - minTrimSize) {
                            L1.x = L1.x + xChange;
                            L2.x = L2.x + xChange;
                            startMovePoint.x = x;

                        } else if (L1.x + xChange < 0 && L2.x + xChange < R1.x - minTrimSize) {
                            L1.x = 0;
                            L2.x = sliderWidth;
                        }

                        startMovePoint.x = x;
                        invalidate();
                    }

                } else if (rightSliderTouch) {
                    if (startMovePoint != null) {
                        int xChange = x - startMovePoint.x;

                        // Mirrors the left case: R2 may not pass totalWidth and snaps to it, and
                        // R1 must stay more than minTrimSize past the left handle.
                        if (R1.x + xChange > L2.x + minTrimSize && R2.x + xChange <= totalWidth) {
                            R1.x = R1.x + xChange;
                            R2.x = R2.x + xChange;
                            startMovePoint.x = x;
                        } else if (R1.x + xChange > L2.x + minTrimSize && R2.x + xChange > totalWidth) {
                            R1.x = totalWidth - sliderWidth;
                            R2.x = totalWidth;
                        }

                        startMovePoint.x = x;
                        invalidate();
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                leftSliderTouch = rightSliderTouch = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        invalidate();
        return true;

    }

    /**
     * Divides the left edge by totalWidth, except that an edge at 0 is reported as 1 px, e.g.
     * 0.001 for a width of 1000; a totalWidth of 0 gives infinity or NaN instead of throwing.
     */
    public double getStart() {
        return (double)(L1.x == 0 ? 1 : L1.x) / (double)totalWidth;
    }

    /**
     * Uses the right handle's outer edge, e.g. 900 of 1000 gives 0.9.
     */
    public double getEnd() {
        return (double)(R2.x) / (double)totalWidth;
    }

    /**
     * The hit zone reaches 10 px past each side of the handle, e.g. 190 to 260 for a handle from
     * 200 to 250.
     */
    private boolean isActionInsideLeftSlider(float x) {
        if (x >= L1.x - 10 && x <= L2.x + 10) { return true; }
        return false;

    }

    private boolean isActionInsideRightSlider(float x) {
        if (x >= R1.x - 10 && x <= R2.x + 10) { return true; }
        return false;

    }
}
