/*
 * Holds a single craft project, whether it is being edited on the device or was built from a
 * server `Project`, and turns its media into durations, URIs and thumbnail frames. `fromProject`
 * and the `isPublished` flag choose the source: published projects read from `publishedVideoUrl`,
 * local ones from `video` or the `cliplist` clips. The two frame-list methods walk a timeline
 * summed from the clips, map each evenly spaced sample time to one clip and offset, and pull a
 * frame with `MediaMetadataRetriever`. `copy`, `save` and `delete` support editing, and
 * `getEventInfo` flattens the project into string key/value pairs.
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
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.Category;
import com.obreria.android.rest.models.Project;
import com.obreria.android.rest.models.ProjectInstruction;
import com.obreria.android.rest.models.ProjectSupplyItem;
import com.obreria.android.rest.models.Tag;
import com.obreria.android.utilities.LocalProjectManager;
import com.obreria.android.utilities.themes.GLTheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalProject implements Serializable {
    /**
     * Set from the clock in the constructor, or from the server id in `fromProject`, and the only
     * field `equals` compares.
     */
    private Long localID;
    private String name;
    private String description;
    private MediaItem video;
    private MediaItem coverPhoto;
    private List<Integer> assets;
    private List<Integer> categories;
    /**
     * Gson reads and writes this under the snake_case key rather than the field name; the same
     * holds for the other annotated fields.
     */
    @SerializedName("crafting_time_id")
    private Integer craftingTimeId;
    private String craftingTimeName;
    @SerializedName("skill_level_id")
    private Integer skillLevelId;
    private String skillLevelName;
    private List<String> tags;


    private List<MediaItem> cliplist;
    private List<Integer> transitionList;
    private String publishedCoverPhotoUrl;
    private String publishedVideoUrl;
    /**
     * When false, `getVideoStillList` samples the single `video` file. When true, it samples the
     * individual clips in `cliplist`.
     */
    private boolean videoDirtyFlag;
    /**
     * Only `fromProject` (and `copy` from a published source) sets this. It makes the video
     * getters use the published URL instead of local media.
     */
    private boolean isPublished = false;
    private boolean isBeingPublished = false;

    @SerializedName(value = "project_instructions")
    private List<InstructionStep> projectInstructions;
    @SerializedName(value = "project_supply_items")
    private List<SupplyItem> projectSupplyItems;

    private GLTheme theme;
    private Uri songUri;

    /**
     * Two projects built in the same millisecond get the same id and so compare equal. `cliplist`
     * starts null, which the frame methods and `getEventInfo` treat as a photo project with no
     * clips.
     */
    public LocalProject() {
        setLocalID(System.currentTimeMillis());
        this.projectInstructions = new ArrayList<>();
        this.projectSupplyItems = new ArrayList<>();
        this.videoDirtyFlag = false;
    }

    public Long getLocalID() {
        return localID;
    }

    public void setLocalID(Long localID) {
        this.localID = localID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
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

    /**
     * Returns 0 when neither branch applies, for example a published project with no video URL.
     * Any failure, including a missing duration string, is rethrown unchecked through
     * `sneakyThrow`.
     */
    public long getVideoDuration() {
        try {
            MediaMetadataRetriever retriever;
            if (isPublished() && getPublishedVideoUrl() != null) {
                retriever = new MediaMetadataRetriever();
                // `METADATA_KEY_DURATION` is reported in milliseconds, so the parsed value is in
                // milliseconds.
                retriever.setDataSource(getPublishedVideoUrl(), new HashMap<String, String>());
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                return Long.parseLong(time);
            } else if (!isPublished() && getVideo() != null) {
                return getVideo().getDuration();
            }

            return 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uses the same published/local choice as `getVideoDuration`, so both always describe the same
     * source.
     */
    public Uri getVideoUri() {
        if (isPublished() && getPublishedVideoUrl() != null) {
            return Uri.parse(getPublishedVideoUrl());
        } else if (!isPublished() && getVideo() != null) {
            return getVideo().getUri();
        }

        return null;
    }

    public Uri getSongUri() {
        return songUri;
    }

    /**
     * Replaces every ".mp3" in the whole URI string, not just a suffix, and needs `songUri` to be
     * set.
     */
    public Uri getSongUriAsM4a() {
        return Uri.parse(songUri.toString().replace(".mp3", ".m4a"));
    }

    public void setSongUri(Uri songUri) {
        this.songUri = songUri;
    }

    public MediaItem getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(MediaItem mediaItem) {
        this.coverPhoto = mediaItem;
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

    public Integer getCraftingTimeId() {
        return craftingTimeId;
    }

    public void setCraftingTimeId(Integer craftingTimeId) {
        this.craftingTimeId = craftingTimeId;
    }

    public Integer getSkillLevelId() {
        return skillLevelId;
    }

    public void setSkillLevelId(Integer skillLevelId) {
        this.skillLevelId = skillLevelId;
    }

    public List<InstructionStep> getProjectInstructions() {
        return projectInstructions;
    }

    public void setProjectInstructions(List<InstructionStep> projectInstructions) {
        this.projectInstructions = projectInstructions;
    }

    public List<SupplyItem> getProjectSupplyItems() {
        return projectSupplyItems;
    }

    public void setProjectSupplyItems(List<SupplyItem> projectSupplyItems) {
        this.projectSupplyItems = projectSupplyItems;
    }

    public List<MediaItem> getCliplist() {
        return cliplist;
    }

    public void setCliplist(List<MediaItem> cliplist) {
        this.cliplist = cliplist;
    }

    public List<Integer> getTransitionList() {
        return transitionList;
    }

    public void setTransitionList(List<Integer> transitionList) {
        this.transitionList = transitionList;
    }

    public String getPublishedCoverPhotoUrl() {
        return publishedCoverPhotoUrl;
    }

    public String getPublishedVideoUrl() {
        return publishedVideoUrl;
    }

    public boolean isVideoDirty() {
        return videoDirtyFlag;
    }

    public void setVideoDirtyFlag(boolean videoDirtyFlag) {
        this.videoDirtyFlag = videoDirtyFlag;
    }

    public String getCraftingTimeName() {
        return craftingTimeName;
    }

    public void setCraftingTimeName(String name) {
        this.craftingTimeName = name;
    }

    public String getSkillLevelName() {
        return skillLevelName;
    }

    public void setSkillLevelName(String name) {
        this.skillLevelName = name;
    }


    /**
     * Let two {@code LocalProject} be considered equivalent when their local ids match
     *
     * @param o The other {@code LocalProject} to consider
     * @return The result of the equivalence
     */
    @Override
    public boolean equals(Object o) {
        // Identity and class checks come first, so subclasses and other types are never equal even
        // if an id matches.
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        // Two projects are considered the same according to the id field
        LocalProject that = (LocalProject) o;

        return this.localID.equals(that.localID);
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Steps without an image are skipped, so the list can be shorter than the instruction list and
     * keeps step order.
     */
    public List<MediaItem> getInstructionImages() {
        List<MediaItem> images = new ArrayList<>();

        for (InstructionStep instructionStep : projectInstructions) {
            if (instructionStep.getImage() != null)
                images.add(instructionStep.getImage());
        }

        return images;
    }

    /**
     * Each clip's edited duration is divided by its timescale and cast to int before being added,
     * so fractions are dropped per clip. For example, 45000/30000 adds 1, not 1.5.
     */
    public long getTotalClipDuration() {
        long total = 0;

        for (MediaItem item : cliplist) {
            total += (int) (item.getEditedDuration() / item.getTimescale());
        }

        return total;
    }

    /**
     * Samples `size` frames evenly across the clip timeline and reports progress to `task` after
     * each frame. A `size` of zero makes the interframe division throw `ArithmeticException`.
     */
    public List<Bitmap> getVideoStillList(Context context, int size, ImageCropFragment.VideoStillAsyncTask task) {
        try {
            List<Bitmap> resultList = new ArrayList<>();

            if (cliplist != null && cliplist.size() > 0) {
                /*  1) Make a total duration so we can get even inter-frames to choose.
                    2) iterate over clips while searching for the frame (dumb, non-optimized alg.)
                    3) get frame from DURATION offset into proper clip
                */

                //1) get total duration
                long totalDuration = 0;

                for (MediaItem item : cliplist) {
                    // Clip durations are scaled by 1000 so the timeline matches the microsecond
                    // argument of `getFrameAtTime`.
                    totalDuration += (item.getDuration() * 1000L);
                }

                long interframe = totalDuration / size;

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                long accumTime = 0;
                int index = 0;

                // Only the non-dirty path opens a source once. The dirty path resets the source
                // for every frame.
                if (!isVideoDirty()) {
                    retriever.setDataSource(context, video.getUri());
                }

                for (int i = 0; i < size; i++) {
                    long searchPoint = i * interframe;
                    Bitmap locatedBitmap = null;

                    if (!isVideoDirty()) {
                        locatedBitmap = retriever.getFrameAtTime(searchPoint, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    } else {
                        // Advances the clip index while the sample lies past the end of the
                        // current clip. The index stays in range because the largest sample,
                        // (size-1)*interframe, is below the total. With clips of 2,000,000 and
                        // 3,000,000 and size 5, samples 0, 1M and 2M stay in clip 0, while 3M and
                        // 4M map to clip 1 at offsets 1M and 2M.
                        while (searchPoint > accumTime + (cliplist.get(index).getDuration() * 1000L)) {
                            accumTime += (cliplist.get(index).getDuration() * 1000L);
                            index++;
                        }

                        //get our clip URI and MMR it
                        Uri uri = cliplist.get(index).getUri();
                        retriever.setDataSource(context, uri);
                        // The frame time is relative to the start of the located clip, so the
                        // summed length of earlier clips is subtracted.
                        locatedBitmap = retriever.getFrameAtTime(searchPoint - accumTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    }

                    // A null frame is added as is, so the list always has exactly `size` entries
                    // when clips exist.
                    resultList.add(locatedBitmap);
                    task.updateProgress((float) i / (float) size);
                }

                retriever.release();
            }

            return resultList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns square, center-cropped frames scaled to `max` pixels per side. Local clips are
     * sampled over their edited spans, and a published project with no clips is sampled from its
     * URL. The result is empty when there are no clips and no published URL.
     */
    public List<Bitmap> getScaledVideoStillList(Context context, int size, int max) {
        try {
            List<Bitmap> outList = new ArrayList<>();

            if (cliplist != null && cliplist.size() > 0) {
                // The timeline sums each clip's edited length in microseconds, the same units as
                // captureTime below.
                long duration = 0;
                for (MediaItem item : cliplist) {
                    duration += item.getEditedDuration() * 1000L;
                }
                long interframe = duration / size;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                int clipCount = cliplist.size();
                int clipEndIndex = clipCount - 1;
                int clipIndex = 0;
                long accum = 0;
                long targetTime;
                long captureTime;

                for (int i = 0; i < size; i++) {
                    // Keeps the clip index inside the list before it is read, even if an earlier
                    // pass left it at the end.
                    if (clipIndex > clipEndIndex) clipIndex = clipEndIndex;

                    targetTime = i * interframe;
                    captureTime = (cliplist.get(clipIndex).getEditedDuration() * 1000L);

                    // advance to the clip containing the target time
                    while (targetTime > accum + captureTime && clipIndex < clipEndIndex) {
                        accum += captureTime;
                        clipIndex++;
                        captureTime = (cliplist.get(clipIndex).getEditedDuration() * 1000L);
                    }

                    // The while loop stops at the last clip; clamp again before get() to keep the
                    // index in range.
                    if (clipIndex > clipEndIndex) clipIndex = clipEndIndex;

                    MediaItem media = cliplist.get(clipIndex);

                    // Turns the timeline position into a file position by adding the clip's trim
                    // start. With edited lengths 1000 and 2000, start times 500 and 0, and size 3,
                    // sample 1 (1,000,000) becomes 1,500,000 in clip 0. Sample 2 (2,000,000)
                    // becomes 1,000,000 in clip 1.
                    targetTime = media.getStartTime() * 1000L + (targetTime - accum);

                    //get it and center-crop it to a square
                    retriever.setDataSource(context, media.getUri());
                    Bitmap bitmap = retriever.getFrameAtTime(targetTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // A missing frame is skipped, so this branch can return fewer than `size`
                    // bitmaps.
                    if (bitmap == null) continue;
                    Bitmap output;

                    int cut; //pixel width or height we'll cut out
                    int xoffset = 0;
                    int yoffset = 0;
                    int px = bitmap.getHeight();

                    // The square side is the shorter dimension, and the crop starts half the
                    // difference in along the longer one. For 1920x1080, xoffset is 420 and the
                    // side is 1080. With max 270, the scale is 0.25, giving a 270x270 bitmap.
                    if (bitmap.getHeight() > bitmap.getWidth()) {
                        //video is tall
                        cut = (bitmap.getHeight() - bitmap.getWidth()) / 2;
                        yoffset = cut;
                        px = bitmap.getWidth();
                    } else {
                        //video is wide
                        cut = (bitmap.getWidth() - bitmap.getHeight()) / 2;
                        xoffset = cut;
                    }

                    float scale = (float) max / (float) px;
                    Matrix scalar = new Matrix();
                    scalar.postScale(scale,scale);
                    output = Bitmap.createBitmap(bitmap, xoffset, yoffset,  px, px, scalar, true);

                    // The source bitmap is recycled once the scaled copy exists, so only cropped
                    // bitmaps stay in memory.
                    bitmap.recycle();
                    outList.add(output);
                }

                retriever.release();
            } else {
                //coming in from the server
                if (isPublished() && getPublishedVideoUrl() != null) {
                    // `getVideoDuration` returns milliseconds here, so it is scaled to
                    // microseconds before being split into sample points.
                    long interframe = (getVideoDuration() * 1000) / size;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(getPublishedVideoUrl(), new HashMap<String, String>());

                    for (int i = 0; i < size; i++) {
                        Bitmap bitmap = retriever.getFrameAtTime(i * interframe, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        Bitmap output;

                        int cut; //pixel width or height we'll cut out
                        int xoffset = 0;
                        int yoffset = 0;
                        int px = bitmap.getHeight();

                        if (bitmap.getHeight() > bitmap.getWidth()) {
                            //video is tall
                            cut = (bitmap.getHeight() - bitmap.getWidth()) / 2;
                            yoffset = cut;
                            px = bitmap.getWidth();
                        } else {
                            //video is wide
                            cut = (bitmap.getWidth() - bitmap.getHeight()) / 2;
                            xoffset = cut;
                        }

                        float scale = (float) max / (float) px;
                        Matrix scalar = new Matrix();
                        scalar.postScale(scale,scale);
                        output = Bitmap.createBitmap(bitmap, xoffset, yoffset,  px, px, scalar, true);

                        bitmap.recycle();
                        outList.add(output);
                    }

                    retriever.release();
                }

            }

            return outList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    //region Serialization & deserialization
    public static LocalProject fromProject(Project project) {
        LocalProject localProject = new LocalProject();

        localProject.setLocalID((long) project.getId());
        localProject.setName(project.getName());
        localProject.setDescription(project.getDescription());

        List<Asset> assets = project.getAssets();
        List<Integer> assetIds = new ArrayList<>();

        for (Asset asset : assets) {
            assetIds.add(asset.getId());
        }

        localProject.setAssets(assetIds);
        List<ProjectSupplyItem> supplyItems = project.getProjectSupplyItems();
        List<SupplyItem> localSupplyItems = new ArrayList<>();

        for (ProjectSupplyItem supplyItem : supplyItems) {
            localSupplyItems.add(SupplyItem.fromProjectSupplyItem(supplyItem));
        }

        localProject.setProjectSupplyItems(localSupplyItems);
        localProject.setCraftingTimeId(project.getCraftingTimeId());

        List<Tag> tags = project.getTags();
        List<String> tagNames = new ArrayList<>();
        for (Tag tag : tags) {
            tagNames.add(tag.getName());
        }

        localProject.setTags(tagNames);
        localProject.setCraftingTimeId(project.getCraftingTimeId());
        localProject.setSkillLevelId(project.getSkillLevelId());

        List<Category> categories = project.getCategories();
        List<Integer> categoryIds = new ArrayList<>();
        for (Category category : categories) {
            categoryIds.add(category.getId());
        }

        localProject.setCategories(categoryIds);

        List<ProjectInstruction> projectInstructions = project.getProjectInstructions();
        List<InstructionStep> instructionSteps = new ArrayList<>();

        for (ProjectInstruction instruction : projectInstructions) {
            instructionSteps.add(InstructionStep.fromProjectInstruction(instruction));
        }

        localProject.setProjectInstructions(instructionSteps);

        if (project.getImageAsset() != null) {
            // Only the asset links are kept; a missing asset leaves the URL null, and the video
            // getters then return null or 0.
            localProject.publishedCoverPhotoUrl = project.getImageAsset().getLink();
        }

        if (project.getVideoAsset() != null) {
            localProject.publishedVideoUrl = project.getVideoAsset().getLink();
        }

        localProject.isPublished = true;
        return localProject;
    }
    //endregion

    public GLTheme getTheme() {
        return theme;
    }

    public void setTheme(GLTheme theme) {
        this.theme = theme;
    }

    /**
     * Cover photo, video and instruction steps are copied through their own `copy` methods. The
     * asset, category, supply-item and tag lists are shared with this project, so changing them
     * changes both. The clip list, transitions, theme, song, published URLs, dirty flag and
     * level/time names keep their constructor defaults in the copy.
     */
    public LocalProject copy() {
        LocalProject output = new LocalProject();
        output.setLocalID(localID);
        output.setName(name);
        output.setDescription(description);

        if (coverPhoto != null)
            output.setCoverPhoto(coverPhoto.copy());

        output.setAssets(assets);
        output.setCategories(categories);
        output.setCraftingTimeId(craftingTimeId);
        output.setSkillLevelId(skillLevelId);
        output.setProjectInstructions(getInstructionListCopy());
        output.setProjectSupplyItems(projectSupplyItems);
        output.setTags(getTags());
        output.isPublished = isPublished;

        if (video != null)
            output.setVideo(video.copy());

        return output;
    }

    /**
     * Needs `projectInstructions` to be non-null; a null list throws on iteration.
     */
    private List<InstructionStep> getInstructionListCopy() {
        List<InstructionStep> steps = new ArrayList<>();

        for (InstructionStep step : projectInstructions) {
            steps.add(step.copy());
        }

        return steps;
    }

    //region Cloud data interface
    public boolean isPublished() { return isPublished; }
    /**
     * A plain flag with no checks, set and cleared by callers around a publish.
     */
    public boolean isBeingPublished() { return isBeingPublished; }
    public void setIsBeingPublished(boolean flag) { isBeingPublished = flag; }

    /**
     * Both delegate to the `LocalProjectManager` singleton, passing this object.
     */
    public void save() { LocalProjectManager.getInstance().saveLocalProject(this); }
    public void delete() { LocalProjectManager.getInstance().deleteLocalProject(this); }
    //endregion

    public Map<String, String> getEventInfo() {
        Map<String, String> info = new HashMap<>();

        info.put("c_appProjectName", getName());

        // Any non-null clip list, even an empty one, marks the project as a video.
        String value = getCliplist() != null ? "video" : "photo";
        info.put("c_appProjectType", value);

        if (categories != null) {
            // Categories [7, 12] produce c_appProjectCategory1=7 and c_appProjectCategory2=12.
            for (int i = 0; i < categories.size(); i++) {
                // category indices are one based (1, 2, ...), so we offset just
                // for clarity
                info.put("c_appProjectCategory" + (i + 1),
                        Integer.toString(categories.get(i)));
            }
        }

        info.put("c_appProjectCraftingTime", getCraftingTimeName());
        info.put("c_appProjectSkillLevel", getSkillLevelName());
        if (getTags() != null) {
            info.put("c_appTagList", TextUtils.join(",", getTags()));
        }

        // Needs the supply and instruction lists to be non-null; the constructor sets them, but
        // the setters can replace them with null.
        value =  getProjectSupplyItems().size() > 0 ? "true" : "false";
        info.put("c_appSuppliesIncluded", value);

        value = getProjectInstructions().size() > 0 ? "true" : "false";
        info.put("c_appInstructionsIncluded", value);

        value = !isPublished() ? "false" : "true";
        info.put("c_appPublishedProject", value);

        return info;
    }

    // Rethrows any throwable without having to declare checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
