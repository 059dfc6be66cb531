/*
 * Shows a row of five video stills as a filmstrip with a draggable circular slider over it, and
 * reports where the slider is to a listener. The first draw starts a background task that loads
 * the stills and sets up the slider geometry. Later draws paint the stills and then the slider.
 * Touch handling moves the shared midpoint point sideways, and on each move it stores progress and
 * that point in the OnSlideListener and runs it.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.obreria.android.ProjectCreateProjectFragment;
import com.obreria.android.R;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.utilities.ViewFactory;

import java.util.List;

public class VideoScrubBar extends ImageView {
    /**
     * Carries values to the callback. Before each run call the bar writes progress and midpoint
     * here, so a subclass that overrides run reads them from these fields. run does nothing here.
     */
    public static class OnSlideListener implements Runnable {
        double progress;
        Point midpoint;

        @Override
        public void run() {

        }

        public void setProgress(double progress) {
            this.progress = progress;
        }

        public double getProgress() {
            return progress;
        }

        public Point getMidpoint() {
            return midpoint;
        }

        /**
         * The bar passes its own midpoint object, so the stored Point keeps changing as the slider
         * moves.
         */
        public void setMidpoint(Point midpoint) {
            this.midpoint = midpoint;
        }
    }

    OnSlideListener onSlideListener;
    /**
     * Number of stills across the width, and also the count asked of the still loader.
     */
    final int numberOfStills = 5;

    /*Variable use for drawing control points*/
    Point midpoint;
    int sliderLineWidth;
    int sliderRadius;

    /**
     * Set by the first onDraw, so still loading and slider setup happen only once.
     */
    boolean hasBeenDrawn = false;
    boolean sliderTouch = false;
    int totalWidth;
    int stillWidth;
    Paint sliderPaint;
    Paint sliderInnerPaint;

    /**
     * Last x seen in the gesture. Each move's delta is measured from it.
     */
    Point startMovePoint;
    MediaItem mediaItem;
    /**
     * Written by the background task and read by onDraw. It stays null until loading finishes.
     */
    List<Bitmap> scaledStillList;

    public VideoScrubBar(Context context) {
        super(context);
        init();
    }

    public VideoScrubBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoScrubBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init () {
        setFocusable(true);

        sliderPaint = new Paint(); // Paint for the slider line and outer ring
        sliderPaint.setColor(Color.WHITE);

        sliderInnerPaint = new Paint();
        sliderInnerPaint.setColor(ContextCompat.getColor(getContext(), R.color
                        .toolbarGreen));

        midpoint = new Point();
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /**
     * Takes effect only if called before the first draw, because the stills are loaded once, at
     * that point.
     */
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The division is on ints, so Math.round gets a value that is already truncated. For
        // example, a width of 1080 gives a stillWidth of 216.
        stillWidth = Math.round(totalWidth / numberOfStills);

        int stillHeight = stillWidth;
        // The height equals one still's width, so each still is square (216 by 216 in that
        // example). The height spec reuses the width's mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec
                (stillHeight, MeasureSpec.getMode(widthMeasureSpec)));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This first pass draws nothing of its own. The task's onPostExecute invalidates the view
        // to trigger the real drawing.
        if(!hasBeenDrawn) {
            new VideoStillAsyncTask().execute(getContext());
            sliderRadius = ViewFactory.dpToPx(8);
            sliderLineWidth = ViewFactory.dpToPx(4);
            // The knob starts at the left edge, inset by its outer radius so the whole ring is
            // visible.
            midpoint.x = sliderRadius + sliderLineWidth;
            midpoint.y = stillWidth / 2;
            hasBeenDrawn = true;
        } else {
            // Until the stills load, the slider is not drawn either.
            if (scaledStillList != null) {
                for (int i = 0; i < scaledStillList.size(); i++) {
                    canvas.drawBitmap(scaledStillList.get(i), stillWidth * i, 0, null);
                }

                // A vertical bar sliderLineWidth wide, centred on midpoint.x, running down to
                // twice midpoint.y.
                canvas.drawRect(midpoint.x - sliderLineWidth / 2, 0, midpoint.x +
                        sliderLineWidth / 2, midpoint.y * 2, sliderPaint);

                // The white circle is drawn first and the smaller green one on top. That leaves a
                // white ring sliderLineWidth thick, so the order matters.
                canvas.drawCircle(midpoint.x, midpoint.y, sliderRadius + sliderLineWidth,
                        sliderPaint);
                canvas.drawCircle(midpoint.x, midpoint.y, sliderRadius, sliderInnerPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touch = event.getAction();
        int x = (int)event.getX();
        switch (touch) {
            case MotionEvent.ACTION_DOWN:
                // Only x is used later. The y value is fixed.
                startMovePoint = new Point(x, 10);
                if (isActionInsideSlider(x))
                {
                    sliderTouch = true;
                    // Keeps parent containers from taking over the gesture while the knob is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (sliderTouch) {
                    if (startMovePoint != null) {
                        int delta = x - startMovePoint.x;
                        // midpoint values should remain within range of image
                        if (midpoint.x + delta >= 0 && midpoint.x + delta <= totalWidth) {
                            // A move that would leave the range 0 to totalWidth is dropped, not
                            // clamped, so the knob stays where it was for that event.
                            midpoint.x += delta;
                        }
                        // Updated even when the move was dropped, so the next delta is measured
                        // from the finger's current position.
                        startMovePoint.x = x;
                        invalidate();
                        // For example, a midpoint.x of 270 with a totalWidth of 1080 gives 0.25.
                        double progress = (double)midpoint.x / (double)totalWidth;
                        // Needs a listener set through setOnSlideListener before the knob is
                        // dragged.
                        onSlideListener.setProgress(progress);
                        onSlideListener.setMidpoint(midpoint);
                        onSlideListener.run();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                sliderTouch = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every event redraws the view. Returning true claims the whole touch stream.
        invalidate();
        return true;
    }

    /**
     * A hit test on x only: the ring's outer radius plus 10 px on each side. With midpoint.x 36,
     * sliderRadius 24 and sliderLineWidth 12, touches from -10 to 82 count.
     */
    private boolean isActionInsideSlider(float x) {
        if (x >= midpoint.x - sliderRadius - sliderLineWidth - 10 &&
                x <= midpoint.x + sliderRadius + sliderLineWidth + 10 ) return true;
        return false;
    }

    /**
     * Extracts the stills off the UI thread and hands them over through scaledStillList.
     * onPostExecute runs on the UI thread and invalidates the view so they get drawn.
     */
    private class VideoStillAsyncTask extends AsyncTask<Context, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Context... params) {

            // editing a MediaItem
            if (mediaItem != null) {
                scaledStillList = mediaItem.getScaledStillList(params[0], numberOfStills,
                        stillWidth);
            }
            // no MediaItem set: use the local project's video
            else {
                scaledStillList = ProjectCreateProjectFragment
                        .getInstance().localProject.getScaledVideoStillList(params[0],
                        numberOfStills, stillWidth);
            }
            // The return value is unused. The stills travel through the field.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap aVoid) {
            invalidate();
        }
    }
}
