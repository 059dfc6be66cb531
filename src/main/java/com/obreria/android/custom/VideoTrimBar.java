/*
 * A trim bar that fills its width with four square video stills under the base TrimBar's drawing,
 * shades the area outside the selection, and passes slider drags to a trim fragment. The stills
 * load on a background task started while hasBeenDrawn is false, and arrive through
 * scaledStillList followed by a redraw. Touch events go to the base class first. Then, on a move,
 * the current start or end is sent to the fragment depending on which slider flag is set.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obreria.android.ProjectCreateVideoEditMediaFragment;
import com.obreria.android.local.models.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class VideoTrimBar extends TrimBar {
    ProjectCreateVideoEditMediaFragment.VideoFragment.TrimFragment trimFragment;
    /**
     * Starts empty, so the loop in onDraw draws no stills before loading finishes.
     */
    List<Bitmap> scaledStillList;

    final int numberOfStills = 4; // const for everyone
    MediaItem mediaItem;

    public VideoTrimBar(Context context) {
        super(context);
        init();
    }

    public VideoTrimBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoTrimBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void init() {
        super.init();
        scaledStillList = new ArrayList<>();
    }

    public void setTrimFragment(ProjectCreateVideoEditMediaFragment.VideoFragment.TrimFragment
                                        trimFragment) {
        this.trimFragment = trimFragment;
    }

    /**
     * Must be set before the first draw, because the loading task reads it directly.
     */
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division. A width of 1080 gives 270, which is also used as the height, so each
        // still is square.
        stillWidth = Math.round(totalWidth / numberOfStills);
        int stillHeight = stillWidth;
        // startX is reset to 0 on every measure pass.
        startX = 0;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec
                (stillHeight, MeasureSpec.getMode(widthMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until hasBeenDrawn is set, only the base drawing is done and the still-loading task is
        // started.
        if (!hasBeenDrawn) {
            super.onDraw(canvas);
            new VideoStillAsyncTask().execute(getContext());
        } else {
            if (scaledStillList != null) {
                // Stills are drawn first, then the base class's drawing over them, then the fog on
                // top. That order keeps the overlays visible.
                for (int i = 0; i < scaledStillList.size(); i++) {
                    canvas.drawBitmap(scaledStillList.get(i), stillWidth * i, 0, null);
                }
                super.onDraw(canvas);
                // Shades from the left edge to L1.x and from R2.x to the right edge with fogPaint.
                canvas.drawRect(0, 0, L1.x, L2.y, fogPaint);
                canvas.drawRect(R2.x, 0, totalWidth, stillWidth, fogPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class handles the event first, so the slider flags and positions are current
        // before getStart or getEnd is read.
        super.onTouchEvent(event);

        int touch = event.getAction();
        switch (touch) {
            case MotionEvent.ACTION_MOVE:
                if (startMovePoint != null) {
                    if (leftSliderTouch) {
                        // Requires setTrimFragment to have been called before a slider is dragged.
                        trimFragment.updateStartPosition(getStart());
                    } else if (rightSliderTouch) {
                        trimFragment.updateEndPosition(getEnd());
                    }
                }
                break;
        }
        return true;

    }

    private class VideoStillAsyncTask extends AsyncTask<Context, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Context... params) {
            // Runs off the UI thread. The stills are handed over through the field, and
            // onPostExecute triggers the redraw.
            scaledStillList = mediaItem.getScaledStillList(params[0], numberOfStills,
                    stillWidth);
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap aVoid) {
            invalidate();
        }
    }
}
