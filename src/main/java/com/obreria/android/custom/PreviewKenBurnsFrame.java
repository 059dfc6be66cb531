/*
 * Shows a square preview of a Ken Burns pan and zoom over a media item's image. setMediaItem loads
 * the image, and setStartInfo shows the start crop of it as a still, so setMediaItem must come
 * first. On play, resetAnimation renders every frame up front as crops of a downscaled copy,
 * moving from the start crop to the end crop, and plays them in an AnimationDrawable at 40 ms per
 * frame. A centred play button switches between playing and paused, with its visibility set
 * through alpha.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.VideoFactory;

public class PreviewKenBurnsFrame extends FrameLayout {
    int startTime;
    int endTime;
    /**
     * Length in seconds: resetAnimation renders duration * 25 frames at 40 ms each, so 4 gives 100
     * frames lasting 4000 ms.
     */
    int duration;

    ImageView imageView;
    ImageView playButton;
    AnimationDrawable animationDrawable;
    CropView.Info startInfo;
    CropView.Info endInfo;
    /**
     * Starts true so the first tap on the button starts playback.
     */
    boolean paused = true;
    Bitmap originalImage;
    MediaItem mediaItem;


    public PreviewKenBurnsFrame(Context context) { super(context); init(context); }
    public PreviewKenBurnsFrame(Context context, AttributeSet attrs) { super(context, attrs); init(context); }
    public PreviewKenBurnsFrame(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(context); }

    /**
     * The image view is added first so the play button, added second, draws above it. Layout
     * params are read back after addView, which gives them FrameLayout params, and are then edited
     * in place.
     */
    public void init(Context context) {
        imageView = new ImageView(context);
        addView(imageView);
        FrameLayout.LayoutParams imageViewParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        imageViewParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        imageViewParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(imageViewParams);

        playButton = new ImageView(context);
        playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.play_big));
        showPlayButton();
        addView(playButton);
        FrameLayout.LayoutParams playButtonParams = (FrameLayout.LayoutParams) playButton.getLayoutParams();
        playButtonParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        playButtonParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        playButtonParams.gravity = Gravity.CENTER;
        playButton.setLayoutParams(playButtonParams);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
    }

    public int getStartTime() { return startTime; }
    public void setStartTime(int startTime) { this.startTime = startTime; }

    public int getEndTime() { return endTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }

    public MediaItem getMediaItem() { return mediaItem; }
    /**
     * Decodes the item's image through the content resolver, shows it whole, and keeps it as
     * originalImage for setStartInfo crops; a null item throws.
     */
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        originalImage = mediaItem.getImage(getContext().getContentResolver());
        imageView.setImageBitmap(originalImage);
    }

    public CropView.Info getStartInfo() { return startInfo; }
    /**
     * Converts x, y, width and height into left, top, right and bottom in originalImage
     * coordinates, e.g. x 100, y 50, size 300 by 300 gives (100, 50, 400, 350), and shows that
     * crop.
     */
    public void setStartInfo(CropView.Info startInfo) {
        this.startInfo = startInfo;
        RectF r = new RectF(startInfo.x, startInfo.y, startInfo.x + startInfo.width, startInfo.y + startInfo.height);
        Bitmap b = VideoFactory.getBitmapWithRect(originalImage, r);
        imageView.setImageBitmap(b);
    }

    public CropView.Info getEndInfo() { return endInfo; }
    /**
     * Only stored; it takes effect when the next playback rebuilds the frames.
     */
    public void setEndInfo(CropView.Info endInfo) {
        this.endInfo = endInfo;
    }

    public boolean isPlaying() { return !paused; }

    // keeps the frame square: the width spec is used for both dimensions
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Recycles the previous frames first. If either crop is missing it shows a message and calls
     * togglePlayPause; because paused is already false at this point, that call sets paused again
     * and shows the button.
     */
    void resetAnimation() {
        clearAnimationDrawable();
        animationDrawable = null;

        if (startInfo == null || endInfo == null) {
            DialogManager.getInstance().showMessage("Please choose both start and end positions.");
            togglePlayPause();
            return;
        }
        animationDrawable = new AnimationDrawable();

        Bitmap imageBitmap = mediaItem.getImage(getContext().getContentResolver());
        // Each frame is cropped from this copy at a third of the size in each dimension; with int
        // division a 3000 by 2000 image becomes 1000 by 666.
        imageBitmap = Bitmap.createScaledBitmap(imageBitmap, imageBitmap.getWidth() / 3, imageBitmap.getHeight() / 3, false);
        int numFrames = duration * 25;

        // Ratio between the space of the crop coordinates and the downscaled bitmap, used to
        // divide every crop value; with originalWidth 3000 and a 1000-wide bitmap it is 3, so a
        // crop x of 900 becomes 300.
        float difference = startInfo.originalWidth / imageBitmap.getWidth();
        RectF startRect = new RectF(startInfo.x / difference, startInfo.y / difference, startInfo.x / difference + startInfo.width / difference, startInfo.y / difference + startInfo.height / difference);
        RectF endRect = new RectF(endInfo.x / difference, endInfo.y / difference, endInfo.x / difference + endInfo.width / difference, endInfo.y / difference + endInfo.height / difference);


        for (int i = 0; i < numFrames; i++) {
            // t runs from 0 toward 1 but never reaches 1, so the last frame falls just short of
            // endRect.
            RectF frameRect = VideoFactory.lerpRect(startRect, endRect, (float)i / (float)numFrames);
            Bitmap frameBitmap = VideoFactory.getBitmapWithRect(imageBitmap, frameRect);

            BitmapDrawable frameDrawable = new BitmapDrawable(getContext().getResources(), frameBitmap);
            animationDrawable.addFrame(frameDrawable, 40);
        }
        if (animationDrawable != null) {
            imageView.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }

    }

    /**
     * Recycles the bitmap behind each frame, which makes those frames unusable; resetAnimation
     * replaces the drawable right after calling this.
     */
    public void clearAnimationDrawable() {
        if (animationDrawable != null) {
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                Drawable d = animationDrawable.getFrame(i);
                if (d instanceof BitmapDrawable) {
                    Bitmap b = ((BitmapDrawable) d).getBitmap();
                    b.recycle();
                }
            }
        }
    }

    /**
     * Pausing stops on the current frame and keeps the frames. Resuming always rebuilds every
     * frame and starts again from the first, not from where it stopped.
     */
    private void togglePlayPause() {
        if (isPlaying()) {
            paused = true;
            showPlayButton();
            if (animationDrawable != null) { animationDrawable.stop(); }
        } else {
            paused = false;
            hidePlayButton();
            resetAnimation();
        }
    }

    /**
     * Alpha 0 only hides the button; it stays in the layout and still takes clicks, so tapping
     * where it sits pauses playback.
     */
    public void hidePlayButton() { playButton.setAlpha(0.f); }
    public void showPlayButton() { playButton.setAlpha(1.f); }
}
