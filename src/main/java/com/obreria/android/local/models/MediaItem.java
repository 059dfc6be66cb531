/*
 * Describes one picked image or video by MediaStore id, file path and URI, plus edit settings such
 * as trim start and end, timescale, volume, size and captions. The bitmap helpers fetch thumbnails
 * or full images through a ContentResolver, then turn them upright with getRotation, which reads
 * the EXIF orientation from filePath, and rotateBitmap. getScaledStillList samples evenly spaced
 * video frames, or repeats the image for a still, then crops each to a centred square and scales
 * it. copy carries only the path, URI string and media id, so edit settings return to their
 * defaults.
 */
package com.obreria.android.local.models;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Serializable; the Uri field is not, so it is transient and uriString survives serialization
 * instead; getUri falls back to parsing it.
 */
public class MediaItem implements Serializable {

    private String simpleType;
    private String uriString;
    private String filePath;
    private long mediaID;
    private long duration;
    private transient Uri uri;
    private double timescale = 1.0;
    private long startTime;
    private long endTime;
    private int scaledWidth;
    private int width;
    private int height;
    private float volume = 0;


    private List<Caption> captionList = new ArrayList<>();

    public Bitmap getThumb(ContentResolver cr) {
        int rotation = getRotation(getFilePath(), true);
        // The thumbnail is looked up by mediaID, not by uri or filePath, so mediaID must be a
        // MediaStore image id.
        Bitmap thumb = MediaStore.Images.Thumbnails.getThumbnail(cr, mediaID, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        return rotateBitmap(thumb, rotation);
    }

    public Bitmap getVideoThumb(ContentResolver cr) {
        return getVideoThumb(cr, MediaStore.Video.Thumbnails.MICRO_KIND);
    }

    /**
     * kind is a MediaStore.Video.Thumbnails constant such as MICRO_KIND or MINI_KIND, and video
     * thumbnails get no rotation.
     */
    public Bitmap getVideoThumb(ContentResolver cr, int kind) {
        return MediaStore.Video.Thumbnails.getThumbnail(cr, this.mediaID, kind, null);
    }

    public Bitmap getImage(ContentResolver cr) {
        int rotation = getRotation(getFilePath(), true);
        Bitmap b = null;

        // Catching Throwable also catches an OutOfMemoryError on a large image. The error is
        // logged and b stays null, so the thumbnail fallback runs.
        try {
            b = MediaStore.Images.Media.getBitmap(cr, getUri());
        } catch (Throwable e) {
            Timber.e(e);
        }

        if (b == null) {
            // try again
            b = MediaStore.Images.Thumbnails.getThumbnail(cr, mediaID, MediaStore.Images.Thumbnails.MINI_KIND, null);
        }

        // A null thumbnail is returned as null, whatever the rotation.
        return rotateBitmap(b, rotation);
    }

    public Bitmap getSmallImage(ContentResolver cr) {
        int rotation = getRotation(getFilePath(), true);
        Bitmap b = MediaStore.Images.Thumbnails.getThumbnail(cr, mediaID, MediaStore.Images.Thumbnails.MINI_KIND, null);
        return rotateBitmap(b, rotation);
    }

    /**
     * With considerPlatform false, EXIF is always read. With it true, EXIF is read only below
     * Android Q, so from Q on the result is 0. An IOException is logged and also gives 0.
     */
    public static int getRotation(String filePath, boolean considerPlatform) {
        int rotation = 0;
        if (!considerPlatform || (considerPlatform && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)) {
            ExifInterface exif;
            try {
                exif = new ExifInterface(filePath);
                // A missing tag reads as 0 and falls to the default. Only the three plain
                // rotations map to non-zero degrees, so flipped or transposed orientations also
                // give 0.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case 0: // No rotation
                    default:
                        rotation = 0;
                        break;
                }
            } catch (IOException e) {
                Timber.e(e);
            }
        }
        return rotation;
    }

    /**
     * A rotation of 0 returns the same bitmap instance rather than a copy, and a null bitmap stays
     * null.
     */
    public static Bitmap rotateBitmap(Bitmap b, int rotation) {
        if (rotation != 0 && b != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            // For 90 or 270 the width and height swap, so a 400x300 bitmap comes back 300x400.
            // Passing true for filter smooths the resampled pixels.
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        }
        return b;
    }

    public String getUriString() {
        return uriString;
    }

