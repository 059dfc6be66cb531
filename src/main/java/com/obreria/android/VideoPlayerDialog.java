/*
 * Holds the video URI and the stretch's bounds until onCreateView hands them to the
 * PreviewVideoFrame. The dialog then widens to full width on start, pauses playback when paused
 * and releases the player when its view goes.
 */
package com.obreria.android;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.obreria.android.custom.PreviewVideoFrame;

/**
 * Plays one stretch of a video, from startTime to endTime in milliseconds, in a dialog. The setters
 * must be called before the dialog is shown.
 */
public class VideoPlayerDialog extends DialogFragment {

    private Uri uri;
    private int startTime;
    private int endTime;
    private PreviewVideoFrame videoPlayer;

    public static VideoPlayerDialog newInstance() {
        VideoPlayerDialog f = new VideoPlayerDialog();

        // No title bar, default theme.
        f.setStyle(STYLE_NO_TITLE, 0);

        return f;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width, with the height wrapping the video; set in onStart, once the dialog
            // exists.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_player, container, false);

        // The fields are read only here, so setters called after the view exists do not reach the
        // player.
        videoPlayer = view.findViewById(R.id.videoPlayer);
        videoPlayer.setStartTime(startTime);
        videoPlayer.setEndTime(endTime);
        // Without a URI the player gets its bounds but no video.
        if (uri != null) {
            videoPlayer.setVideoURI(uri);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        if (videoPlayer != null) {
            // Released before the view goes, so the player does not outlive its dialog.
            videoPlayer.release();
        }
        super.onDestroyView();
    }
}
