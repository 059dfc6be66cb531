/*
 * Plays one clip on a square TextureView through a MediaPlayer. setDataSource makes a fresh player
 * and prepares it asynchronously. The prepared flag is set only in the player's prepared callback
 * and guards every playback call, so calls made before then are ignored or return defaults. The
 * output Surface exists only between the texture's available and destroyed callbacks, and
 * whichever of player and surface comes second attaches the two. updateTransform reruns on
 * preparation, on video size changes and on view size changes, scaling the picture to fill the
 * square.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import java.io.IOException;

import timber.log.Timber;

/**
 * Square video surface playing one clip through a MediaPlayer, at a chosen speed, scaled to fill
 * the square.
 */
public class SquareVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType {
        CENTER_CROP
    }

    /**
     * Null until setDataSource and after release.
     */
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Reset when the player is released, so a new clip is unusable until its own prepare
     * completes.
     */
    private boolean prepared = false;
    private float speed = 1f;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    /**
     * Kept so that players created later by setDataSource get it too.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public SquareVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public SquareVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateTransform();
    }

    /**
     * Loads the clip; onPrepared, when not null, runs once it can play.
     */
    public void setDataSource(Context context, Uri uri, final Runnable onPrepared) {
        // The previous clip's player is released first, so only one player exists at a time.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> updateTransform());
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            updateTransform();
            if (onPrepared != null) {
                onPrepared.run();
            }
        });
        // If no surface exists yet, onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException | SecurityException e) {
            Timber.e(e);
        }
    }

    public void setVideoSpeed(float speed) {
        this.speed = speed;
        // While not playing, only the speed is stored; play applies it.
        if (prepared && mediaPlayer.isPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        try {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            mediaPlayer.setPlaybackParams(params.setSpeed(speed));
        } catch (IllegalStateException | IllegalArgumentException e) {
            // Rejected speeds or player states are logged, and playback keeps its previous speed.
            Timber.w(e);
        }
    }

    public void play() {
        if (prepared) {
            mediaPlayer.start();
            // The stored speed is applied after start, on every play.
            applySpeed();
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void updateTransform() {
        // Nothing can be computed until the player is prepared and the view has been laid out.
        if (mediaPlayer == null || !prepared || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        if (scaleType == ScaleType.CENTER_CROP) {
            // With a 1000x1000 view and a 1920x1080 video, scale = max(0.52, 0.926) = 0.926. The
            // TextureView already stretches the frame to the view, so the matrix scales x by
            // 1920*0.926/1000 ≈ 1.78 and y by 1.0 about the center, cropping the sides.
            float scale = Math.max((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
            matrix.setScale(videoWidth * scale / getWidth(), videoHeight * scale / getHeight(), getWidth() / 2f, getHeight() / 2f);
        }
        setTransform(matrix);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the width spec for the height too, so the view is square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size changes the crop, so the matrix is recomputed.
        updateTransform();
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // The player is detached before the surface it renders into is released.
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }
}
