/*
 * A trim bar for one caption or instruction clip that also draws a narrow vertical pilot line. The
 * bar's height comes from its measured width. While a slider is dragged, it sends the new start or
 * end time to a caption fragment or an instruction fragment, keyed by the list index. Callers move
 * the pilot line with movePilotLine or setPilotLinePoint.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obreria.android.ProjectCreateInstructionsEditClipFragment;
import com.obreria.android.ProjectCreateVideoEditMediaFragment;
import com.obreria.android.R;

public class CaptionTrimBar extends TrimBar {
    ProjectCreateVideoEditMediaFragment.CaptionFragment captionFragment;
    ProjectCreateInstructionsEditClipFragment instructionFragment;

    int listIndex;

    Paint pilotLinePaint;
    Point pilotLinePoint;
    int pilotLineWidth;

    public CaptionTrimBar(Context context) {
        super(context);
        init();
    }

    public CaptionTrimBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CaptionTrimBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void init() {
        super.init();
        pilotLineWidth = 6;
        // The point is the line's center, so x = 6 / 2 = 3 makes the 6-pixel rectangle span x 0 to
        // 6 at the left edge.
        pilotLinePoint = new Point(pilotLineWidth / 2, 0);
        pilotLinePaint = new Paint();
        pilotLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.menuGray));
    }

    public void setCaptionFragment(ProjectCreateVideoEditMediaFragment.CaptionFragment captionFragment) {
        this.captionFragment = captionFragment;
    }

    public void setInstructionFragment(ProjectCreateInstructionsEditClipFragment instructionFragment) {
        this.instructionFragment = instructionFragment;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // A 600-pixel width gives a bar height of 100.
        stillWidth = Math.round(totalWidth / 6);
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int newWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(stillWidth, widthMode);
        startX = (int) (totalWidth * startXp);
        // The untouched width spec goes first and the new spec goes in the height slot, so the
        // height is one sixth of the width.
        super.onMeasure(widthMeasureSpec, newWidthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before the parent's content, so anything the parent paints covers the pilot line.
        canvas.drawRect(pilotLinePoint.x - pilotLineWidth / 2, 0, pilotLinePoint.x + pilotLineWidth / 2, stillWidth,
                pilotLinePaint);
        super.onDraw(canvas);
        // This rectangle is drawn last, over the parent's content, from L2.x to R1.x.
        canvas.drawRect(L2.x, 0, R1.x, stillWidth, fogPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Times are pushed only during a drag that the parent registered through
            // startMovePoint.
            if (startMovePoint != null) {
                if (leftSliderTouch) {
                    // When both fragments are set, the caption fragment is used.
                    if (captionFragment != null) {
                        captionFragment.setCaptionStartTime(listIndex, getStart());
                    } else {
                        instructionFragment.setInstructionStartTime(listIndex, getStart());
                    }
                } else if (rightSliderTouch) {
                    if (captionFragment != null) {
                        captionFragment.setCaptionEndTime(listIndex, getEnd());
                    } else {
                        instructionFragment.setInstructionEndTime(listIndex, getEnd());
                    }
                }
            }
        }
        // Returning true on every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void movePilotLine(int moveX) {
        pilotLinePoint.x += moveX;
        invalidate();
    }

    public void setPilotLinePoint(Point pilotLinePoint) {
        // This stores the caller's Point object itself, so later calls to movePilotLine change
        // that same object.
        this.pilotLinePoint = pilotLinePoint;
        invalidate();
    }
}
