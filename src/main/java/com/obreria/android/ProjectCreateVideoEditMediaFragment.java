/*
 * Builds the edit screen for one clip of a project. A video gets Trim, Speed, Volume and Captions
 * pages over a live preview, and a photo gets Ken Burns crop and duration pages over an animated
 * preview. The static mediaItem is the shared model that every nested page reads and writes
 * directly, and most controls also ask the timeline fragment to redraw. The toolbar's Done or Save
 * ends editing: a video clip goes to the timeline as it is, while a photo is first rendered to a
 * video file by PhotoToVideoAsyncTask and then handed over. mediaItem must be set before this
 * fragment is created, since onCreate and onCreateView read it at once.
 */
package com.obreria.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obreria.android.custom.CaptionTrimBar;
import com.obreria.android.custom.CropView;
import com.obreria.android.custom.GLPreviewVideoFrame;
import com.obreria.android.custom.PreviewKenBurnsFrame;
import com.obreria.android.custom.SquareImageView;
import com.obreria.android.custom.TabLayoutWithArrow;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.custom.VideoScrubBar;
import com.obreria.android.custom.VideoSpeedBar;
import com.obreria.android.custom.VideoTrimBar;
import com.obreria.android.local.models.Caption;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.HintManager;
import com.obreria.android.utilities.LocalMediaManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.VideoFactory;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ProjectCreateVideoEditMediaFragment extends BaseFragment {

    /**
     * Shared model for the clip being edited. It is static so the static nested page fragments can
     * read and update it without holding this fragment. Its getSimpleType() value, "photo" or
     * "video", picks every branch between the two editing modes.
     */
    static MediaItem mediaItem;
    /**
     * The video clip that Done hands to the timeline; onCreate sets it only for a video item.
     */
    static MediaItem mediaItemPost;
    static List<MediaItem> mediaItems;
    static Callable<Void> onVideoUpdate;
    /**
     * Recreated on every onCreate and used by PhotoToVideoAsyncTask to render the photo clip.
     */
    public static VideoFactory videoFactory;

    /**
     * Preview player for a video item; the outer pager passes it down to each video tool page and
     * to the caption page.
     */
    static GLPreviewVideoFrame clipVideoView;
    SquareImageView photoView;
    /**
     * Animated preview for a photo item. It is static so DurationFragment and EffectFragment can
     * push duration and crop info to it directly, and Done reads them back from it to build the
     * render parameters.
     */
    static PreviewKenBurnsFrame previewKenBurnsFrame;

    /**
     * Page whose tab is checked when the view is built; 0 selects the first page.
     */
    int startIndex = 0;
    /**
     * Page index kept in step between the radio tabs and the pager. Both listeners update it
     * first, so each can tell when a change came from the other and stop.
     */
    int lastPosition;

    ViewPager mViewPager;
    /**
     * Timeline screen that receives the finished clip. When it is null, Done creates and pushes a
     * new one instead of adding to it. Child pages copy this reference when they are created.
     */
    ProjectCreateVideoTimelineFragment timelineFragment;

    public ProjectCreateVideoEditMediaFragment() {

    }

    /**
     * Also called by CaptionFragment when caption editing ends, to put this screen's toolbar back.
     */
    @Override
    public void setupToolBar() {
        ToolBar.getInstance().showTitleText("Edit Clip");

        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().enableRightNavDone();

        // A photo cannot be saved until both the start and end crops of the Ken Burns effect
        // exist, so the right button stays off until then. EffectFragment repeats this check each
        // time a crop result arrives.
        if (mediaItem.getSimpleType().equals("photo")) {
            ToolBar.getInstance().disableRightNav();
            if (previewKenBurnsFrame.getStartInfo() != null && previewKenBurnsFrame.getEndInfo() != null) {
                ToolBar.getInstance().enableRightNavSave();
            }
        }

        // Save and Done share one path, because onSave calls this listener's own onDone.
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onSave() {
                onDone();
            }

            @Override
            public void onCancel() {
                // The player is released only when it is shown, which never happens for a photo
                // item because onCreateView hides it.
                if (timelineFragment != null)
                    timelineFragment.hintTrigger = true;
                if (clipVideoView.isShown())
                    clipVideoView.release();
            }

            @Override
            public void onDone() {
                if (timelineFragment != null)
                    timelineFragment.hintTrigger = true;
                if (clipVideoView.isShown())
                    clipVideoView.release();

                // A photo item, or any case with no video set, goes through rendering. The start
                // crop, end crop and duration are read from the preview into PhotoToVideoParams
                // before its animation is cleared. The task then renders the video and hands it to
                // the timeline.
                if (mediaItem.getSimpleType().equals("photo") || (mediaItemPost == null)) {
                    PhotoToVideoParams p = new PhotoToVideoParams(
                            getActivity(),
                            previewKenBurnsFrame.getMediaItem(),
                            previewKenBurnsFrame.getStartInfo(),
                            previewKenBurnsFrame.getEndInfo(),
                            previewKenBurnsFrame.getDuration()
                    );
                    previewKenBurnsFrame.clearAnimationDrawable();
                    new PhotoToVideoAsyncTask().execute(p);
                }
                else {
                    // A video clip goes straight to the timeline: a new timeline is pushed with
                    // the clip queued as newClipToAdd, or an existing one gets addClip.
                    if (timelineFragment == null) {
                        timelineFragment = new ProjectCreateVideoTimelineFragment();
                        NavigationManager.getInstance().add(timelineFragment);
                        timelineFragment.newClipToAdd = mediaItemPost;
                    }
                    else {
                        timelineFragment.addClip(mediaItemPost);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh VideoFactory replaces the static one each time this screen is created.
        videoFactory = new VideoFactory();

        // Only a video item becomes mediaItemPost; for a photo, the clip to hand over is produced
        // later by rendering.
        if (mediaItem.getSimpleType().equals("video")) {
            mediaItemPost = mediaItem;
        }

        // The title is "Edit Photo" for a photo and "Edit Clip" for any other type.
        title = "Edit " + (mediaItem.getSimpleType().equals("photo") ? "Photo" : "Clip");
        hideMenu = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_project_create_video_edit_media, container, false);

        clipVideoView = (GLPreviewVideoFrame) rootView.findViewById(R.id.previewVideoFrame);
        photoView = (SquareImageView) rootView.findViewById(R.id.previewPhotoView);
        previewKenBurnsFrame = (PreviewKenBurnsFrame) rootView.findViewById(R.id.previewKenBurnsFrame);

        // A video plays in the GL frame, bounded by the clip's current trim times, with both
        // still-image views hidden. A photo hides the player and shows the Ken Burns frame
        // instead. photoView is hidden in both branches.
        if (mediaItem.getSimpleType().equals("video")) {
            clipVideoView.setVideoURI(mediaItemPost.getUri());
            clipVideoView.setEndTime((int) mediaItemPost.getEndTime());
            clipVideoView.setStartTime((int) mediaItemPost.getStartTime());
            photoView.setVisibility(View.GONE);
            previewKenBurnsFrame.setVisibility(View.GONE);
        }
        else {
            photoView.setVisibility(View.GONE);
            clipVideoView.setVisibility(View.GONE);
            previewKenBurnsFrame.setMediaItem(mediaItem);
        }

        // The adapter needs this fragment so the caption page can restore this screen's toolbar
        // when caption editing ends.
        final EditMediaPagerAdapter editMediaPagerAdapter = new EditMediaPagerAdapter(getChildFragmentManager());
        editMediaPagerAdapter.editMediaFragment = this;

        mViewPager = (ViewPager) rootView.findViewById(R.id.container);
        mViewPager.setAdapter(editMediaPagerAdapter);

        // The radio tabs and the pager are kept in step. Checking a tab moves the pager to that
        // child's index, and selecting a page checks the matching tab. At the end of setup the
        // startIndex tab is checked, which through this listener also positions the pager.
        final RadioGroup tabs = (RadioGroup)rootView.findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checkedRadioButton = group.findViewById(checkedId);
                int checkedIndex = group.indexOfChild(checkedRadioButton);

                lastPosition = checkedIndex;
                mViewPager.setCurrentItem(lastPosition);
            }
        });

        // Tab text colours come from the same selector XML that is used as the tab background. If
        // it cannot be parsed, the view is returned with no tab buttons and no page listener.
        ColorStateList colors;
        try {
            Resources resources = getResources();
            XmlResourceParser xml = resources.getXml(R.drawable.tab_box_selector);
            colors = ColorStateList.createFromXml(resources, xml);
        }
        catch (Exception e) {
            return rootView;
        }

        // One LayoutParams object, with a 16 dp margin on the left and right, is shared by every
        // tab button.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(ViewFactory.dpToPx(16), 0, ViewFactory.dpToPx(16), 0);

        // One radio button per pager page: "Photo" alone for a photo, or "Video" and "Captions"
        // for a video.
        for (int i = 0, l = editMediaPagerAdapter.getCount(); i < l; i++) {
            RadioButton rb = new RadioButton(getContext());
            rb.setButtonDrawable(null);
            rb.setGravity(Gravity.CENTER);
            rb.setBackgroundResource(R.drawable.tab_box_selector);
            rb.setText(editMediaPagerAdapter.getPageTitle(i));
            rb.setTextSize(16f);
            rb.setTextColor(colors);
            rb.setTypeface(FontFactory.getInstance().getAvenirNextBold());
            tabs.addView(rb);

            rb.setLayoutParams(params);
        }

        // With at most two pages and a limit of 1, both pages stay created while the user
        // switches, so the state of their views is kept.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This stops the loop. When a tab click has set lastPosition and moved the pager,
                // this callback sees the same position and does nothing.
                if (position == lastPosition) return;

                lastPosition = position;
                // Clearing and then checking updates the radio group. The check callback that
                // follows calls setCurrentItem with the page that is already showing.
                tabs.clearCheck();
                ((RadioButton) tabs.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        ((RadioButton) tabs.getChildAt(startIndex)).setChecked(true);

        return rootView;
    }

    /**
     * Inner class so it can read this fragment's timelineFragment and clipVideoView. Each page
     * gets these references once, when FragmentPagerAdapter first asks getItem for that position.
     * A later change to timelineFragment does not reach pages already made.
     */
    class EditMediaPagerAdapter extends FragmentPagerAdapter {
        ProjectCreateVideoEditMediaFragment editMediaFragment;

        public EditMediaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is the media page for the item's type. Page 1, the caption page, can only be
            // reached for a video, because getCount returns 1 for a photo. Any other position
            // gives null.
            switch (position) {
                case 0: {
                    if (mediaItem.getSimpleType().equals("photo")) {
                        return new PhotoFragment();
                    }
                    else {
                        VideoFragment videoFragment = new VideoFragment();
                        videoFragment.timelineFragment = timelineFragment;
                        videoFragment.clipVideoView = clipVideoView;
                        return videoFragment;
                    }
                }
                case 1: {
                    CaptionFragment captionFragment = new CaptionFragment();
                    captionFragment.editMediaFragment = editMediaFragment;
                    captionFragment.timelineFragment = timelineFragment;
                    captionFragment.clipVideoView = clipVideoView;
                    return captionFragment;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            // A photo has only its photo page; a video adds the Captions page.
            return mediaItem.getSimpleType().equals("photo") ? 1 : 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: return mediaItem.getSimpleType().equals("photo") ? "Photo" : "Video";
                case 1: return "Captions";
            }
            return null;
        }
    }

    /**
     * Video page holding a nested pager of Trim, Speed and Volume tools. The outer adapter fills
     * its timelineFragment and clipVideoView fields before it is shown, and they are copied down
     * to each tool page.
     */
    public static class VideoFragment extends Fragment {
        ProjectCreateVideoTimelineFragment timelineFragment;
        private VideoPagerAdapter mVideoPagerAdapter;
        ViewPager mVideoViewPager;
        GLPreviewVideoFrame clipVideoView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_project_create_video_edit_media_video, container, false);

            mVideoPagerAdapter = new VideoPagerAdapter(getChildFragmentManager());

            mVideoViewPager = (ViewPager) rootView.findViewById(R.id.container);
            mVideoViewPager.setAdapter(mVideoPagerAdapter);
            // A limit of 2 keeps all three tool pages created from any position, so each keeps its
            // view and listeners while the user swipes.
            mVideoViewPager.setOffscreenPageLimit(2);

            TabLayoutWithArrow tabs = (TabLayoutWithArrow) rootView.findViewById(R.id.tabs);
            tabs.setupWithViewPager(mVideoViewPager);

            tabs.setTabTextColors(ContextCompat.getColor(getContext(), R.color.primary), ContextCompat.getColor(getContext(), R.color.primaryDark));

            return rootView;
        }

        class VideoPagerAdapter extends FragmentPagerAdapter {
            public VideoPagerAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public Fragment getItem(int position) {
                // Each tool page gets the timeline and player references; positions outside 0..2
                // give null.
                switch (position) {
                    case 0: {
                        TrimFragment trimFragment = new TrimFragment();
                        trimFragment.timelineFragment = timelineFragment;
                        trimFragment.clipVideoView = clipVideoView;
                        return trimFragment;
                    }
                    case 1: {
                        SpeedFragment speedFragment = new SpeedFragment();
                        speedFragment.timelineFragment = timelineFragment;
                        speedFragment.clipVideoView = clipVideoView;
                        return speedFragment;
                    }
                    case 2: {
                        VolumeFragment volumeFragment = new VolumeFragment();
                        volumeFragment.timelineFragment = timelineFragment;
                        volumeFragment.clipVideoView = clipVideoView;
                        return volumeFragment;
                    }
                }
                return null;
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0: return "Trim";
                    case 1: return "Speed";
                    case 2: return "Volume";
                }
                return null;
            }
        }

        /**
         * Trim tool. It maps the trim bar's start and end, given as fractions of the clip's full
         * duration, to player times and to the shared mediaItem.
         */
        public static class TrimFragment extends Fragment {
            TextView clipLengthTextView;
            ProjectCreateVideoTimelineFragment timelineFragment;
            GLPreviewVideoFrame clipVideoView;

            public TrimFragment() {}

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View rootView = inflater.inflate(R.layout.fragment_project_create_video_edit_media_video_trim, container, false);

                clipLengthTextView = (TextView) rootView.findViewById(R.id.clipLengthTextView);
                clipLengthTextView.setText(ViewFactory.getFormattedTime(mediaItem.getDuration()));

                VideoTrimBar videoTrimBar = (VideoTrimBar) rootView.findViewById(R.id.videoTrimBar);
                videoTrimBar.setMediaItem(mediaItem);
                videoTrimBar.setTrimFragment(this);

                // Start and end are turned into fractions of the full duration for the bar; for
                // example, end 8000 of duration 10000 gives 0.8. Each fraction is also fed back
                // through the update methods, so the player, mediaItem and label are all set when
                // the page opens.
                double endXP = (double) mediaItem.getEndTime() / (double) mediaItem.getDuration();
                videoTrimBar.setEndXp(endXP);
                updateEndPosition(endXP);

                double startXP = (double) mediaItem.getStartTime() / (double) mediaItem.getDuration();
                videoTrimBar.setStartXp(startXP);
                updateStartPosition(startXP);

                HintManager.getInstance().showCreateProjectPageEditClipTrimHint();

                return rootView;
            }

            /**
             * Seeks the player to the start fraction, then stores that time as both the player's
             * and the item's start and redraws the timeline, which must be non-null here.
             */
            public void updateStartPosition(double startXP) {
                int newSeek = updatePosition(startXP);
                clipVideoView.setStartTime(newSeek);
                mediaItem.setStartTime(newSeek);

                timelineFragment.updateTimelineView();
            }

            /**
             * Same as updateStartPosition, but for the end handle.
             */
            public void updateEndPosition(double endXP) {
                int newSeek = updatePosition(endXP);
                clipVideoView.setEndTime(newSeek);
                mediaItem.setEndTime(newSeek);

                timelineFragment.updateTimelineView();
            }

            /**
             * Converts a fraction to a time by multiplying by the full duration and truncating:
             * 0.25 of 10000 gives 2500. The player is paused and moved there so the frame under
             * the handle shows, and the length label is set from the player's end minus start.
             */
            public int updatePosition(double xp) {
                int newSeek = (int) (mediaItem.getDuration() * xp);
                clipVideoView.pause();
                clipVideoView.seekTo(newSeek);

                clipLengthTextView.setText(ViewFactory.getFormattedTime(clipVideoView.getEndTime() - clipVideoView.getStartTime()));

                return newSeek;
            }
        }

        /**
         * Speed tool. Its seek bar positions index a fixed table of playback scales, which are
         * applied to the player and stored on mediaItem.
         */
        public static class SpeedFragment extends Fragment {
            VideoSpeedBar videoSpeedBar;
            TextView videoSpeedTextView;
            ProjectCreateVideoTimelineFragment timelineFragment;
            GLPreviewVideoFrame clipVideoView;

            /**
             * Seven scales; index 3 is 1.0, the fallback in both lookups.
             */
            double[] scales = new double[] { 0.25, 0.5, 0.75, 1.0, 1.25, 1.5, 2.0 };

            public SpeedFragment() {}

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View rootView = inflater.inflate(R.layout.fragment_project_create_video_edit_media_video_speed, container, false);

                videoSpeedBar = (VideoSpeedBar) rootView.findViewById(R.id.videoSpeedBar);
                videoSpeedTextView = (TextView) rootView.findViewById(R.id.videoSpeedTextView);

                // The initial left padding roughly lines the label up with the bar's start, past
                // the slow-speed icon; setProgress replaces it once the views are measured.
                int slow = ContextCompat.getDrawable(getContext(), R.drawable.speed_slow).getIntrinsicWidth();
                int padding = ViewFactory.pxToDp(16) + ViewFactory.pxToDp(slow) + ViewFactory.pxToDp(videoSpeedBar.getPaddingLeft());
                videoSpeedTextView.setPadding(padding, 0, 0, 0);
                videoSpeedTextView.setText("1.0X");

                // Setting the saved speed waits for the first layout, because setProgress
                // positions the label from measured widths, which are 0 before layout. The
                // listener removes itself so this happens only once.
                videoSpeedBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // SeekBar only notifies its change listener when the value actually
                        // changes, so the direct setProgress call makes sure the player and label
                        // are set even when it does not.
                        int advanced = getPositionForScale(mediaItem.getTimescale());
                        videoSpeedBar.setProgress(advanced);
                        setProgress(advanced);
                        videoSpeedBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });


                videoSpeedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        setProgress(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {}
                });

                return rootView;
            }

            /**
             * Matches the double exactly; a scale not in the table, such as 1.1, maps to position
             * 3 (1.0).
             */
            int getPositionForScale(double scale) {
                for (int i = 0; i < scales.length; i++)
                    if (scales[i] == scale)
                        return i;
                return 3;
            }

            /**
             * Positions past the end of the table fall back to 1.0; for example, 2 gives 0.75 and
             * 9 gives 1.0.
             */
            double getScaleForPosition(int progress) {
                double scale = scales[3]; // Index for 1.0 scale

                if (progress < scales.length)
                    scale = scales[progress];

                return scale;
            }

            /**
             * Applies the scale to mediaItem and the player and labels it through String.valueOf,
             * so 0.25 shows "0.25X" and 1.0 shows "1.0X". It then moves the label and redraws the
             * timeline, which must be non-null.
             */
            public void setProgress(int progress) {
                double scale = getScaleForPosition(progress);
                mediaItem.setTimescale(scale);
                clipVideoView.setClipSpeed((float) scale);

                String s = String.valueOf(scale) + "X";
                videoSpeedTextView.setText(s);

                // Adjust the x position of the speed text to align with bar position
                int paddingX = (videoSpeedTextView.getMeasuredWidth() - videoSpeedBar.getMeasuredWidth()) / 2;
                // The label is shifted by half the width difference plus the thumb's offset along
                // the track. trackWidth / getMax() is integer division, so the step is truncated.
                // Take a label of 800, a bar of 600 with 20 px padding on each side, and a max of
                // 6: paddingX is 100, the step is 560/6 = 93, and position 4 gives a left padding
                // of 100 + 372 = 472.
                int trackWidth = videoSpeedBar.getMeasuredWidth() - videoSpeedBar.getPaddingLeft() - videoSpeedBar.getPaddingRight();
                progress *= trackWidth / videoSpeedBar.getMax();
                videoSpeedTextView.setPadding(paddingX + progress, 0,0,0);
                timelineFragment.updateTimelineView();
            }
        }

        /**
         * Volume tool. Its 0..20 seek bar is stored on mediaItem as a linear progress / 20, while
         * the player gets a logarithmic curve of the same step.
         */
        public static class VolumeFragment extends Fragment {
            ProjectCreateVideoTimelineFragment timelineFragment;
            GLPreviewVideoFrame clipVideoView;

            /**
             * Number of seek steps; also the divisor for the stored volume and the base of the log
             * curve.
             */
            int maxVolume = 20;

            public VolumeFragment() {}

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View rootView = inflater.inflate(R.layout.fragment_project_create_video_edit_media_video_volume, container, false);

                float storedVolume = mediaItem.getVolume();
                // On a story timeline the clip volume is forced to 0.5 and written back, whatever
                // value was saved before.
                if (timelineFragment.storyTimeline) {
                    storedVolume = 0.5f;
                    mediaItem.setVolume(storedVolume);
                }

                SeekBar seekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
                seekBar.setMax(maxVolume);
                // The stored volume maps back to a step by truncation: 0.5 gives 10, and 0.33
                // gives 6.
                seekBar.setProgress((int) (maxVolume * storedVolume));

                setPlayerVolume((int)(storedVolume * maxVolume));

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The stored volume is linear, so step 5 gives 0.25, while setPlayerVolume
                        // puts the same step through the curve.
                        float newVolume = (float) progress / (float) maxVolume;
                        mediaItem.setVolume(newVolume);

                        setPlayerVolume(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {}
                });

                return rootView;
            }

            /**
             * More points on the curve: step 10 gives log(10)/log(20) ≈ 0.769, so the volume is
             * about 0.231, and step 19 gives log(1) = 0, so the volume is 1. A step above 20
             * matches neither branch and keeps the full volume set first.
             */
            public void setPlayerVolume(int progress) {
                // The player is first set to full volume; the branches below override it for
                // every seek position up to the max.
                float volume = 1;
                clipVideoView.setVolume(volume);

                float attenuation;
                // Below the max the curve is used; at 0 it gives 1 - log(20)/log(20) = 0, and at
                // the max the volume is 1.
                if (progress < maxVolume) {
                    attenuation = (float) (Math.log(maxVolume - progress) / Math.log(maxVolume));
                    volume = 1 - attenuation;
                    clipVideoView.setVolume(volume);
                }
                else if (progress == maxVolume)
                    clipVideoView.setVolume(1);
            }
        }
    }

    /**
     * Photo page holding a nested pager with the Ken Burns crop page and the duration page.
     */
    public static class PhotoFragment extends Fragment {
        private PhotoPagerAdapter mPhotoPagerAdapter;
        ViewPager mPhotoViewPager;

        public PhotoFragment() {}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_project_create_video_edit_media_photo, container, false);

            mPhotoPagerAdapter = new PhotoPagerAdapter(getChildFragmentManager());

            mPhotoViewPager = (ViewPager) rootView.findViewById(R.id.container);
            mPhotoViewPager.setAdapter(mPhotoPagerAdapter);
            mPhotoViewPager.setOffscreenPageLimit(1);

            TabLayoutWithArrow tabs = (TabLayoutWithArrow) rootView.findViewById(R.id.tabs);
            tabs.setupWithViewPager(mPhotoViewPager);

            // Turns off all-caps on the tab titles by walking the tab layout. Its first child
            // holds one ViewGroup per tab, and every TextView inside a tab gets setAllCaps(false).
            // Each tab child is cast to ViewGroup, so this depends on that structure.
            ViewGroup tabStrip = (ViewGroup)tabs.getChildAt(0);
            for (int i = 0, l = tabStrip.getChildCount(); i < l; i++) {
                ViewGroup child = (ViewGroup) tabStrip.getChildAt(i);
                for (int j = 0, k = child.getChildCount(); j < k; j++) {
                    View textView = child.getChildAt(j);
                    if (textView instanceof TextView) {
                        ((TextView)textView).setAllCaps(false);
                    }
                }
            }

            return rootView;
        }

        /**
         * Duration stepper for the photo clip, counted in whole seconds and starting at 5. Each
         * change updates its label and the Ken Burns preview, and that duration is what Done
         * passes to the render.
         */
        public static class DurationFragment extends Fragment {
            TextView durationTextView;

            int durationSeconds = 5;

            public DurationFragment() {}

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View rootView = inflater.inflate(R.layout.fragment_project_create_video_edit_media_photo_duration, container, false);

                final Button durationSubtractButton = (Button) rootView.findViewById(R.id.durationSubtractButton);
                final Button durationAddButton = (Button) rootView.findViewById(R.id.durationAddButton);
                durationTextView = (TextView) rootView.findViewById(R.id.durationTextView);

                durationSubtractButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Decrementing stops at 0; the add button has no upper bound.
                        if (durationSeconds > 0) {
                            durationSeconds--;
                            updateSeconds();
                        }
                    }
                });
                durationAddButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        durationSeconds++;
                        updateSeconds();
                    }
                });

                return rootView;
            }

            private void updateSeconds() {
                // The label takes milliseconds, so 7 seconds is passed as 7000, while the preview
                // takes seconds.
                durationTextView.setText(ViewFactory.getFormattedTime(durationSeconds *1000));
                previewKenBurnsFrame.setDuration(durationSeconds);
            }
        }

        /**
         * Ken Burns crop page. Two buttons show the photo for the start and end frames, and each
         * opens a crop screen. The chosen crop becomes the preview's start or end info.
         */
        public static class EffectFragment extends Fragment {
            ImageButton imageButtonStart, imageButtonEnd;
            MediaItem initialMediaItem;

            ImageButton currentImageButton;

            public EffectFragment() {
                // Empty constructor required for fragment subclasses
            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View rootView = inflater.inflate(R.layout.fragment_project_create_video_edit_media_photo_effect, container, false);

                imageButtonStart = (ImageButton) rootView.findViewById(R.id.imageButtonStart);
                imageButtonEnd = (ImageButton) rootView.findViewById(R.id.imageButtonEnd);

                TextView textViewStart = (TextView) rootView.findViewById(R.id.textViewStart);
                TextView textViewEnd = (TextView) rootView.findViewById(R.id.textViewEnd);

                // Both buttons start with the full photo until a crop replaces their image.
                initialMediaItem = mediaItem;
                Bitmap image = mediaItem.getImage(getActivity().getContentResolver());
                imageButtonStart.setImageBitmap(image);
                imageButtonEnd.setImageBitmap(image);

                OnClickListener cropImageStart = new OnClickListener() { @Override public void onClick(View v) { cropImage(imageButtonStart); } };
                OnClickListener cropImageEnd = new OnClickListener() { @Override public void onClick(View v) { cropImage(imageButtonEnd); } };

                imageButtonStart.setOnClickListener(cropImageStart);
                textViewStart.setOnClickListener(cropImageStart);
                imageButtonEnd.setOnClickListener(cropImageEnd);
                textViewEnd.setOnClickListener(cropImageEnd);

                // The preview restarts from the uncropped photo with 5 seconds, matching
                // DurationFragment's starting value, and Save stays off until both crops exist.
                previewKenBurnsFrame.setMediaItem(initialMediaItem);
                previewKenBurnsFrame.setDuration(5);

                ToolBar.getInstance().disableRightNav();

                HintManager.getInstance().showCreateProjectPageEditPhotoKenBurnsHint();

                return rootView;
            }

            /**
             * Records which button asked, so updateImage knows whether the result is the start or
             * the end frame. It then pushes a crop screen set up for the photo-to-video action,
             * with this page as its target.
             */
            void cropImage(ImageButton imageButton) {
                currentImageButton = imageButton;
                ImageCropFragment imageCropFragment = new ImageCropFragment();
                imageCropFragment.action = "CROP_PHOTO_TO_VIDEO";
                imageCropFragment.imageToCrop = initialMediaItem;
                imageCropFragment.effectFragment = this;
                NavigationManager.getInstance().add(imageCropFragment);
            }

            /**
             * Applies a crop result. The info goes to the start slot if the start button opened
             * the crop, and to the end slot otherwise, and the cropped bytes are decoded for the
             * button image. Save is turned back on only when both slots are filled, the same rule
             * setupToolBar uses.
             */
            void updateImage(CropView.Info info, byte[] croppedPictureData) {
                if (currentImageButton == imageButtonStart)
                    previewKenBurnsFrame.setStartInfo(info);
                else
                    previewKenBurnsFrame.setEndInfo(info);
                currentImageButton.setImageBitmap(BitmapFactory.decodeByteArray(croppedPictureData, 0, croppedPictureData.length));

                ToolBar.getInstance().disableRightNav();
                if (previewKenBurnsFrame.getStartInfo() != null && previewKenBurnsFrame.getEndInfo() != null)
                    ToolBar.getInstance().enableRightNavSave();
            }
        }

        /**
         * Page 0 is the crop effect and page 1 the duration; other positions give null.
         */
        class PhotoPagerAdapter extends FragmentPagerAdapter {
            public PhotoPagerAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: {
                        return new EffectFragment();
                    }
                    case 1: {
                        return new DurationFragment();
                    }
                }
                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0: return "Ken Burns Effect";
                    case 1: return "Duration";
                }
                return null;
            }
        }
    }

    /**
     * Caption page for a video: a scrub bar, one row per caption with its own trim bar, and an
     * editor on the player for the caption being added or changed.
     */
    public static class CaptionFragment extends BaseFragment {
        ProjectCreateVideoEditMediaFragment editMediaFragment;
        ProjectCreateVideoTimelineFragment timelineFragment;
        GLPreviewVideoFrame clipVideoView;

        LinearLayout fontAndColorOptions;
        LinearLayout fontOptions;
        LinearLayout colorOptions;
        LinearLayout captionList;

        VideoScrubBar videoScrubBar;
        /**
         * Kept parallel to the rows in captionList and to captions, so index i means the same
         * caption in all three.
         */
        List<CaptionTrimBar> captionTrimBars;

        List<Caption> captions;
        /**
         * Index of the caption being edited, used for both captions and captionList; saveCaption
         * sets it to -1.
         */
        int currentCaption;
        /**
         * editing is true while the editor is open. editingExisting marks an edit of a saved
         * caption rather than a new one. hintShown limits the hints to once per page instance.
         */
        boolean editing, editingExisting, hintShown;

        FrameLayout addCaptionButton;

        /**
         * clipTime is the trimmed clip's length, taken once from the player's end minus start when
         * the view is built; caption times are offsets within it.
         */
        int clipTime, defaultTextSize, defaultTextStyle, defaultTextColor;
        String defaultFontFamily;

        public CaptionFragment() {}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_project_create_video_edit_media_caption, container, false);

            fontAndColorOptions = (LinearLayout) rootView.findViewById(R.id.fontAndColorOptions);

            fontOptions = (LinearLayout) rootView.findViewById(R.id.fontOptions);
            colorOptions = (LinearLayout) rootView.findViewById(R.id.colorOptions);

            // Font families that Typeface.create replaces with the default face when the device
            // lacks them.
            List<String> defaultFonts = new ArrayList<>();
            defaultFonts.add("monospace");
            defaultFonts.add("serif-monospace");
            defaultFonts.add("casual");
            defaultFonts.add("cursive");
            defaultFonts.add("sans-serif-smallcaps");
            Typeface defaultType = Typeface.DEFAULT;
            Typeface defaultBoldType = Typeface.DEFAULT_BOLD;

            for (int i = 0; i < fontOptions.getChildCount(); i++) {
                TextView fontOption = (TextView) fontOptions.getChildAt(i);

                // Each option's tag has the form "family@style"; the style part is optional and
                // defaults to "normal".
                String[] font = fontOption.getTag().toString().split("@");
                final String fontFamily = font[0];
                final int textStyle = FontFactory.getInstance().getFontStyleByName(font.length > 1 ? font[1] : "normal");

                Typeface type = Typeface.create(fontFamily, textStyle);

                // A listed family that comes back as the default face is hidden, so only fonts
                // that really render are offered.
                if (defaultFonts.contains(fontFamily) && (type.equals(defaultType) || type.equals(defaultBoldType))) {
                    Log.d("fontOptions", "typeface " + fontFamily + " defaulted");
                    fontOption.setVisibility(View.GONE);
                }
                else {
                    fontOption.setTypeface(type);
                    // Applies the font to the editor and to the current caption. The options are
                    // visible only while editing, so currentCaption points at a caption then.
                    fontOption.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clipVideoView.setCaptionFont(fontFamily, textStyle);
                            captions.get(currentCaption).setFontFamily(fontFamily);
                            captions.get(currentCaption).setFontStyle(textStyle);
                        }
                    });
                }
            }

            for (int i = 0; i < colorOptions.getChildCount(); i++) {
                colorOptions.getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each colour option's background must be a ColorDrawable; its colour
                        // becomes the caption colour.
                        int color = ((ColorDrawable) v.getBackground()).getColor();
                        clipVideoView.setCaptionColor(color);
                        captions.get(currentCaption).setTextColor(color);
                    }
                });
            }

            videoScrubBar = (VideoScrubBar) rootView.findViewById(R.id.videoScrubBar);
            videoScrubBar.setMediaItem(mediaItem);
            videoScrubBar.setOnSlideListener(new VideoScrubBar.OnSlideListener() {
                @Override
                public void run() {
                    // Scrub progress is a fraction of the whole media duration, so 0.5 of 10000
                    // seeks to 5000, passed to the player with currentCaption. Every caption trim
                    // bar's pilot line follows the scrub bar's midpoint.
                    int newSeek = (int) (this.getProgress() * mediaItem.getDuration());
                    clipVideoView.seekTo(newSeek, currentCaption);

                    for (CaptionTrimBar captionTrimBar : captionTrimBars) {
                        captionTrimBar.setPilotLinePoint(this.getMidpoint());
                    }
                }
            });

            captionList = (LinearLayout) rootView.findViewById(R.id.captionList);
            editing = false;
            editingExisting = false;

            TextView addCaptionButtonText = ((TextView)rootView.findViewById(R.id.addCaptionButtonText));
            addCaptionButtonText.setTypeface(FontFactory.getInstance().getAvenirNextBold());

            addCaptionButton = (FrameLayout) rootView.findViewById(R.id.addCaptionButton);
            addCaptionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCaptionMode();
                }
            });

            clipVideoView.setCaptionFragment(this);

            clipTime = clipVideoView.getEndTime() - clipVideoView.getStartTime();

            // Style for a new caption: size 18, sans-serif, normal, white.
            defaultTextSize = 18;
            defaultFontFamily = "sans-serif";
            defaultTextStyle = Typeface.NORMAL;
            defaultTextColor = Color.WHITE;

            captionTrimBars = new ArrayList<>();

            // The page edits the caption list taken from mediaItem and gives that same list to the
            // player; saveCaption sets it back on mediaItem.
            this.captions = mediaItem.getCaptionList();
            clipVideoView.setCaptionList(captions);
            buildCaptionRowsFromList();

            return rootView;
        }

        @Override
        public void setUserVisibleHint(boolean shouldBeVisible) {
            super.setUserVisibleHint(shouldBeVisible);
        }

        /**
         * Replaces the screen's toolbar while editing: Cancel discards a new caption and Save
         * keeps it. finishEditingCaption puts the parent's toolbar back.
         */
        @Override
        public void setupToolBar() {
            String title = editingExisting ? "Edit" : "Add Caption";
            ToolBar.getInstance().showTitleText(title);

            ToolBar.getInstance().enableLeftNavCustom("Cancel", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishEditingCaption(true);
                }
            });

            ToolBar.getInstance().enableRightNavCustom("Save", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveCaption();
                }
            });
        }

        // Add a view for TrimBar to interact with
        public void addNewCaptionRow(Caption caption, final int index) {
            // Builds one row. index is both the caption's position in captions and the trim bar's
            // list index, so the trim bar reports its changes against that caption.
            View captionRow = LayoutInflater.from(getContext()).inflate(R.layout.list_item_caption, (ViewGroup) getView(), false);

            CaptionTrimBar captionTrimBar = (CaptionTrimBar) captionRow.findViewById(R.id.captionTrimBar);
            captionTrimBar.setCaptionFragment(this);
            captionTrimBar.setListIndex(index);
            captionTrimBar.setStartXp(caption.getStartPercent());
            captionTrimBar.setEndXp(caption.getEndPercent());

            TextView captionText = ((TextView)captionRow.findViewById(R.id.captionText));
            captionText.setText(caption.getText());

            Button removeCaptionButton = (Button) captionRow.findViewById(R.id.removeCaptionButton);
            removeCaptionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(int) removes by position, and every later caption shifts down by one.
                    // That is why all rows are rebuilt with fresh indices instead of only this row
                    // being removed.
                    captions.remove(index);
                    clipVideoView.setCaptionList(captions);
                    buildCaptionRowsFromList();
                }
            });

            captionTrimBars.add(captionTrimBar);
            captionList.addView(captionRow);
        }

        /**
         * Clears rows and trim bars together and rebuilds both from captions, numbering from 0,
         * which keeps the three lists aligned.
         */
        public void buildCaptionRowsFromList() {
            captionList.removeAllViews();
            captionTrimBars.clear();

            int totalCaptions = 0;

            for (Caption caption : captions) {
                addNewCaptionRow(caption, totalCaptions++);
            }
        }

        /**
         * Enters edit mode: hides the add button, swaps in the caption toolbar and shows the font
         * and colour options. The two hints appear on the first edit only.
         */
        public void initEdit() {
            editing = true;

            addCaptionButton.setVisibility(View.GONE);
            setupToolBar();
            fontAndColorOptions.setVisibility(View.VISIBLE);

            if (!hintShown) {
                hintShown = true;
                HintManager.getInstance().showCreateProjectPageEditClipCaptionPositionHint();
                HintManager.getInstance().showCreateProjectPageEditClipCaptionTextHint();
            }
        }

        /**
         * Adds a new empty caption covering the whole clip (0.0 to 1.0) in the default style.
         * Before the add, currentCaption is set to the current size, which is the index the
         * appended caption will get. The editor then opens empty at the clip start.
         */
        public void addCaptionMode() {
            initEdit();
            clipVideoView.seekTo(clipVideoView.getStartTime());

            currentCaption = captions.size();
            Caption caption = new Caption("", defaultTextSize, defaultTextColor, defaultFontFamily, defaultTextStyle, clipVideoView.getStartTime(), 0.0, clipVideoView.getEndTime(), 1.0);
            captions.add(caption);
            clipVideoView.setCaptionList(captions);
            addNewCaptionRow(caption, currentCaption);

            clipVideoView.addCaptionEditor();
        }

        public void editCaptionMode() {
            // Set before initEdit so the toolbar title reads "Edit". The editor is then loaded
            // with the caption's text, size, rect, font and colour.
            editingExisting = true;

            initEdit();

            clipVideoView.addCaptionEditor(captions.get(currentCaption).getText(), captions.get(currentCaption).getTextSize(), captions.get(currentCaption).getTextRect());
            clipVideoView.setCaptionFont(captions.get(currentCaption).getFontFamily(), captions.get(currentCaption).getFontStyle());
            clipVideoView.setCaptionColor(captions.get(currentCaption).getTextColor());
        }

        public void finishEditingCaption(boolean shouldCancelCaption) {
            // Cancelling a new caption removes it by clicking its row's remove button, which drops
            // it from captions and rebuilds the rows; an existing caption is kept as it is. The
            // bounds check skips this when no row exists at that index.
            if (shouldCancelCaption && !editingExisting && currentCaption < captionList.getChildCount() && captionList.getChildAt(currentCaption) != null) {
                captionList.getChildAt(currentCaption).findViewById(R.id.removeCaptionButton).performClick();
            }
            editing = false;
            editingExisting = false;

            addCaptionButton.setVisibility(View.VISIBLE);
            fontAndColorOptions.setVisibility(View.GONE);
            clipVideoView.removeCaptionEditor();
            clipVideoView.seekTo(clipVideoView.getStartTime());

            // Leaves edit mode and restores the outer screen's toolbar.
            editMediaFragment.setupToolBar();
        }

        public void saveCaption() {
            finishEditingCaption(false);

            // A caption left with empty text is removed through its row's remove button, so a new
            // caption with no text is not kept.
            if (currentCaption < captionList.getChildCount() && captions.get(currentCaption).getText().length() < 1) {
                captionList.getChildAt(currentCaption).findViewById(R.id.removeCaptionButton).performClick();
            }

            // Stores the list on the item and redraws the timeline, which must be non-null.
            // currentCaption then stays -1 until the next edit picks one.
            mediaItem.setCaptionList(captions);

            timelineFragment.updateTimelineView();

            currentCaption = -1;
        }

        public void updateClipWidth(int widthPx) {
            mediaItem.setScaledWidth(widthPx);
        }

        /**
         * Applies the editor text and size to the current caption's row label and model; nothing
         * happens if no row exists at currentCaption.
         */
        public void updateCaptionText(String text, int textSize) {
            View caption = captionList.getChildAt(currentCaption);

            if (caption != null) {
                ((TextView) caption.findViewById(R.id.captionText)).setText(text);

                captions.get(currentCaption).setText(text);

                setCaptionTextSize(textSize);
            }
        }

        /**
         * These setters write onto captions[currentCaption], so they need a valid index; after
         * saveCaption that index is -1.
         */
        public void setCaptionTextSize(int textSize) {
            captions.get(currentCaption).setTextSize(textSize);
        }

        public void setCaptionStartPoint(int x, int y) {
            captions.get(currentCaption).setStartPoint(new Point(x, y));
        }

        public void setTextRect(Rect rect) {
            captions.get(currentCaption).setTextRect(rect);
        }

        /**
         * Start and end are each stored twice: as a time offset into the trimmed clip and as the
         * raw fraction, which the trim bar reads back when rows are rebuilt.
         */
        public void setCaptionStartTime(int index, double xp) {
            int newSeek = updatePosition(index, xp);

            Caption caption = captions.get(index);
            caption.setStartTime(newSeek);
            caption.setStartPercent(xp);
        }

        public void setCaptionEndTime(int index, double xp) {
            int newSeek = updatePosition(index, xp);

            Caption caption = captions.get(index);
            caption.setEndTime(newSeek);
            caption.setEndPercent(xp);
        }

        /**
         * Touching a caption's trim bar while not editing opens that caption for editing first.
         * The fraction becomes an offset into the trimmed clip. With start 2000 and end 12000,
         * clipTime is 10000, so 0.25 gives 2500, which is returned and stored, while the player
         * seeks to 4500.
         */
        public int updatePosition(int index, double xp) {
            if (!editing) {
                currentCaption = index;
                editCaptionMode();
            }

            int newSeek = (int) (clipTime * xp);
            clipVideoView.pause();
            clipVideoView.removePreviews();
            if (editing) {
                clipVideoView.hidePlayButton();
            }
            clipVideoView.seekTo(clipVideoView.getStartTime()+newSeek, currentCaption);
            return newSeek;
        }
    }

    /**
     * Renders the photo's Ken Burns clip to a video off the main thread behind a progress dialog.
     * It then registers the file with the media store and hands the new clip to the timeline. It
     * is an inner class so it can reach timelineFragment.
     */
    public class PhotoToVideoAsyncTask extends AsyncTask<PhotoToVideoParams, Float, MediaItem> {
        Activity activity;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and runs from 0 to 100; the null number format hides
            // the count text, leaving the bar and the percentage.
            progress = new ProgressDialog(getActivity());
            progress.setMessage("Creating photo to video clip...");
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(false);
            progress.setMax(100);
            progress.setProgress(0);
            progress.setProgressNumberFormat(null);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected MediaItem doInBackground(PhotoToVideoParams... args) {
            PhotoToVideoParams p = args[0];
            activity = p.activity;
            // The task passes itself so the factory can report progress through updateProgress.
            // The activity is kept for posting back to the main thread after the scan.
            return videoFactory.photoToVideo(p.activity, p.photo, p.start, p.end, p.duration, this);
        }

        public void updateProgress(float progress) {
            // Converts the fraction to a percentage: 0.42 sets 42.
            this.progress.setProgress((int)(progress * 100));
        }

        @Override
        protected void onPostExecute(final MediaItem mediaItem) {
            // No clip comes back when the export folder could not be made.
            if (mediaItem == null) {
                progress.dismiss();
                return;
            }
            // Scanning the new file makes the media store index it. The callback then looks the
            // file up by its path, escaped as an SQL literal, and copies the store's media ID onto
            // the clip if a row is found.
            MediaScannerConnection.scanFile(Application.getContext(), new String[]{mediaItem.getFilePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            String selection = MediaStore.MediaColumns.DATA + " = " + DatabaseUtils.sqlEscapeString(path);
                            List<MediaItem> results = LocalMediaManager.getInstance().queryMediaStore(Application.getContext().getContentResolver(), selection, null, null, LocalMediaManager.VIDEO_TYPE);
                            if (results.size() > 0) {
                                MediaItem mediaItemReal = results.get(0);
                                mediaItem.setMediaID(mediaItemReal.getMediaID());
                            }
                            // The scan callback is not promised to run on the main thread, so
                            // dismissing the dialog and touching the timeline are posted through
                            // the activity. The handover is the same as for a video clip.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.dismiss();
                                    if (timelineFragment == null) {
                                        timelineFragment = new ProjectCreateVideoTimelineFragment();
                                        NavigationManager.getInstance().add(timelineFragment);
                                        timelineFragment.newClipToAdd = mediaItem;
                                    }
                                    else {
                                        timelineFragment.addClip(mediaItem);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Everything the render needs, read from the Ken Burns preview when Done is pressed.
     */
    private class PhotoToVideoParams {
        Activity activity;
        MediaItem photo;
        CropView.Info start, end;
        int duration;
        PhotoToVideoParams(Activity activity, MediaItem photo, CropView.Info start, CropView.Info end, int duration) {
            this.activity = activity;
            this.photo = photo;
            this.start = start;
            this.end = end;
            this.duration = duration;
        }
    }
}
