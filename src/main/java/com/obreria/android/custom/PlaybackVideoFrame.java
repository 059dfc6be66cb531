/*
 * Plays one video in a square frame with a centered play icon over it. Taps toggle between play
 * and pause, and the icon is visible whenever the video is stopped. When playback reaches the end,
 * the video rewinds to the start and the icon shows again. init builds the VideoView and the icon
 * in code, and setVideoURI supplies the content.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;

import java.util.HashMap;
import java.util.Map;

public class PlaybackVideoFrame extends FrameLayout {

    VideoView videoView;
    ImageView playButton;
    Uri uri;

    public PlaybackVideoFrame(Context context) {
        super(context);
        init(context);
    }

    public PlaybackVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlaybackVideoFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(final Context context){

        videoView = new VideoView(context);
        // Once prepared, the video is started, paused and rewound to 0, so it rests at its start
        // instead of playing on its own.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                videoView.pause();
                videoView.seekTo(0);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetVideo();
            }
        });
        // addView must come before getLayoutParams: the frame then gives the child default
        // FrameLayout params, which the cast and edits below depend on.
        addView(videoView);
        LayoutParams params = (LayoutParams) videoView.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(params);

        // Added after the VideoView, so the icon is drawn on top of it.
        playButton = new ImageView(context);
        playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.play_big));
        showPlayButton();

        addView(playButton);

        params = (LayoutParams) playButton.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        playButton.setLayoutParams(params);
    }

    /**
     * Also run by the completion listener, so a finished video waits at 0 with the icon shown.
     */
    private void resetVideo() {
        videoView.seekTo(0);
        showPlayButton();
    }

    /**
     * Keeps the URI for the scheme check on tap and hands it to the VideoView.
     */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
        videoView.setVideoURI(uri);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // The width spec is passed for both dimensions, so the height follows the width and the
        // frame measures square when the width is exact.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            // Only the initial press toggles; the rest of the gesture is consumed by returning
            // true and changes nothing.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!videoView.isPlaying()) {
                    videoView.start();
                    if (uri != null && uri.getScheme() != null && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("c_appUri", uri.toString());
                    }
                    hidePlayButton();
                } else {
                    videoView.pause();
                    showPlayButton();
                }
            }
        return true;
    }

    public void hidePlayButton() {
        playButton.setVisibility(View.INVISIBLE);
    }

    public void showPlayButton() {
        playButton.setVisibility(View.VISIBLE);
    }
}
