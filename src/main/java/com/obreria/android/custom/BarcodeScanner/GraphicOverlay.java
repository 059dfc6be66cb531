/*
 * Keeps a list of Graphic objects and paints them on each onDraw, in the order they were added.
 * One lock guards the list, so a detector thread can add or clear while the UI thread draws. clear
 * requests a redraw itself but add does not, so after adding, the caller has to trigger the
 * redraw.
 */
package com.obreria.android.custom.BarcodeScanner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * View drawn over the camera preview; the graphics added to it are drawn in order. Graphics may be
 * added from the detector's thread.
 */
public class GraphicOverlay extends View {

    /**
     * Every read and write of graphics holds this lock, including the whole draw loop, so the list
     * cannot change while it is being iterated.
     */
    private final Object lock = new Object();
    private final List<Graphic> graphics = new ArrayList<>();

    /** Something drawn on the overlay. */
    public abstract static class Graphic {

        public Graphic(GraphicOverlay overlay) {
        }

        public abstract void draw(Canvas canvas);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        // postInvalidate is used instead of invalidate because clear may be called off the UI
        // thread.
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
