/*
 * Opens the first back-facing camera through the legacy Camera API. It sets an NV21 preview near
 * 1280x720 with continuous focus if supported, and streams frames through two reusable buffers.
 * start and stop, synchronized on the instance, bracket the camera's life, and release also stops
 * the current processor. Each frame is tagged with size and rotation and passed to the processor
 * on a single worker thread. Its buffer goes back to the camera only after processing, so at most
 * two frames are ever in flight.
 */
package com.obreria.android.custom.BarcodeScanner;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Runs the back camera's preview on a surface and hands each preview frame, with its size and
 * rotation, to the frame processor on a worker thread.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    private static final int PREFERRED_WIDTH = 1280;
    private static final int PREFERRED_HEIGHT = 720;

    private final Activity activity;
    private final GraphicOverlay graphicOverlay;
    /**
     * One worker thread keeps frames in arrival order and runs one at a time.
     */
    private final ExecutorService frameExecutor = Executors.newSingleThreadExecutor();
    /**
     * Guards frameProcessor separately from the instance lock that start and stop use.
     */
    private final Object processorLock = new Object();

    private Camera camera;
    private Camera.Size previewSize;
    /**
     * Quarter turns, 0 to 3, between the camera image and the display; set in createCamera and
     * mapped to Firebase rotation constants per frame.
     */
    private int rotation;
    private VisionImageProcessor frameProcessor;

    public CameraSource(Activity activity, GraphicOverlay graphicOverlay) {
        this.activity = activity;
        this.graphicOverlay = graphicOverlay;
    }

    /**
     * The old processor is stopped under the same lock a frame holds while processing, so the old
     * and new processors never handle frames at once.
     */
    public void setMachineLearningFrameProcessor(VisionImageProcessor processor) {
        synchronized (processorLock) {
            if (frameProcessor != null) {
                frameProcessor.stop();
            }
            frameProcessor = processor;
        }
    }

    public synchronized void start(SurfaceHolder surfaceHolder) throws IOException {
        // A second start while a camera is open does nothing; stop has to run first.
        if (camera != null) {
            return;
        }
        camera = createCamera();
        camera.setPreviewDisplay(surfaceHolder);
        camera.startPreview();
    }

    public synchronized void stop() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        // Clearing the callback stops new frames arriving before the camera is released.
        camera.setPreviewCallbackWithBuffer(null);
        try {
            camera.setPreviewDisplay(null);
        } catch (IOException e) {
            Timber.e(e);
        }
        // Once camera is null, queued frame tasks see a different camera and drop their buffer
        // instead of returning it.
        camera.release();
        camera = null;
    }

    public void release() {
        stop();
        synchronized (processorLock) {
            if (frameProcessor != null) {
                frameProcessor.stop();
                frameProcessor = null;
            }
        }
    }

    /** The size of the preview frames, as the camera delivers them (landscape). */
    public synchronized Camera.Size getPreviewSize() {
        return previewSize;
    }

    private Camera createCamera() throws IOException {
        int cameraId = -1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        // Both a missing back camera and a failed open surface as IOException, the one type start
        // already declares.
        if (cameraId == -1) {
            throw new IOException("No back-facing camera");
        }
        Camera newCamera;
        try {
            newCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            throw new IOException("Could not open camera", e);
        }

        Camera.Parameters parameters = newCamera.getParameters();
        previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        newCamera.setParameters(parameters);

        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        // Example: a sensor at 90 with the display at ROTATION_0 gives (90 - 0 + 360) % 360 = 90,
        // so rotation 1; at ROTATION_90 it gives 0. Adding 360 keeps the value non-negative before
        // the modulo.
        int angle = (cameraInfo.orientation - degrees + 360) % 360;
        rotation = angle / 90;
        newCamera.setDisplayOrientation(angle);

        // NV21 uses 12 bits per pixel, so 1280x720 needs 1280 * 720 * 12 / 8 = 1382400 bytes, plus
        // one.
        int bufferSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
        newCamera.addCallbackBuffer(new byte[bufferSize]);
        newCamera.addCallbackBuffer(new byte[bufferSize]);
        newCamera.setPreviewCallbackWithBuffer(new FrameCallback());
        return newCamera;
    }

    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = sizes.get(0);
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Scores are the summed width and height differences, and ties keep the earlier size.
            // Against 1280x720, 1280x960 scores 240 and 1920x1080 scores 1000.
            int diff = Math.abs(size.width - PREFERRED_WIDTH) + Math.abs(size.height - PREFERRED_HEIGHT);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private class FrameCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera frameCamera) {
            // Built on the camera's callback thread from the current previewSize and rotation
            // before the work moves to the executor.
            final FrameMetadata frameMetadata = new FrameMetadata.Builder()
                    .setWidth(previewSize.width)
                    .setHeight(previewSize.height)
                    .setRotation(rotation == 1 ? FirebaseVisionImageMetadata.ROTATION_90
                            : rotation == 2 ? FirebaseVisionImageMetadata.ROTATION_180
                            : rotation == 3 ? FirebaseVisionImageMetadata.ROTATION_270
                            : FirebaseVisionImageMetadata.ROTATION_0)
                    .build();
            frameExecutor.execute(() -> {
                synchronized (processorLock) {
                    if (frameProcessor != null) {
                        try {
                            // Processor exceptions are logged so the buffer below is still
                            // returned.
                            frameProcessor.process(ByteBuffer.wrap(data), frameMetadata, graphicOverlay);
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }
                }
                // The buffer is returned only if the same camera is still open. Checking under the
                // instance lock orders this against stop, so a released camera never gets a buffer
                // back.
                synchronized (CameraSource.this) {
                    if (camera == frameCamera) {
                        frameCamera.addCallbackBuffer(data);
                    }
                }
            });
        }
    }
}
