/*
 * A seek bar with seven discrete steps that paints a filled dot at every step except the one
 * currently selected.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;

public class VideoSpeedBar extends SeekBar {

    private Paint dotPaint;
    private RectF position;
    /**
     * Dot radius in raw pixels, not scaled for density.
     */
    private int radius = 7;
    private int numDots = 7;

    public VideoSpeedBar(Context context) {
        super(context);
        init();
    }

    public VideoSpeedBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoSpeedBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        // A max of numDots - 1 gives progress values 0 to 6, one per dot.
        setMax(numDots -1);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(ContextCompat.getColor(getContext(), R.color
                .toolbarGreen));
        dotPaint.setStyle(Paint.Style.FILL);
        position = new RectF();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int minX = getPaddingLeft();
        int minY = getPaddingTop();
        int maxX = canvas.getWidth() - getPaddingRight();

        // The division is done on ints before conversion. A padded width of 600 gives a spacing of
        // 100, so dots centre at minX, minX+100 and so on up to minX+600.
        float space = (maxX-minX)/(numDots-1);
        // The vertical centre is half of the canvas height plus the top padding.
        float cy = (canvas.getHeight()+minY)*0.5f;
        for(int i =0; i<numDots; ++i){
            position.set(minX+space*i -radius,cy-radius,minX+space*i + radius,cy+radius);
            // Dots are drawn after super.onDraw, so skipping the selected step keeps the dot from
            // painting over the thumb there.
            if(getProgress() != i)
                canvas.drawOval(position,dotPaint);
        }
    }

}
