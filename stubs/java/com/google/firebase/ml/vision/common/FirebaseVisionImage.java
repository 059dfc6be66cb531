// Stand-in for Firebase ML Vision's input image: a bitmap or a YUV camera frame, read as grey levels.
package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class FirebaseVisionImage {
    private final int width;
    private final int height;
    private final byte[] luminance;

    private FirebaseVisionImage(int width, int height, byte[] luminance) {
        this.width = width;
        this.height = height;
        this.luminance = luminance;
    }

    public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xff;
            int g = (pixels[i] >> 8) & 0xff;
            int b = pixels[i] & 0xff;
            luminance[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        return new FirebaseVisionImage(width, height, luminance);
    }

    public static FirebaseVisionImage fromByteBuffer(ByteBuffer buffer, FirebaseVisionImageMetadata metadata) {
        int width = metadata.getWidth();
        int height = metadata.getHeight();
        byte[] luminance = new byte[width * height];
        ByteBuffer frame = buffer.duplicate();
        frame.rewind();
        // The metadata's format is never read here, unlike in Firebase ML Vision, which decodes
        // the frame by its format. Only the leading width × height bytes are kept.
        frame.get(luminance, 0, Math.min(luminance.length, frame.remaining()));
        switch (metadata.getRotation()) {
            case FirebaseVisionImageMetadata.ROTATION_90:
                return new FirebaseVisionImage(height, width, rotate90(luminance, width, height));
            case FirebaseVisionImageMetadata.ROTATION_180:
                return new FirebaseVisionImage(width, height, rotate180(luminance));
            case FirebaseVisionImageMetadata.ROTATION_270:
                return new FirebaseVisionImage(height, width, rotate180(rotate90(luminance, width, height)));
            default:
                return new FirebaseVisionImage(width, height, luminance);
        }
    }

    private static byte[] rotate90(byte[] source, int width, int height) {
        byte[] rotated = new byte[source.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + (height - 1 - y)] = source[y * width + x];
            }
        }
        return rotated;
    }

    private static byte[] rotate180(byte[] source) {
        byte[] rotated = new byte[source.length];
        for (int i = 0; i < source.length; i++) {
            rotated[source.length - 1 - i] = source[i];
        }
        return rotated;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getLuminance() {
        return luminance;
    }
}