    public void setUriString(String uriString) {
        this.uriString = uriString;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Uri getUri() {
        Uri u = uri;
        if (u == null && uriString != null) {
            u = Uri.parse(uriString);
        }
        return u;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public long getMediaID() {
        return mediaID;
    }

    public void setMediaID(long mediaID) {
        this.mediaID = mediaID;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The trimmed length is endTime minus startTime. It is 0 when both are unset and negative if
     * endTime is before startTime.
     */
    public long getEditedDuration() {
        return endTime - startTime;
    }

    public int getDurationInSeconds() {
        // duration / 1000 is long division, so the fraction is dropped before Math.round. For
        // example, 2999 ms gives 2, not 3.
        return Math.round(duration / 1000);
    }

    public String getSimpleType() {
        return simpleType;
    }

    public void setSimpleType(String simpleType) {
        this.simpleType = simpleType;
    }

    public double getTimescale() {
        return timescale;
    }

    public void setTimescale(double timescale) {
        this.timescale = timescale;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the live list, so a caller that changes it changes this item's captions.
     */
    public List<Caption> getCaptionList() {
        return captionList;
    }

    public int getScaledWidth() {
        return scaledWidth;
    }

    public void setScaledWidth(int scaledWidth) {
        this.scaledWidth = scaledWidth;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setCaptionList(List<Caption> captionList) {
        this.captionList = captionList;
    }

    public List<Bitmap> getScaledStillList(Context context, int numFrames, int scaledWidth) {
        List<Bitmap> scaledStillList = new ArrayList<>();
        MediaMetadataRetriever mediaRetriever = null;
        // Duration in milliseconds is split into numFrames steps, then multiplied by 1000 to get
        // microseconds for getFrameAtTime. For example, 10000 ms over 5 frames gives steps of
        // 2000000, so frames land at 0, 2, 4, 6 and 8 seconds. A numFrames of 0 throws
        // ArithmeticException.
        long frameMilli = (getDuration() / numFrames) * 1000;
        // simpleType must be non-null, and any value other than "video" is treated as an image.
        if (simpleType.equals("video")) {
            mediaRetriever = new MediaMetadataRetriever();
            mediaRetriever.setDataSource(context, getUri());
        }

        for (int i = 0; i < numFrames; i++) {
            Bitmap stillFrame;
            // For an image, each pass reloads the same full image, giving numFrames identical
            // squares.
            if (simpleType.equals("video"))
                stillFrame = mediaRetriever.getFrameAtTime(i * frameMilli, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            else
                stillFrame = getImage(context.getContentResolver());

            if (stillFrame != null) {
                // Crop to a centered square before scaling
                int width = stillFrame.getWidth();
                int height = stillFrame.getHeight();
                int paddingHeight = 0;
                int xPadding = 0;
                // size is the shorter side, and the longer side is trimmed equally at both ends.
                // For example, 1080x1920 gives paddingHeight 420 and a 1080x1080 crop.
                int size = stillFrame.getHeight() > stillFrame.getWidth() ? stillFrame.getWidth() : stillFrame.getHeight();
                if (stillFrame.getHeight() > stillFrame.getWidth()) {
                    paddingHeight = (stillFrame.getHeight() - stillFrame.getWidth()) / 2;
                    height = stillFrame.getWidth();
                } else {
                    xPadding = (stillFrame.getWidth() - stillFrame.getHeight()) / 2;
                    width = stillFrame.getHeight();
                }
                // The scaledWidth parameter hides the field of the same name, and the field is not
                // touched here. For example, 100 / 1080 gives a scale of about 0.093, so the still
                // comes out about 100x100.
                float scale = (float) scaledWidth / size;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // A zero-width frame is skipped because createBitmap rejects a width of 0.
                if (width > 0)
                    scaledStillList.add(Bitmap.createBitmap(stillFrame, xPadding, paddingHeight, width, height, matrix, true));
                stillFrame.recycle();
            }
        }
        if (simpleType.equals("video") && mediaRetriever != null) {
            try {
                // release is declared to throw IOException. It is logged, not rethrown, so the
                // stills already collected are still returned.
                mediaRetriever.release();
            } catch (IOException e) {
                Timber.e(e);
            }
        }
        return scaledStillList;
    }

    public MediaItem copy() {
        MediaItem copy = new MediaItem();
        copy.setFilePath(filePath);
        copy.setUriString(uriString);
        copy.setMediaID(mediaID);
        return copy;
    }
}
