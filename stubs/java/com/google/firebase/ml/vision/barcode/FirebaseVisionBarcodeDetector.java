// Stand-in for Firebase ML Vision's barcode detector: decodes the image with ZXing off the main thread.
package com.google.firebase.ml.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseVisionBarcodeDetector implements Closeable {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();

    public FirebaseVisionBarcodeDetector() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public Task<List<FirebaseVisionBarcode>> detectInImage(final FirebaseVisionImage image) {
        return Tasks.call(executor, () -> {
            List<FirebaseVisionBarcode> barcodes = new ArrayList<>();
            LuminanceSource source = new PlanarYUVLuminanceSource(image.getLuminance(), image.getWidth(),
                    image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            try {
                // At most one barcode is found in an image here, unlike Firebase ML Vision, which
                // returns every barcode it detects in the frame.
                barcodes.add(new FirebaseVisionBarcode(
                        reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText()));
            } catch (NotFoundException e) {
                // no barcode in this image
            } finally {
                reader.reset();
            }
            return barcodes;
        });
    }

    @Override
    public void close() throws IOException {
        executor.shutdown();
    }
}
