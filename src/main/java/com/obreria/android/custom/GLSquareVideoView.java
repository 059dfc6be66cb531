/*
 * Plays video through an OpenGL ES 2.0 surface. A MediaPlayer is created with a GLRenderer that
 * receives it, and that renderer is installed on the surface when the view is built. The view
 * keeps its own State field for the player's lifecycle, moving it forward on load, asynchronous
 * preparation, start, pause, completion and release. play, pause, seekTo, isPlaying and
 * getCurrentPosition check that field before touching the player, so calls made in the wrong state
 * are ignored. Callers load media with setDataSource, wait for its callback, then drive playback
 * and finally call release.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import com.obreria.android.utilities.themes.GLRenderer;
import com.obreria.android.utilities.themes.GLTheme;
import com.obreria.android.utilities.themes.GLThemeNone;

import java.io.IOException;
import java.util.EnumSet;

public class GLSquareVideoView extends GLSurfaceView {
    private static final String TAG = GLSquareVideoView.class.getCanonicalName();
    private MediaPlayer mPlayer;
    /**
     * Holds the lifecycle state as this view last drove it; the playback methods gate on this
     * field instead of asking the player.
     */
    private State mState;
    private GLRenderer renderer;
    /**
     * Becomes true once preparation completes; release uses it to decide between releasing now and
     * waiting for preparation to finish.
     */
    boolean isPrepared = false;

    public GLSquareVideoView(Context context) {
        super(context);
        initView();
    }

    public GLSquareVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GLSquareVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context);
        initView();
    }
    /**
     * Requests an ES 2.0 context and an RGBA 8888 config with a 16-bit depth buffer and no
     * stencil; initPlayer must run first because it creates the renderer handed to setRenderer.
     */
    private void initView() {
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        initPlayer();

        setRenderer(renderer);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    /**
     * The first call creates the player and a renderer bound to it; later calls reset the same
     * player to idle and rebind it, so one player instance is reused across loads. Either way the
     * state ends at IDLE.
     */
    private void initPlayer() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            renderer = new GLRenderer(mPlayer);
        } else {
            mPlayer.reset();
            renderer.setPlayer(mPlayer);
        }
        mState = State.IDLE;
    }
    @Override
    public void onPause() {
        super.onPause();
        this.setVisibility(View.GONE);
    }
    @Override
    public void onResume() {
        super.onResume();
        this.setVisibility(View.VISIBLE);
    }
    /**
     * Goes through initPlayer first, so loading a new URI discards whatever was loaded before, and
     * the IDLE check then holds. An IOException is only logged: preparation is skipped, the
     * callback never runs and the state stays IDLE.
     */
    public void setDataSource(Context context, Uri uri, final Runnable finishedloadingCallback) {
        initPlayer();
        if (mState == State.IDLE) {
            try {
                mPlayer.setDataSource(context, uri);
                prepare(finishedloadingCallback);
            } catch (IOException e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }
    public void setVolume(float volume) { mPlayer.setVolume(volume, volume); }
    /**
     * Listeners are attached before prepareAsync so the prepared event cannot be missed; if
     * prepareAsync throws, the exception is logged and the state keeps its earlier value instead
     * of becoming PREPARING.
     */
    private void prepare(final Runnable preparedCallback) {
        try {
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mState = State.PREPARED;
                    isPrepared = true;

                    // The seek to 1 ms is issued before the caller's callback runs.
                    mp.seekTo(1);
                    if (preparedCallback != null) {
                        preparedCallback.run();
                    }
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d(TAG, "on error: "+what+" - "+extra);
                    mState = State.ERROR;
                    // Returning false makes MediaPlayer also call its OnCompletionListener, so
                    // with a listener set through setOnCompletionListener the state then moves on
                    // to PLAYBACK_COMPLETE.
                    return false;
                }
            });
            mPlayer.prepareAsync();
            mState = State.PREPARING;
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.getMessage());
        } catch (SecurityException e) {
            Log.d(TAG, e.getMessage());
        } catch (IllegalStateException e) {
            Log.d(TAG, e.toString());
        }
    }
    public void setVideoSpeed(float speed) {

    }
    /**
     * Wraps the caller's listener so the state becomes PLAYBACK_COMPLETE before that listener
     * runs; the listener is called directly and so must not be null, and a later call replaces the
     * earlier wrapper.
     */
    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener completionListener) {
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mState = State.PLAYBACK_COMPLETE;
                completionListener.onCompletion(mediaPlayer);
            }
        });
    }
    /**
     * The player is queried only in states where isPlaying is valid; in IDLE, PREPARING, ERROR or
     * RELEASING this returns false without touching it.
     */
    public boolean isPlaying() {
        if (EnumSet.of(State.PREPARED, State.STARTED, State.PAUSED, State.STOPPED, State.PLAYBACK_COMPLETE).contains(mState)) {
            return mPlayer.isPlaying();
        }
        return false;
    }
    public int getCurrentPosition() {
        if (EnumSet.of(State.PREPARED, State.STARTED, State.PAUSED, State.STOPPED, State.PLAYBACK_COMPLETE).contains(mState)) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }
    /**
     * PLAYBACK_COMPLETE is accepted so a finished video can be started again; STOPPED is not,
     * since a stopped MediaPlayer must be prepared again before start.
     */
    public void play() {
        Log.d("@@@@", "state = "+mState);
        if (EnumSet.of(State.PREPARED, State.STARTED, State.PAUSED, State.PLAYBACK_COMPLETE).contains(mState)) {
            mPlayer.start();
            mState = State.STARTED;
        }
    }
    public void pause() {
        if (EnumSet.of(State.STARTED, State.PAUSED).contains(mState)) {
            mPlayer.pause();
            mState = State.PAUSED;
        }
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }
    /**
     * Stops the player first if it is playing. A prepared player is reset and released at once.
     * While preparing, the prepared listener is replaced so the release happens as soon as
     * preparation finishes, which also means the caller's prepared callback never runs. Any other
     * state releases at once.
     */
    public void release() {
        if (isPlaying()) { mPlayer.stop(); }
        if (isPrepared) {
            mState = State.RELEASING;
            mPlayer.reset();
            mPlayer.release();
        } else if (mState == State.PREPARING) {
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mPlayer.reset();
                    mPlayer.release();
                }
            });
        } else {
            mState = State.RELEASING;
            mPlayer.reset();
            mPlayer.release();
        }
    }
    public void seekTo(int milliSeconds) {
        if (EnumSet.of(State.PREPARED, State.STARTED, State.PAUSED, State.PLAYBACK_COMPLETE).contains(mState)) {
            mPlayer.seekTo(milliSeconds);
        }
    }
    public void setTheme(GLTheme theme) { if (renderer != null) { renderer.setTheme(theme); } }
    public GLTheme getTheme() { if (renderer != null) { return renderer.getTheme(); } else { return new GLThemeNone(); } }
    public enum State { IDLE, ERROR, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, PLAYBACK_COMPLETE, PAUSED, RELEASING }
}
