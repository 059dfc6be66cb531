/*
 * Feeds images to a detector one at a time and routes the outcome to subclasses. Both process
 * overloads turn their input into a FirebaseVisionImage and pass it to detect. detect raises the
 * processing flag and starts detectInImage, and the task's listeners lower the flag before calling
 * onSuccess or onFailure. While the flag is up, further process calls return at once, so frames
 * are dropped rather than queued. Subclasses supply detectInImage, onSuccess and onFailure.
 */
package com.obreria.android.custom.BarcodeScanner;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;

import java.nio.ByteBuffer;

/**
 * Runs a detector on images, one at a time: a camera frame that arrives while the detector is
 * still busy is dropped. Results and failures go to onSuccess and onFailure.
 */
public abstract class VisionProcessorBase<T> implements VisionImageProcessor {

    /**
     * Raised in detect and lowered in done, always under this object's monitor: process and done
     * are synchronized, and detect is called only from inside process.
     */
    private boolean processing = false;

    @Override
    public synchronized void process(ByteBuffer data, final FrameMetadata frameMetadata, final GraphicOverlay graphicOverlay) {
        if (processing) {
            return;
        }
        // Camera bytes are always described as NV21; width, height and rotation are copied
        // straight from frameMetadata.
        FirebaseVisionImageMetadata metadata = new FirebaseVisionImageMetadata.Builder()
                .setFormat(FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21)
                .setWidth(frameMetadata.getWidth())
                .setHeight(frameMetadata.getHeight())
                .setRotation(frameMetadata.getRotation())
                .build();
        detect(FirebaseVisionImage.fromByteBuffer(data, metadata), null, frameMetadata, graphicOverlay);
    }

    @Override
    public synchronized void process(Bitmap bitmap, GraphicOverlay graphicOverlay) {
        if (processing) {
            return;
        }
        // Rotation keeps the builder default 0. This metadata only travels on to onSuccess,
        // because the detector reads size straight from the bitmap.
        FrameMetadata frameMetadata = new FrameMetadata.Builder()
                .setWidth(bitmap.getWidth())
                .setHeight(bitmap.getHeight())
                .build();
        detect(FirebaseVisionImage.fromBitmap(bitmap), bitmap, frameMetadata, graphicOverlay);
    }

    /**
     * originalImage is null for camera frames and the source bitmap for bitmap input; it is passed
     * to onSuccess unchanged.
     */
    private void detect(FirebaseVisionImage image, @Nullable final Bitmap originalImage,
                        final FrameMetadata frameMetadata, final GraphicOverlay graphicOverlay) {
        processing = true;
        detectInImage(image)
                .addOnSuccessListener(results -> {
                    // done runs before the callback, so the next frame is accepted even if
                    // onSuccess is slow or throws.
                    done();
                    onSuccess(originalImage, results, frameMetadata, graphicOverlay);
                })
                .addOnFailureListener(e -> {
                    done();
                    onFailure(e);
                });
    }

    private synchronized void done() {
        processing = false;
    }

    @Override
    public void stop() {
    }

    protected abstract Task<T> detectInImage(FirebaseVisionImage image);

    protected abstract void onSuccess(@Nullable Bitmap originalCameraImage, @NonNull T results,
                                      @NonNull FrameMetadata frameMetadata, @NonNull GraphicOverlay graphicOverlay);

    protected abstract void onFailure(@NonNull Exception e);
}
