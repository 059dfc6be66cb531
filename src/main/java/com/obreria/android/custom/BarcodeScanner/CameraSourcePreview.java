/*
 * A view group that hosts a SurfaceView for a CameraSource and centres it at a size that covers
 * the whole group. start records the source and a pending request, and the surface callback marks
 * the surface ready. Whichever comes last starts the camera and requests a layout, so onLayout can
 * size the surface from the now-known preview size.
 */
package com.obreria.android.custom.BarcodeScanner;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.io.IOException;

import timber.log.Timber;

/**
 * Shows a CameraSource's preview, scaled to fill this view without distortion. The camera starts
 * once both start() has been called and the surface exists.
 */
@SuppressWarnings("deprecation")
public class CameraSourcePreview extends ViewGroup {

    private final SurfaceView surfaceView;
    private boolean startRequested = false;
    private boolean surfaceAvailable = false;
    private CameraSource cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    // A callback cannot throw IOException, so a failed camera start is only
                    // logged.
                    startIfReady();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // Losing the surface only clears the flag; it does not stop the camera.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        startRequested = true;
        startIfReady();
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable && cameraSource != null) {
            cameraSource.start(surfaceView.getHolder());
            // The request is cleared so a later surfaceCreated does not start again.
            startRequested = false;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int viewWidth = right - left;
        int viewHeight = bottom - top;
        int childWidth = viewWidth;
        int childHeight = viewHeight;

        Camera.Size size = cameraSource == null ? null : cameraSource.getPreviewSize();
        if (size != null && viewWidth > 0 && viewHeight > 0) {
            boolean portrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // In portrait the camera's landscape size is swapped to match the screen.
            float previewWidth = portrait ? size.height : size.width;
            float previewHeight = portrait ? size.width : size.height;
            // The larger ratio fills the view and lets the surface overflow. A 1080x1920 portrait
            // view with a 720x1280 swapped preview gives max(1.5, 1.5) = 1.5 and a child of
            // exactly 1080x1920. A 1080x2160 view gives max(1.5, 1.6875) = 1.6875, so the child is
            // 1215x2160 and its left offset is -67.
            float scale = Math.max(viewWidth / previewWidth, viewHeight / previewHeight);
            childWidth = Math.round(previewWidth * scale);
            childHeight = Math.round(previewHeight * scale);
        }

        // Negative offsets centre an oversized child, so it extends equally past opposite edges.
        int childLeft = (viewWidth - childWidth) / 2;
        int childTop = (viewHeight - childHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured here at the final size, because the size depends on the
            // preview size known only after the camera has started.
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }
}
