/*
 * Holds a story drafted on the device: its clips, rendered video, cover photo, metadata and
 * contact fields, plus flags for submission state and for whether the video no longer matches its
 * clips. Gson reads the annotated fields under the JSON names given, and save hands the whole
 * object to the local story manager. The still methods treat the clip list as one timeline,
 * reading frames either from the rendered video or, when it is marked dirty, from each clip's own
 * file.
 */
package com.obreria.android.local.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obreria.android.ImageCropFragment;
import com.obreria.android.utilities.LocalStoryManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.themes.GLTheme;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class LocalStory implements Serializable {

    private Long localID;

    private boolean isSubmitted = false;

    private boolean isBeingSubmitted = false;

    /**
     * Ordered clips whose durations are laid end to end to form the timeline that the still
     * methods sample.
     */
    private List<MediaItem> cliplist;

    /**
     * Rendered output; getVideoStillList reads frames from it only while the dirty flag is false.
     */
    private MediaItem video;

    private List<Integer> categories;

    @SerializedName("story_prompt_id")
    private Integer storyPromptId;

    private List<String> tags;

    private String name;

    private String description;

    @SerializedName("age_range")
    private String ageRange;

    @SerializedName("phone_number")
    private String phoneNumber;

    private String email;

    private Uri songUri;

    private GLTheme theme;

    private List<Integer> assets;

    private MediaItem coverPhoto;

    /**
     * When true, stills are taken from the individual clip files instead of the rendered video.
     */
    private boolean videoDirtyFlag;

    private String publishedCoverPhotoUrl;


    /**
     * Seeds localID with the current time in milliseconds and starts an empty clip list so the
     * duration and still methods can iterate at once; the prompt id comes from preferences, with
     * -1 passed as the fallback.
     */
    public LocalStory() {
        this.setLocalID(System.currentTimeMillis());
        this.cliplist = new ArrayList<>();
        this.videoDirtyFlag = false;
        this.storyPromptId = PreferencesManager.getInstance().getInt("STORY_PROMPT_ID", -1);
    }

    public Long getLocalID() {
        return localID;
    }

    public void setLocalID(Long localID) {
        this.localID = localID;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public MediaItem getVideo() {
        return video;
    }

    public void setVideo(MediaItem video) {
        this.video = video;
    }

    public Uri getSongUri() {
        return songUri;
    }

    /**
     * Replaces every ".mp3" in the URI text, so .../song.mp3 becomes .../song.m4a; songUri must be
     * set first.
     */
    public Uri getSongUriAsM4a() {
        return Uri.parse(songUri.toString().replace(".mp3", ".m4a"));
    }

    public void setSongUri(Uri songUri) {
        this.songUri = songUri;
    }

    public MediaItem getCoverPhoto() {
        return this.coverPhoto;
    }

    public void setCoverPhoto(MediaItem image) {
        this.coverPhoto = image;
    }

    public List<Integer> getAssets() {
        return assets;
    }

    public void setAssets(List<Integer> assets) {
        this.assets = assets;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }

    public Integer getStoryPromptId() {
        return storyPromptId;
    }

    public void setStoryPromptId(Integer storyPromptId) {
        this.storyPromptId = storyPromptId;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String age) {
        this.ageRange = age;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Inserts a dash after the third and sixth characters, so 5551234567 becomes 555-123-4567; it
     * relies on setPhoneNumber having stored the number without dashes.
     */
    public String getFormattedPhoneNumber() {
        String phoneStr = "";
        for (int i = 0; i < phoneNumber.length(); i++) {
            phoneStr = phoneStr + phoneNumber.charAt(i);
            if (i == 2 || i == 5) {
                phoneStr = phoneStr + "-";
            }
        }
        return phoneStr;
    }

    public void setPhoneNumber(String phoneNumber) {
        // Strips all dashes so the stored value is bare and getFormattedPhoneNumber can place its
        // own; null stays null.
        this.phoneNumber = phoneNumber != null ? phoneNumber.replaceAll("-", "") : null;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<MediaItem> getCliplist() {
        return cliplist;
    }

    public void setCliplist(List<MediaItem> cliplist) {
        this.cliplist = cliplist;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public GLTheme getTheme() {
        return theme;
    }

    public void setTheme(GLTheme theme) {
        this.theme = theme;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    public boolean isBeingSubmitted() {
        return this.isBeingSubmitted;
    }

    public void setBeingSubmitted(boolean beingSubmitted) {
        this.isBeingSubmitted = beingSubmitted;
    }

    public boolean isVideoDirty() {
        return videoDirtyFlag;
    }

    public void setVideoDirtyFlag(boolean videoIsDirty) {
        this.videoDirtyFlag = videoIsDirty;
    }

    public String getPublishedCoverPhotoUrl() {
        return this.publishedCoverPhotoUrl;
    }

    public void setPublishedCoverPhotoUrl(String url) {
        this.publishedCoverPhotoUrl = url;
    }

    /**
     * Sums each clip's edited length divided by its timescale, truncated to an int per clip; an
     * edited length of 3000 at timescale 2 adds 1500. getScaledVideoStillList multiplies the sum
     * by 1000 to reach microseconds.
     */
    public long getTotalClipDuration() {
        long duration = 0;
        for (MediaItem item : cliplist) {
            duration += (int) (item.getEditedDuration() / item.getTimescale());
        }
        return duration;
    }

    /**
     * Returns count frames spaced evenly over the clips' combined raw duration, converted to the
     * microseconds MediaMetadataRetriever expects, and reports progress as i/count after each
     * frame. An empty clip list yields an empty list.
     */
    public List<Bitmap> getVideoStillList(Context context, int count, ImageCropFragment.VideoStillAsyncTask task) {
        List<Bitmap> stillList = new ArrayList<>();
        if (cliplist.size() > 0) {
            long totalDuration = 0;
            for (MediaItem clip : cliplist) {
                totalDuration += clip.getDuration() * 1000l;
            }
            long timeBetweenFrames = totalDuration / count;
            long startClipTime = 0;
            long endClipTime;
            int currentClip = 0;
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // With a clean video the source is set once, and each frame comes from the rendered
            // file at its timeline position.
            if (!isVideoDirty()) mediaMetadataRetriever.setDataSource(context, video.getUri());
            Bitmap bitmap;
            for (int i = 0; i < count; i++) {
                long framePosition = i * timeBetweenFrames;
                if (!isVideoDirty())
                    bitmap = mediaMetadataRetriever.getFrameAtTime(framePosition, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                else {
                    // Frame positions only increase, so currentClip and startClipTime carry over
                    // between iterations and the walk only moves forward. With clips of 2000 and
                    // 3000 and count 5, spacing is 1,000,000 µs; frame 3 at 3,000,000 passes the
                    // first clip's end of 2,000,000, moves to clip 1 and is read at offset
                    // 1,000,000 in that clip's file.
                    endClipTime = startClipTime + cliplist.get(currentClip).getDuration() * 1000l;
                    while (framePosition > endClipTime) {
                        startClipTime += cliplist.get(currentClip).getDuration() * 1000l;
                        endClipTime = startClipTime + cliplist.get(++currentClip).getDuration() * 1000l;
                    }
                    mediaMetadataRetriever.setDataSource(context, cliplist.get(currentClip).getUri());
                    bitmap = mediaMetadataRetriever.getFrameAtTime(framePosition - startClipTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                }
                stillList.add(bitmap);
                task.updateProgress((float) i / count);
            }
            try {
                // A release failure is only logged, so the frames already gathered are still
                // returned.
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                Timber.e(e);
            }
        }
        return stillList;
    }

    /** A clip's edited length at its playback speed, in microseconds. */
    private static long playbackDuration(MediaItem clip) {
        return (long) (clip.getEditedDuration() / clip.getTimescale()) * 1000l;
    }

    /**
     * Always reads from the clip files, spacing frames over playback time (edited length over
     * timescale) and mapping each back to source time, then crops to a centered square scaled to
     * desiredSize pixels per side. Frames the retriever cannot produce are skipped, so the list
     * may hold fewer than count bitmaps.
     */
    public List<Bitmap> getScaledVideoStillList(Context context, int count, int desiredSize) {
        List<Bitmap> stillList = new ArrayList<>();
        if (cliplist.size() > 0) {
            long totalDuration = getTotalClipDuration() * 1000l;
            long timeBetweenFrames = totalDuration / count;
            long startClipTime = 0;
            long endClipTime;
            int currentClip = 0;
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            Bitmap bitmap;
            for (int i = 0; i < count; i++) {
                long framePosition = i * timeBetweenFrames;
                // each skipped step advances by the duration of the clip being entered
                long clipDuration = playbackDuration(cliplist.get(currentClip));
                endClipTime = startClipTime + clipDuration;
                while (framePosition > endClipTime) {
                    currentClip++;
                    startClipTime = endClipTime;
                    endClipTime = startClipTime + playbackDuration(cliplist.get(currentClip));
                }
                MediaItem clip = cliplist.get(currentClip);
                // Maps playback offset to source time: a clip starting at 500 with timescale 2 and
                // an offset of 400,000 µs is read at 500,000 + 800,000 = 1,300,000 µs.
                long inPoint = clip.getStartTime() * 1000l;
                long timeWithinClip = (long) ((framePosition - startClipTime) * clip.getTimescale());
                framePosition = inPoint + timeWithinClip;
                mediaMetadataRetriever.setDataSource(context, clip.getUri());
                bitmap = mediaMetadataRetriever.getFrameAtTime(framePosition, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bitmap == null) continue;

                // crop into a square
                int originalWidth = bitmap.getWidth();
                int originalHeight = bitmap.getHeight();
                int displayWidth = originalWidth;
                int displayHeight = originalHeight;
                int croppedTopY = 0;
                int croppedLeftX = 0;
                // Trims the longer side evenly; a 1080x1920 frame gives croppedTopY 420 and a 1080
                // square.
                if (originalHeight > originalWidth) {
                    croppedTopY = (originalHeight - originalWidth) / 2;
                    displayHeight = displayWidth;
                } else {
                    croppedLeftX = (originalWidth - originalHeight) / 2;
                    displayWidth = displayHeight;
                }

                // resize the bitmap
                float scale = (float) desiredSize / displayWidth;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, croppedLeftX, croppedTopY, displayWidth, displayHeight, matrix, true);
                stillList.add(scaledBitmap);
                // The full frame is recycled after createBitmap has produced the cropped result,
                // freeing its pixels before the next frame.
                bitmap.recycle();
            }
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                Timber.e(e);
            }
        }
        return stillList;
    }

    /**
     * Keeps the same localID and prompt id, overwriting what the constructor set. Cover photo and
     * video go through their own copy methods, while assets, categories and tags share the same
     * list objects; the clip list stays empty and song, theme, flags and published URL keep their
     * defaults.
     */
    public LocalStory copy() {
        LocalStory newStory = new LocalStory();
        newStory.setLocalID(this.localID);
        newStory.setName(this.name);
        newStory.setDescription(this.description);
        if (coverPhoto != null) newStory.setCoverPhoto(coverPhoto.copy());
        newStory.setAssets(assets);
        newStory.setCategories(categories);
        newStory.setStoryPromptId(this.storyPromptId);
        newStory.setTags(this.getTags());
        newStory.setAgeRange(ageRange);
        newStory.setEmail(this.email);
        newStory.setPhoneNumber(this.phoneNumber);
        if (video != null) newStory.setVideo(video.copy());
        return newStory;
    }

    public void save() {
        LocalStoryManager.getInstance().saveLocalStory(this);
    }

    /**
     * Builds analytics pairs; values are null where fields are unset, and category and tag lists
     * are comma-joined only when present. The contact entry prefers email and falls back to the
     * phone number.
     */
    public Map<String, String> getEventInfo() {
        Map<String, String> map = new HashMap<>();

        map.put("c_appStoryTitle", this.getName());
        map.put("c_appStoryDescription", this.getDescription());
        if (this.getCategories() != null)
            map.put("c_appStoryCraftingCategory", TextUtils.join(",", this.getCategories()));
        map.put("c_appStoryAgeRange", this.getAgeRange());
        if (this.getTags() != null)
            map.put("c_appTagList", TextUtils.join(",", this.getTags()));
        map.put("c_appContactMethod", (this.getEmail() != null) ? this.getEmail() : this.getPhoneNumber());

        return map;
    }

}
