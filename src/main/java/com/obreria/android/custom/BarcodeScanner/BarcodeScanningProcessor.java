/*
 * Runs a barcode detector on the images the base class hands in, then redraws the overlay and
 * passes the outcome to an optional listener. The detector is created once in the constructor and
 * used by detectInImage for every image. stop closes it, so stop belongs at the end of the
 * processor's life. Until a listener is set, the two result hooks only draw or log.
 */
package com.obreria.android.custom.BarcodeScanner;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/** Detects barcodes in images and reports the first one found to the listener. */
public class BarcodeScanningProcessor extends VisionProcessorBase<List<FirebaseVisionBarcode>> {

    private static final String TAG = "BarcodeScanProc";

    private final FirebaseVisionBarcodeDetector detector;

    private onScanCompleteListener onScanCompleteListener;

    public interface onScanCompleteListener{
        void onSuccess(FirebaseVisionBarcode barcode);
        void onFailure();
    }

    public void setOnScanCompleteListener(onScanCompleteListener listener){
        this.onScanCompleteListener = listener;
    }

    public BarcodeScanningProcessor() {
        detector = FirebaseVision.getInstance().getVisionBarcodeDetector();
    }

    @Override
    public void stop() {
        try {
            // A failure to close the detector is logged and swallowed, so stop never throws.
            detector.close();
        } catch (IOException e) {
           Timber.e(e);
        }
    }

    @Override
    protected Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
        return detector.detectInImage(image);
    }

    @Override
    protected void onSuccess(
            @Nullable Bitmap originalCameraImage,
            @NonNull List<FirebaseVisionBarcode> barcodes,
            @NonNull FrameMetadata frameMetadata,
            @NonNull GraphicOverlay graphicOverlay){
        // Clearing first keeps graphics from an earlier frame off the overlay. With a null camera
        // image, only the cleared overlay is redrawn.
        graphicOverlay.clear();
        if (originalCameraImage != null) {
            CameraImageGraphic imageGraphic = new CameraImageGraphic(graphicOverlay, originalCameraImage);
            graphicOverlay.add(imageGraphic);
        }
        graphicOverlay.postInvalidate();
        // Only the first barcode is reported. Three detected codes give one onSuccess call with
        // barcodes.get(0), and an empty list gives no call.
        if(onScanCompleteListener!=null && barcodes.size() > 0){
            FirebaseVisionBarcode barcode = barcodes.get(0);
            onScanCompleteListener.onSuccess(barcode);
        }
    }

    @Override
    protected void onFailure(@NonNull Exception e) {
        // The listener is told only that detection failed; the exception itself goes to the log
        // alone.
        if(onScanCompleteListener!=null){
            onScanCompleteListener.onFailure();
        }
        Timber.e(e);
    }
}
