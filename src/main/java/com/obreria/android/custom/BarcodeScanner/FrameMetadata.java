/*
 * Immutable width, height and rotation of one camera frame, built through the nested Builder so a
 * caller sets only the values it has; VisionProcessorBase copies them into the detector's image
 * metadata.
 */
package com.obreria.android.custom.BarcodeScanner;

/** Size and rotation of one camera frame. */
public class FrameMetadata {

    private final int width;
    private final int height;
    private final int rotation;

    private FrameMetadata(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** One of FirebaseVisionImageMetadata's ROTATION_ values. */
    public int getRotation() {
        return rotation;
    }

    public static class Builder {
        private int width;
        private int height;
        private int rotation;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        /**
         * Any value the caller never set stays at the int default 0; for example, a frame built
         * from a bitmap gets rotation 0 this way.
         */
        public FrameMetadata build() {
            return new FrameMetadata(width, height, rotation);
        }
    }
}
