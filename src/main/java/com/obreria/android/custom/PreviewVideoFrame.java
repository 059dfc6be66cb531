/*
 * Previews video in a square frame, either from one URI or from a list of MediaItem clips played
 * one after another. Each clip is trimmed to its own start and end time and plays at its
 * timescale. A tap toggles playback; while playing, a Handler polls the position and, on reaching
 * endTime, pauses and calls resetVideo. resetVideo loads the next clip with auto-play or, after
 * the last clip, goes back to the first and waits with the play icon shown. clipIndex points one
 * past the clip most recently loaded.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;
import com.obreria.android.local.models.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewVideoFrame extends FrameLayout {

    SquareVideoView videoView;
    ImageView playButton;
    Uri uri;
    /**
     * Bounds of the current section, in the units getCurrentPosition returns; an endTime of -1
     * turns off the end-of-section pause in the poll.
     */
    int startTime;
    int endTime;
    /**
     * Holds start or end, whichever setter ran last; setUpNextClip leaves it at end.
     */
    String lastChange;
    List<MediaItem> previewClips;
    int clipIndex;

    Handler progressHandler;

    public PreviewVideoFrame(Context context) {
        super(context);
        init(context);
    }

    public PreviewVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewVideoFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(final Context context){
        // In the layout editor this returns at once and leaves every view and field unset.
        if (isInEditMode())
            return;

        // Bound to the thread that runs init; carries the progress poll posted by togglePlayPause.
        progressHandler = new Handler();
        startTime = 1;

        videoView = new SquareVideoView(context);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetVideo();
            }
        });
        addView(videoView);
        LayoutParams params = (LayoutParams) videoView.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        videoView.setScaleType(SquareVideoView.ScaleType.CENTER_CROP);
        videoView.setLayoutParams(params);

        playButton = new ImageView(context);
        playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.play_big));
        showPlayButton();

        addView(playButton);

        params = (LayoutParams) playButton.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        playButton.setLayoutParams(params);

        lastChange = "";

        previewClips = new ArrayList<MediaItem>();
        clipIndex = 0;
    }

    public void release() {
        videoView.release();
    }

    public void resetVideo() {
        // Example with three clips: setPreviewClips loads clip 0 and sets clipIndex to 1. At each
        // section end, clip 1 and then clip 2 are loaded with auto-play, leaving clipIndex at 3.
        // At the next end, 3 equals the size, so clip 0 is loaded without auto-play, the view
        // seeks to its start and the icon shows. With no clips, only the seek and the icon run.
        if (previewClips.size() > 0 && clipIndex < previewClips.size()) {
            setUpNextClip(true);
        } else {
            if (previewClips.size() > 0 && clipIndex == previewClips.size()) {
                clipIndex = 0;
                setUpNextClip(false);
            }
            videoView.seekTo(startTime);
            showPlayButton();
        }
    }

    public void setUpNextClip(boolean combinePreviews) {
        // Requires clipIndex below previewClips.size(), since List.get throws otherwise. The times
        // and speed are set before the URI, so the callback's seek reads this clip's start.
        MediaItem previewItem = previewClips.get(clipIndex);

        setStartTime((int)previewItem.getStartTime());
        setEndTime((int)previewItem.getEndTime());
        setClipSpeed((float) previewItem.getTimescale());
        // With combinePreviews the shared preparedCallback is passed, which seeks and starts play;
        // otherwise no callback is given.
        setVideoURI(previewItem.getUri(), combinePreviews ? preparedCallback : null);
        clipIndex++;
    }

    public void pause() {
        videoView.pause();
        showPlayButton();
    }

    /**
     * Reached through resetVideo's chaining after the previous clip was paused or completed, so
     * the toggle starts the new clip.
     */
    Runnable preparedCallback = new Runnable() {
        @Override
        public void run() {
            videoView.seekTo(startTime);
            togglePlayPause();
        }
    };

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // This overload rewinds to startTime from its callback but never starts playback.
        videoView.setDataSource(getContext(), uri, new Runnable() {
            @Override
            public void run() {
                videoView.seekTo(startTime);
            }
        });
    }

    public void setVideoURI(Uri uri, Runnable callback) {
        this.uri = uri;
        videoView.setDataSource(getContext(), uri, callback);
    }

    public void setStartTime(int time) {
        startTime = time;
        lastChange = "start";
    }

    public void setEndTime(int time) {
        endTime = time;
        lastChange = "end";
    }

    public void setClipSpeed(float speed){
        videoView.setVideoSpeed(speed);
    }

    public String getLastChange() {
        return lastChange;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getCurrentTime() {
        return videoView.getCurrentPosition();
    }

    /**
     * Loads the first clip without auto-play; the list must be non-empty because setUpNextClip
     * reads index 0.
     */
    public void setPreviewClips(List<MediaItem> previewClips) {
        this.previewClips = previewClips;
        clipIndex = 0;
        setUpNextClip(false);
    }

    public void seekTo(int pos) {
        videoView.seekTo(pos);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // The width spec is used for both dimensions, so the frame measures square when the width
        // is exact.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Claims the gesture so the parent does not intercept the tap.
                    getParent().requestDisallowInterceptTouchEvent(true); //for the onInterceptTouchEvent()

                    break;

                case MotionEvent.ACTION_UP:
                    // Fire when user lets go of screen
                    togglePlayPause();

                    break;

                case MotionEvent.ACTION_MOVE:
                    // Any move hands interception back to the parent so a swipe there can go on;
                    // the toggle still fires on ACTION_UP if the gesture keeps reaching this view.
                    getParent().requestDisallowInterceptTouchEvent(false); // to allow swipe

                    break;
            }
        return true;
    }

    private void togglePlayPause(){
        if (!videoView.isPlaying())
        {
            // Rewinds only when the position is exactly endTime or 0; any other stopped position
            // resumes from where it is.
            if(videoView.getCurrentPosition() == endTime || videoView.getCurrentPosition() == 0) {
                videoView.seekTo(startTime);
            }
            videoView.play();
            if (uri != null && uri.getScheme() != null && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("c_appUri", uri.toString());
            }
            final Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    // Example with endTime 5000: at 4900 while playing it reposts after 150 ms; at
                    // 5050 it pauses and resetVideo advances. Polling stops without a pause once a
                    // check finds playback stopped, the position at 0, or endTime set to -1.
                    if(videoView.getCurrentPosition() < endTime && videoView.getCurrentPosition() > 0 && videoView.isPlaying()) {
                        progressHandler.postDelayed(this, 150);
                    }
                    else if (endTime != -1 && videoView.isPlaying() && videoView.getCurrentPosition() >= endTime) {
                        videoView.pause();
                        resetVideo();
                    }
                }
            };
            // The first check runs 70 ms after play starts; each play posts a new poll, which then
            // stops on its own as described above.
            progressHandler.postDelayed(progressRunnable, 70);

            //Now actually do the stuff that user wanted to do when play button was pressed
            hidePlayButton();
        }
        else
        {
            // The pending poll is not removed here; its next run finds the video stopped and posts
            // nothing more.
            videoView.pause(); //if user have already pressed and played

            //Now actually do the stuff that user wanted to do when pause button was pressed
            showPlayButton();
        }
    }

    public void hidePlayButton() {
        playButton.setVisibility(View.INVISIBLE);
    }

    public void showPlayButton() {
        playButton.setVisibility(View.VISIBLE);
    }
}
