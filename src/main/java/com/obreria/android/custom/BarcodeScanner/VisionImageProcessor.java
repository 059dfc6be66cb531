package com.obreria.android.custom.BarcodeScanner;

import android.graphics.Bitmap;

import com.google.firebase.ml.common.FirebaseMLException;

import java.nio.ByteBuffer;

/** An interface to process images with a vision detector. */
public interface VisionImageProcessor {

    /** Processes a bitmap image. */
    void process(Bitmap bitmap, GraphicOverlay overlay);

    /** Processes ByteBuffer image data. */
    void process(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay overlay)
            throws FirebaseMLException;

    /** Stops the processor. */
    void stop();
}
