/*
 * Exports the clips of a local project or story as one square H.264 MP4 in DCIM/OBRERIA, using an
 * m4m MediaComposer to trim each clip, change its speed and draw captions or a theme shader.
 * joinClips fills the shared state: owner, composer, output path, folder path and music flag. The
 * composer's listener then runs reportTranscodeDone, or retries and finally runs
 * reportTranscodeError. When a song is attached, the first export goes to a temp file;
 * addMusicToVideo downloads the song, fits it to the video length with mp4parser, writes the final
 * file and runs reportTranscodeDone again. It also renders pan-and-zoom videos from photos with a
 * silent audio track, and retimes a single clip.
 */
package com.obreria.android.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.CamcorderProfile;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.obreria.android.Application;
import com.obreria.android.ImageCropFragment;
import com.obreria.android.LoaderGif;
import com.obreria.android.ProjectCreateInstructionsEditClipFragment;
import com.obreria.android.ProjectCreateProjectFragment;
import com.obreria.android.ProjectCreateProjectPreviewFragment;
import com.obreria.android.ProjectCreateVideoEditMediaFragment;
import com.obreria.android.ProjectCreateVideoTimelineFragment;
import com.obreria.android.R;
import com.obreria.android.SubmitYourStoryFragment;
import com.obreria.android.custom.CropView;
import com.obreria.android.custom.SequenceEncoder;
import com.obreria.android.local.models.Caption;
import com.obreria.android.local.models.LocalProject;
import com.obreria.android.local.models.LocalStory;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.rest.ObreriaRestClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import org.m4m.AudioFormat;
import org.m4m.IProgressListener;
import org.m4m.MediaComposer;
import org.m4m.MediaFile;
import org.m4m.MediaFileInfo;
import org.m4m.android.AndroidMediaObjectFactory;
import org.m4m.android.AudioFormatAndroid;
import org.m4m.android.VideoFormatAndroid;
import org.m4m.domain.FileSegment;
import org.m4m.domain.Pair;
import org.m4m.effects.TextOverlayEffect;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFactory {

    /**
     * Retry counter for joinClips: onError raises it and restarts the export until it reaches
     * MAX_TRANSCODE_ATTEMPTS. Only reportTranscodeDone sets it back to 0, so failures that end in
     * reportTranscodeError carry over to the next joinClips call on this instance.
     */
    private int numberOfTranscodeAttempts = 0;
    /**
     * Because the counter starts at 0, a run that keeps failing restarts 10 times, so the composer
     * runs 11 times before the error is reported.
     */
    public static final int MAX_TRANSCODE_ATTEMPTS = 10;
    /**
     * Read by the completion runnable in joinClips, which skips reportTranscodeDone when it is
     * true. The listener built in setOnSuccessCall has its own flag with the same name and does
     * not touch this one.
     */
    private boolean isStopped = false;
    /**
     * Filled by setMediaFileInfo. Callers read its audio format right after filling it, so it only
     * holds the file probed last.
     */
    private MediaFileInfo mediaFileInfo=null;
    private LocalProject project;
    private LocalStory story;
    private ProjectCreateVideoTimelineFragment projectCreateVideoTimelineFragment;
    private ProjectCreateInstructionsEditClipFragment projectCreateInstructionsEditClipFragment;
    private ProjectCreateProjectPreviewFragment projectPreviewFragment;
    private ImageCropFragment imageCropFragment;
    /**
     * A new composer is built on every joinClips run, including each retry, and on every
     * updateVideoDuration call. closeFactory stops whichever one was built last.
     */
    private MediaComposer mediaComposer;

    /**
     * Set only by setOnSuccessCall and passed to the composer in updateVideoDuration.
     * setOnSuccessCall must therefore run first, or that composer gets no success callback.
     */
    IProgressListener progressListener;
    /**
     * The item and target duration from the last updateVideoDuration call. The listener from
     * setOnSuccessCall writes them back onto the item when the retime finishes.
     */
    private MediaItem mediaItem;
    private long duration;
    private AndroidMediaObjectFactory factory;

    /**
     * Dismisses the export dialog only when one was shown, then stops the composer. It relies on
     * joinClips or updateVideoDuration having built mediaComposer first. It runs on success, on
     * error and before each retry.
     */
    public void closeFactory(){
        if( displayProgress && progress != null) {
            progress.dismiss();
        }
        mediaComposer.stop();
    }


    public void setProjectPreviewFragment(ProjectCreateProjectPreviewFragment frag){
        projectPreviewFragment = frag;
    }

    public void setProjectCreateVideoTimelineFragment(ProjectCreateVideoTimelineFragment frag){
        projectCreateVideoTimelineFragment = frag;
    }

    public void setImageCropFragment(ImageCropFragment frag){
        imageCropFragment = frag;
    }

    public void setProjectCreateInstructionsEditClipFragment(ProjectCreateInstructionsEditClipFragment frag){
        projectCreateInstructionsEditClipFragment = frag;
    }

    public void setProject(LocalProject save){
        project = save;
    }

    public void setStory(LocalStory save){
        story = save;
    }

    /**
     * Directory name under the public DCIM folder; getObreriaFolder creates it there.
     */
    public static final String FOLDER_NAME = "OBRERIA";
    /**
     * The leading slash lets the prefix be appended directly to folderPath, e.g.
     * ".../DCIM/OBRERIA" + "/OBRERIA_project_" + "42" + ".mp4".
     */
    public static final String VIDEO_PREFIX = "/OBRERIA_project_";
    public static final String STORY_PREFIX = "/OBRERIA_story_";
    public static final int ORIG = 0;
    public static final int TEMP = 1;

    /**
     * Target video format. The constructor builds it and joinClips rebuilds it;
     * updateVideoDuration uses the copy the constructor made.
     */
    private VideoFormatAndroid  videoFormat;

    /**
     * Returns DCIM/OBRERIA, creating it if needed, or null when mkdir fails.
     */
    private File getObreriaFolder(){
        File rtn = null;
        File externalDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Builds the path by string concatenation with the platform separator. mkdir below creates
        // only this last level, not missing parents.
        File obreriaDirectory = new File(externalDirectory+File.separator+VideoFactory.FOLDER_NAME);
        boolean success = true;
        // An existing directory leaves success true, so it is returned without calling mkdir.
        if (!obreriaDirectory.exists())
            success = obreriaDirectory.mkdir();
        if(success) {
            rtn = obreriaDirectory;
        }
        return rtn;
    }

    /**
     * Builds the listener that updateVideoDuration hands to its composer. When the composer
     * finishes without a stop or error, the listener stamps the new duration onto mediaItem and
     * then calls the given Callable. Any exception from that work, including one thrown by the
     * Callable, is caught and dropped.
     */
    public void setOnSuccessCall(final Callable<Void> callWhenSuccessfull){

        progressListener = new IProgressListener() {

            // A separate flag from the outer field of the same name. It becomes false on start and
            // true on stop or error, so a stopped or failed run never calls the success callback.
            Boolean isStopped;

            @Override
            public void onMediaStart() {
                isStopped=false;
            }
            @Override
            public void onMediaProgress(float progress) {}
            @Override
            public void onMediaDone() {
                try{
                    if (!isStopped) {
                        // Keeps the one-unit offset that mediaItemFromFile also uses: start time 1
                        // and end time duration + 1. For a duration of 5000 the end time becomes
                        // 5001.
                        mediaItem.setDuration(duration) ;
                        mediaItem.setEndTime(duration + 1);
                        callWhenSuccessfull.call();
                    }
                }catch(Exception e){

                }
            }
            @Override
            public void onMediaPause() {}
            @Override
            public void onMediaStop() { isStopped=true;}
            @Override
            public void onError(Exception exception) { isStopped=true;}
        };



    }


    /**
     * When true, joinClips shows a horizontal ProgressDialog and generateCoverPhoto shows a
     * LoaderGif overlay. Callers set it before starting an export.
     */
    public boolean displayProgress = false;
    private ProgressDialog progress = null;
    private LoaderGif progressBar = null;

    /**
     * Builds the video format at once, so updateVideoDuration has a target format even if
     * joinClips never ran.
     */
    public VideoFactory(){
        configureVideoEncoder();
    }

    private final String videoMimeType = "video/avc";
    /**
     * Passed to setVideoBitRateInKBytes. Together with 30 fps and an I-frame interval of 1, each
     * second of output starts with a key frame.
     */
    private int videoBitRateInKBytes = 5000;
    private final int videoFrameRate = 30;
    private final int videoIFrameInterval = 1;

    /**
     * Stays null until joinClips or updateVideoDuration copies a source file's audio format. A
     * null value is handed to the composer as is, and configureAudioEncoder skips its work.
     */
    private AudioFormat audioFormat = null;
    protected final String audioMimeType = "audio/mp4a-latm";
    protected final int audioSampleRate = 44100;
    protected final int audioChannelCount = 2;
    /**
     * 96 * 1024 = 98304. configureAudioEncoder passes it as the audio bitrate; the sample rate and
     * channel count there come from the probed source.
     */
    protected final int audioBitRate = 96 * 1024;
    /**
     * Once true, the probing loop in joinClips stops looking for an audio source. Nothing shown
     * sets it back to false, so later exports on the same instance keep the format probed first.
     */
    private boolean audioConfigured = false;

    /**
     * Picks the best camcorder profile the device reports, trying 1080p, then 720p, then 480p,
     * then the lowest. It makes a square frame whose side is the profile's smaller dimension,
     * capped at 1080. A 1920x1080 profile gives 1080x1080 and a 1280x720 profile gives 720x720.
     */
    protected void configureVideoEncoder() {

        CamcorderProfile maxProfile;
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            maxProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            maxProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            maxProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        } else  {
            maxProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
        }

        Log.d("configureVideoEncoder", "max width = " + maxProfile.videoFrameWidth + " max height = " + maxProfile.videoFrameHeight);

        int encodeWidth = Math.min(maxProfile.videoFrameWidth, maxProfile.videoFrameHeight); // square frame from the smaller side
        // The cap only matters for profiles whose smaller side is above 1080; a 1080 side stays
        // 1080.
        if(encodeWidth >= 1080) {
            encodeWidth = 1080;
        }
        videoFormat = new VideoFormatAndroid(videoMimeType, encodeWidth, encodeWidth);
        videoFormat.setVideoBitRateInKBytes(videoBitRateInKBytes);
        videoFormat.setVideoFrameRate(videoFrameRate);
        videoFormat.setVideoIFrameInterval(videoIFrameInterval);
    }

    /**
     * Replaces the probed source format with an AAC format that keeps the source's sample rate and
     * channel count and adds the fixed bitrate and profile. It sets audioConfigured only when a
     * source format was present, so joinClips can move on to the next clip otherwise.
     */
    protected void configureAudioEncoder() {
        if (audioFormat != null) {
            audioFormat = new AudioFormatAndroid(audioMimeType, this.audioFormat.getAudioSampleRateInHz(),
                    this.audioFormat.getAudioChannelCount());
            audioFormat.setAudioBitrateInBytes(audioBitRate);
            audioFormat.setAudioProfile(2);
            audioConfigured = true;
        }
    }

    /**
     * Finishes an export. It stops the composer, resets the retry counter, scans mediaPath into
     * the MediaStore and looks the new file up by its path. It then chooses one branch: mux in the
     * pending song, update the preview project, or update the story or project fragment and
     * refresh whichever editing screen is attached. It runs twice when a song is attached: once
     * for the temp file, then again from addMusicToVideo for the final file.
     */
    private void reportTranscodeDone(Activity activity, final Context context) {
        //update the fragment

        Log.d("transcode", "done");

        // Dismisses the progress dialog before the scan, so the dialog is gone whichever branch
        // runs next.
        closeFactory();
        numberOfTranscodeAttempts = 0;

        //refreshing media scanner
        MediaScannerConnection.scanFile(Application.getContext(), new String[] {mediaPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                        Log.d("scan", "complete");

                        // Matches the DATA column to the scanned path exactly. The first row found
                        // is taken as the exported video.
                        String selection = MediaStore.MediaColumns.DATA + " = '" + path + "'";
                        List<MediaItem> vidList = LocalMediaManager.getInstance().queryMediaStore(Application.getContext().getContentResolver(), selection, null, null, LocalMediaManager.VIDEO_TYPE);
                        final MediaItem video = vidList.get(0);

                        // While addMusic is true, mediaPath is the temp file. addMusicToVideo
                        // clears the flag before calling back in, so the second pass goes to the
                        // other branches with the final file.
                        if(addMusic) {
                            addMusicToVideo(activity, context);
                        }else if (projectPreviewFragment != null) {
                            // The preview fragment keeps its project in a static field, so it is
                            // updated through the class, not through projectPreviewFragment.
                            ProjectCreateProjectPreviewFragment.localProject.setVideo(video);
                            ProjectCreateProjectPreviewFragment.localProject.setVideoDirtyFlag(false);

                            // Cover generation is started only when the project has no cover yet.
                            // It goes to the UI thread because it may show a loader dialog.
                            if(ProjectCreateProjectPreviewFragment.localProject.getCoverPhoto()== null){

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        generateCoverPhoto(activity, context, video);
                                    }
                                });
                            }
                        }else {
                            // Set only when no follow-up screen or publish step takes over. It
                            // decides whether the "done exporting" message appears at the end.
                            boolean showDoneMessage = false;
                            // The story branch also needs the SubmitYourStoryFragment instance.
                            // Without it, the export is stored on the
                            // ProjectCreateProjectFragment's project even when a story was
                            // exported.
                            if(story != null && SubmitYourStoryFragment.getInstance() != null){
                                SubmitYourStoryFragment.getInstance().localStory.setVideoDirtyFlag(false);
                                SubmitYourStoryFragment.getInstance().localStory.setVideo(video);
                                if(SubmitYourStoryFragment.getInstance().localStory.getCoverPhoto()== null){
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            generateCoverPhoto(activity,context,video);
                                        }
                                    });
                                }else if (SubmitYourStoryFragment.getInstance().publishing){
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SubmitYourStoryFragment.getInstance().attemptToPublish();
                                        }
                                    });

                                }
                                // While publishing is in progress, the done message is held back.
                                if (!SubmitYourStoryFragment.getInstance().publishing) {
                                    showDoneMessage = true;
                                }
                            }
                            else {
                                ProjectCreateProjectFragment.getInstance().localProject.setVideoDirtyFlag(false);
                                ProjectCreateProjectFragment.getInstance().localProject.setVideo(video);
                                showDoneMessage = true;
                            }
                            // Only the first attached screen is refreshed: timeline first, then
                            // the clip editor, then the crop fragment. The done message appears
                            // only when none of them is set.
                            if (projectCreateVideoTimelineFragment != null) {
                                projectCreateVideoTimelineFragment.playVideoWithIntent();
                            } else if (projectCreateInstructionsEditClipFragment != null) {
                                projectCreateInstructionsEditClipFragment.updateVideoPreview();
                            }else if(imageCropFragment  != null){



                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageCropFragment.startAsyncStills();

                                    }
                                });

                            } else if (showDoneMessage) {
                                DialogManager.getInstance().showMessage("Your video is done exporting! You can find it in the OBRERIA folder in your gallery.");
                            }
                        }
                    }
                });
    }


    /**
     * Makes a JPEG cover from the video's first scaled still (one still, size argument 960). It
     * writes the JPEG at quality 100 to <folder><prefix><localID>_cover.jpg, then scans it and
     * looks it up in the MediaStore. The resulting photo item goes to the preview fragment or, for
     * a story, to SubmitYourStoryFragment, on the UI thread. The project's ID is used when project
     * is set; otherwise story must be set.
     */
    public void generateCoverPhoto(final Activity activity, final Context context, MediaItem video){

        if(displayProgress) {
            progressBar = new LoaderGif(context);
            progressBar.setCanceledOnTouchOutside(false);
            progressBar.show();//Loading overlay...
        }

        // folderPath is filled by joinClips. When this runs first, the folder is looked up here.
        // If the folder cannot be made, folderPath stays empty.
        if(folderPath.equals("")) {
            folderPath = getObreriaFolder() != null ? getObreriaFolder().getPath() : folderPath;
        }
        Bitmap coverPhoto = video.getScaledStillList(context, 1, 960).get(0);

        FileOutputStream fOut = null;
        String foutname = "";
        if(project != null) {
            foutname = folderPath + VIDEO_PREFIX + project.getLocalID() + "_cover.jpg";
        }
        else{
            foutname = folderPath + STORY_PREFIX + story.getLocalID() + "_cover.jpg";
        }

        try {
            // If the file cannot be opened, the loader is dismissed and fOut stays null, so
            // nothing is written or scanned below.
            fOut = new FileOutputStream(foutname);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if(progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }

        if(fOut != null) {
            // The stream is closed right after compress, and the scan below only starts once the
            // file is complete.
            coverPhoto.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            try {
                fOut.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                if(progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            MediaScannerConnection.scanFile(Application.getContext(), new String[] {foutname}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                            Log.d("scan", "complete");

                            String selection = MediaStore.MediaColumns.DATA + " = '" + path + "'";
                            List<MediaItem> photoList = LocalMediaManager.getInstance().queryMediaStore(Application.getContext().getContentResolver(), selection, null, null, LocalMediaManager.PHOTO_TYPE);
                            // The first MediaStore row for the cover path becomes the cover item.
                            // The loader is dismissed only after this lookup.
                            final MediaItem coverPhoto = photoList.get(0);
                            if(displayProgress && progressBar != null) {
                                progressBar.dismiss();
                            }

                            // The preview fragment takes priority. The story fragment is updated
                            // only when no preview fragment is attached.
                            if (projectPreviewFragment != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        projectPreviewFragment.updateCoverPhoto(coverPhoto);
                                    }
                                });
                            } else if(story!= null && SubmitYourStoryFragment.getInstance() != null){
                                activity.runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        SubmitYourStoryFragment.getInstance().updateCoverPhoto(coverPhoto);

                                    }
                                });
                            }
                        }
                    });
        }


    }

    /**
     * Ends a failed export. It stops the composer, tells the user to save for later, and marks the
     * owning project or story's video as dirty with no video. Only the preview project is saved
     * here; the other two are changed in memory only. The cause is logged by its message, or by
     * toString when the message is null.
     */
    private void reportTranscodeError(final Exception cause) {
        closeFactory();
        DialogManager.getInstance().showMessage("Your video could not be processed at this time. Please select the 'Save for Later' option from the save menu and try again.");

        if(projectPreviewFragment != null) {
            ProjectCreateProjectPreviewFragment.localProject.setVideo(null);
            ProjectCreateProjectPreviewFragment.localProject.setVideoDirtyFlag(true);
            ProjectCreateProjectPreviewFragment.localProject.save();
        }
        else if(story!=null){
            SubmitYourStoryFragment.getInstance().localStory.setVideoDirtyFlag(true);
            SubmitYourStoryFragment.getInstance().localStory.setVideo(null);
        }
        else {
            ProjectCreateProjectFragment.getInstance().localProject.setVideoDirtyFlag(true);
            ProjectCreateProjectFragment.getInstance().localProject.setVideo(null);
        }
        Log.d("failVideo", "Transcoding failed.\n" + (cause.getMessage() != null ? cause.getMessage() : cause.toString()));
    }

    /**
     * Converts the composer's 0..1 fraction to the dialog's 0..100 scale; 0.37 becomes 37. It
     * needs the dialog that joinClips creates when displayProgress is true.
     */
    public void updateProgressDialog(final float progress){
        this.progress.setProgress((int) (progress*100));
    }

    /**
     * Story overload; passes a null project, so the story's clip list is exported.
     */
    public void joinClips(final Activity activity, final Context context, final LocalStory save){
        joinClips(activity, context, null, save);
    }

    /**
     * Project overload; passes a null story. The project wins whenever both are present.
     */
    public void joinClips(final Activity activity, final Context context, final LocalProject save){
        joinClips(activity, context, save, null);
    }

    /**
     * Sets up one composer run over every clip of the project, or of the story when project is
     * null. It may probe the clips for an audio format, then adds each clip as a trimmed,
     * time-scaled segment placed end to end with optional overlays, and starts writing to
     * DCIM/OBRERIA. Completion and errors come back through the listener built here.
     */
    public void joinClips(final Activity activity, final Context context, final LocalProject save, final LocalStory theStory){
        if( displayProgress ) {
            progress = new ProgressDialog(context);
            progress.setMessage("Exporting video for preview...");
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(false);
            progress.setMax(100);
            progress.setProgress(0);
            progress.setProgressNumberFormat(null);
            progress.setCancelable(false);
            progress.show();
        }

        // Listener for this run. Progress drives the dialog, completion goes to
        // reportTranscodeDone, and errors either restart the whole export or, after
        // MAX_TRANSCODE_ATTEMPTS retries, go to reportTranscodeError.
        IProgressListener listener = new IProgressListener() {

            @Override
            public void onMediaStart() {
                Log.d("transcode", "starting");
            }

            @Override
            public void onMediaProgress(float progress) {
                if(displayProgress) {
                    updateProgressDialog(progress);
                }
            }

            @Override
            public void onMediaDone() {
                try {
                    // Hands completion to the UI thread, because reportTranscodeDone touches
                    // dialogs and fragments. Exceptions from posting are dropped.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if(isStopped) {
                                return;
                            }
                            reportTranscodeDone(activity, context);
                        }
                    });
                }catch(Exception e){

                }
            }

            @Override
            public void onMediaPause() {}

            @Override
            public void onMediaStop() {}

            @Override
            public void onError(final Exception exception) {
                try {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {

                            // A retry stops the failed composer and calls joinClips again with the
                            // same arguments. That builds a new composer, and a new dialog when
                            // displayProgress is set.
                            if(numberOfTranscodeAttempts < MAX_TRANSCODE_ATTEMPTS){
                                numberOfTranscodeAttempts ++;
                                closeFactory();
                                joinClips(activity, context, save, theStory);

                            }else {
                                reportTranscodeError(exception);
                            }


                        }
                    });
                }catch(Exception e){

                }
            }
        };

        // Stored so that the completion callbacks, cover generation and music step know which
        // project or story this export belongs to.
        project = save;
        story = theStory;

        // Only ever set to true here; addMusicToVideo clears it once the song is muxed in.
        if ((project != null && project.getSongUri() != null) || (story != null && story.getSongUri() != null)) {
            addMusic = true;
        }
        // With a null project the story must be set, because its clip list is read.
        List<MediaItem> cliplist = (project != null) ? project.getCliplist() : story.getCliplist();

        //look through project to see if any videos need audio
        boolean videoVolume = false;
        boolean videoScaling = false;
        boolean configureAudio = false;
        // Looks for any clip with volume above 0 and any clip whose speed is not 1.0.
        for(MediaItem item : cliplist){
            if(item.getVolume() > 0){
                videoVolume = true;
            }
            if(item.getTimescale() != 1.0){
                videoScaling = true;
            }
        }
        // An audio format is configured only when some clip is audible and no clip changes speed.
        // Otherwise audioFormat keeps its earlier value, which is null on a fresh instance.
        if(videoVolume && !videoScaling){
            configureAudio = true;
        }
        // Probes the clips in order until one gives a format that configureAudioEncoder accepts.
        // For example, if clip 0 has no audio format, audioConfigured stays false and clip 1 is
        // probed next.
        for(int i = 0; i < cliplist.size() && !audioConfigured && configureAudio; i++){
            setMediaFileInfo(context, cliplist.get(i).getUriString());
            audioFormat = (AudioFormat) mediaFileInfo.getAudioFormat();
            configureAudioEncoder();
        }

        factory = new AndroidMediaObjectFactory(context);
        mediaComposer = new MediaComposer(factory, listener);
        // Rebuilds the square video format from the camcorder profiles on each run, including
        // retries.
        configureVideoEncoder();

        // Index of the clip's entry in the composer's source list. It only grows after a clip was
        // added without an IOException, so it stays in step with getSourceFiles().
        int count = 0;
        // Output timeline position in the composer's time units: the clip times in milliseconds
        // multiplied by 1000. Each clip's untouched trimmed length is added after it is placed.
        long currentDuration = 0;

        for(MediaItem item : cliplist) {

            String path = item.getUriString();
            double timescale = item.getTimescale();

            try {
                mediaComposer.addSourceFile(new org.m4m.Uri(path));

                MediaFile srcMediaFile = mediaComposer.getSourceFiles().get(count);

                // Clip times are multiplied by 1000. A clip trimmed from 2000 to 5000 gives bounds
                // 2,000,000 to 5,000,000.
                Pair<Long, Long> bounds = new Pair<Long, Long>(item.getStartTime()*1000, item.getEndTime()*1000);
                srcMediaFile.addSegment(bounds);

                // This local duration hides the field of the same name. In the example above it is
                // 3,000,000.
                long duration = bounds.right - bounds.left;

                // Places the clip right after the previous ones. After a first clip of 3,000,000
                // units, a second clip of the same length gets the segment 3,000,000 to 6,000,000.
                FileSegment fileSegment = new FileSegment(currentDuration, currentDuration + duration);


                // A separate MediaFileInfo, opened by file path, used only to read the clip's
                // rotation for the time-scale step.
                MediaFileInfo mediaInfo = new MediaFileInfo(new AndroidMediaObjectFactory(context));
                mediaInfo.setFileName(item.getFilePath());

                int videoAngle = mediaInfo.getRotation();
                Log.d("joinClips", "videoAngle is " + videoAngle);

                mediaComposer.addVideoTimeScale(timescale, fileSegment, videoAngle);

                String shader = null;

                // Uses the theme's export shader unless the theme is named "No Theme". The
                // project's theme is checked first, then the story's.
                if(project != null && project.getTheme() != null) {
                    shader = (!project.getTheme().getName().equals("No Theme")) ? project.getTheme().getExportShader() : null;
                }else if(story != null && story.getTheme() != null) {
                    shader = (!story.getTheme().getName().equals("No Theme")) ? story.getTheme().getExportShader() : null;
                }

                // An overlay is added when the clip has captions, a theme shader, or both. It is
                // tied to this clip's output segment.
                if((item.getCaptionList() != null && item.getCaptionList().size() > 0) || shader != null) {
                    TextOverlayEffect overlay = new TextOverlayEffect(shader, 0, factory.getEglUtil(), item.getScaledWidth());
                    overlay.setSegment(fileSegment);

                    // Caption times are relative to the clip, so currentDuration shifts them onto
                    // the output timeline. The loop is skipped when only a shader triggered the
                    // overlay and getCaptionList() is null.
                    if (item.getCaptionList() != null)
                    for (Caption caption : item.getCaptionList()) {
                        // With currentDuration 3,000,000 and a caption from 500 to 1500, the
                        // caption shows from 3,500,000 to 4,500,000 on the output timeline.
                        long itemStartTime = currentDuration + (caption.getStartTime() * 1000);
                        long itemEndTime = currentDuration + (caption.getEndTime() * 1000);
                        overlay.addCaptionItem(caption.getText(), caption.getStartPoint(),
                                caption.getTextColor(),
                                ViewFactory.dpToPx(caption.getTextSize()),
                                caption.getFontFamily(),
                                caption.getFontStyle(),
                                itemStartTime, itemEndTime);
                    }
                    // One overlay is registered per clip that needs one, in clip order.
                    mediaComposer.addVideoEffect(overlay);
                }

                // Moves the timeline on by the clip's trimmed length, not its speed-adjusted
                // length.
                currentDuration += duration;
                count++;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File obreriaFolder = getObreriaFolder();
        if(obreriaFolder != null) {
            // Shared with generateCoverPhoto and the music step, which build their file names from
            // it.
            folderPath = obreriaFolder.getPath();

            if (project != null) {
                // With a song pending, the composer writes "/temp_<id>.mp4", which the music step
                // later turns into the prefixed final file. Otherwise it writes the final name
                // directly, e.g. "/OBRERIA_project_42.mp4".
                mediaPath = folderPath + (addMusic ? "/temp_" : VIDEO_PREFIX) + project.getLocalID() + ".mp4";
            } else {
                mediaPath = folderPath + (addMusic ? "/temp_" : STORY_PREFIX) + story.getLocalID() + ".mp4";
            }

            try {
                mediaComposer.setTargetFile(mediaPath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            mediaComposer.setTargetVideoFormat(videoFormat);
            // audioFormat may still be null here when no clip was probed or none had audio.
            mediaComposer.setTargetAudioFormat(audioFormat);
            mediaComposer.start();
        }else{
            // Without the folder, the composer is never started, so no listener callback and no
            // retry follows this message.
            DialogManager.getInstance().showMessage("Your video could not be processed at this time. Please select the 'Save for Later' option from the save menu and try again.");
            Log.e("MakeMovie", "Could not make folder");
        }

    }

    /**
     * True while a song still has to be muxed into the temp export. reportTranscodeDone reads it
     * to choose the music branch.
     */
    private boolean addMusic = false;
    /**
     * Current output file. joinClips sets it to the temp or final name, addMusicToVideo switches
     * it to the final name, and updateVideoDuration points it at the retimed item's file.
     */
    private String mediaPath = "";
    /**
     * Folder the exports and covers are written to. It is empty until joinClips or
     * generateCoverPhoto fills it.
     */
    private String folderPath = "";
    /**
     * The downloaded song always goes to this one file in the public Downloads folder. The path is
     * worked out when the factory is built.
     */
    private String songPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "song.m4a";

    //downloads the song and muxes it into the exported video
    public void addMusicToVideo(final Activity activity, final Context context){

        // Lifts all StrictMode checks on the calling thread before the request is queued.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Call<ResponseBody> responseBodyCall;
        if(project != null){
            // The project's song takes priority. Without a project, the story's song is requested.
            responseBodyCall = ObreriaRestClient.getService().downloadSong(project.getSongUriAsM4a().toString());
        }else {
            responseBodyCall = ObreriaRestClient.getService().downloadSong(story.getSongUriAsM4a().toString());
        }

        // enqueue runs the request asynchronously. Success writes and muxes on an AsyncTask; any
        // non-success response or network failure ends in reportTranscodeError.
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    Log.d("onResponse", "server contacted and has file");

                    AsyncTask<Void, Void, Void> writeFile = new AsyncTask<Void, Void, Void>(){
                        @Override
                        protected Void doInBackground(Void... params) {
                            // Streams the body to songPath. Only after a complete write is the
                            // song scanned and the muxing started in the scan callback.
                            boolean writtenTodisk = writeResponseBodyToDisk(response.body());
                            if(writtenTodisk){
                                MediaScannerConnection.scanFile(Application.getContext(), new String[] {songPath}, null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            public void onScanCompleted(String path, Uri uri) {

                                                // Keeps the temp video path, because mediaPath is
                                                // switched to the final name below and the temp file
                                                // must be deleted afterwards.
                                                String mp4FilePath = mediaPath;

                                                Movie mp4Movie = null;
                                                try {
                                                    mp4Movie = MovieCreator.build(mediaPath);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }

                                                List<Track> mp4Tracks = new ArrayList<Track>();
                                                // Keeps every track that is not sound, so the
                                                // composer's own audio is replaced by the song.
                                                for (Track track : mp4Movie.getTracks()) {
                                                    if (!"soun".equals(track.getHandler())) {
                                                        mp4Tracks.add(track);
                                                    }
                                                }

                                                Movie songMovie = null;
                                                try {
                                                    songMovie = MovieCreator.build(path);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }

                                                Track mp3Tracks = null;

                                                // If the song has several sound tracks, the last one
                                                // found is used.
                                                for (Track track : songMovie.getTracks()) {
                                                    if ("soun".equals(track.getHandler())) {
                                                        mp3Tracks = track;
                                                    }
                                                }

                                                IsoFile mp4IsoFile = null;
                                                IsoFile songIsoFile = null;

                                                try {
                                                    mp4IsoFile = new IsoFile(mp4FilePath);
                                                    songIsoFile = new IsoFile(songPath);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }

                                                // Converts the movie header's duration from header
                                                // ticks to seconds; for example, 90000 ticks at a
                                                // timescale of 600 is 150 seconds.
                                                double lengthInSecondsMP4 = (double) mp4IsoFile.getMovieBox().getMovieHeaderBox().getDuration() /
                                                        mp4IsoFile.getMovieBox().getMovieHeaderBox().getTimescale();

                                                double lengthInSecondsSong = (double) songIsoFile.getMovieBox().getMovieHeaderBox().getDuration() /
                                                        songIsoFile.getMovieBox().getMovieHeaderBox().getTimescale();

                                                //trim mp3 to be the same duration as video
                                                if (lengthInSecondsMP4 < lengthInSecondsSong) {
                                                    // A song longer than the video is cut from its start
                                                    // to the video's length.
                                                    mp4Tracks.add(getClippedAudioTrack(mp3Tracks, lengthInSecondsMP4));
                                                }
                                                else if (lengthInSecondsMP4 > lengthInSecondsSong) {

                                                    // A shorter song is looped. A 25 s video with a 10 s
                                                    // song gives a ratio of 2.5: two whole copies plus a
                                                    // 5 s cut, 25 s in all.
                                                    double mp4DurationOverSongDuration = lengthInSecondsMP4 / lengthInSecondsSong;

                                                    int numberToLoop = (int) mp4DurationOverSongDuration;
                                                    double decimalRemainder = mp4DurationOverSongDuration - numberToLoop;
                                                    double lengthOfSong = lengthInSecondsSong * decimalRemainder;

                                                    Track clipped = getClippedAudioTrack(mp3Tracks, lengthOfSong);

                                                    List<Track> tracksToAppend = new LinkedList<Track>();

                                                    for(int i = 0; i < numberToLoop; i++){
                                                        tracksToAppend.add(mp3Tracks);
                                                    }

                                                    // The partial piece goes last, after the whole
                                                    // copies, so the song restarts from its beginning
                                                    // for each loop.
                                                    tracksToAppend.add(clipped);
                                                    try {
                                                        mp4Tracks.add(new AppendTrack(tracksToAppend.toArray(new Track[tracksToAppend.size()])));
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                else {
                                                    // Equal lengths use the song track as it is.
                                                    mp4Tracks.add(mp3Tracks);
                                                }

                                                mp4Movie.setTracks(mp4Tracks);

                                                DefaultMp4Builder builder = new DefaultMp4Builder();
                                                Container out = builder.build(mp4Movie);

                                                // The muxed result gets the final prefixed name,
                                                // e.g. folderPath + "/OBRERIA_story_7.mp4", and
                                                // leaves the temp file untouched until it is deleted
                                                // below.
                                                if(project != null) {
                                                    mediaPath = folderPath + VIDEO_PREFIX + project.getLocalID() + ".mp4";
                                                }else {
                                                    mediaPath = folderPath + STORY_PREFIX + story.getLocalID() + ".mp4";
                                                }

                                                FileOutputStream fos = null;
                                                try {
                                                    fos = new FileOutputStream(mediaPath);
                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    out.writeContainer(fos.getChannel());
                                                    fos.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }

                                                // The temp video and the downloaded song are deleted
                                                // once the final file is written.
                                                File oldVideo = new File(mp4FilePath);
                                                File oldSong = new File(songPath);

                                                oldVideo.delete();
                                                oldSong.delete();

                                                //have to do broadcasts to inform media scanner
                                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mp4FilePath))));
                                                // Tells the media scanner to check both deleted
                                                // paths again.
                                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(songPath))));


                                                // Cleared before calling back, so
                                                // reportTranscodeDone takes a non-music branch and
                                                // scans the final mediaPath.
                                                addMusic = false;
                                                reportTranscodeDone(activity, context);
                                            }
                                        }
                                );
                            }else{
                                // A failed write is only logged; no error dialog is shown and the
                                // owner's video state is left unchanged.
                                Log.e("error", "failed to write file to disk");
                            }

                            return null;
                        }
                    };
                    writeFile.execute();
                } else {
                    reportTranscodeError(new IOException("Song download failed: " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", "error");
                reportTranscodeError(new Exception(t));
            }
        });
    }

    /**
     * Cuts a track down to its first clipLength seconds. If the track lists sync samples, the
     * start moves back and the end moves forward to the nearest sync sample. It then walks the
     * sample durations to turn the times into sample indices for a CroppedTrack.
     */
    private Track getClippedAudioTrack(Track in, double clipLength) {
        double startTime = 0;
        double endTime = clipLength;

        // When the track lists no sync samples, the times are used exactly as given.
        if (in.getSyncSamples() != null && in.getSyncSamples().length > 0) {
            startTime = correctTimeToSyncSample(in, startTime, false);
            endTime = correctTimeToSyncSample(in, endTime, true);
        }

        long currentSample = 0;
        double currentTime = 0;
        // Starting at -1 lets the first sample, which begins at time 0, pass the currentTime >
        // lastTime checks.
        double lastTime = -1;
        long startSample = -1;
        long endSample = -1;

        // With 1024-tick samples at a timescale of 44100, each sample lasts about 0.02322 s. For
        // clipLength 1.0, sample 43 starts at about 0.998 s, so endSample becomes 43 and 43
        // samples are kept.
        for (int i = 0; i < in.getSampleDurations().length; i++) {
            long delta = in.getSampleDurations()[i];


            if (currentTime > lastTime && currentTime <= startTime) {
                // last sample that still starts at or before the start time
                startSample = currentSample;
            }

            // endSample ends up as the last sample starting at or before endTime; CroppedTrack
            // treats it as exclusive, so that sample itself is left out.
            if (currentTime > lastTime && currentTime <= endTime) {
                // current sample is still within the range but the next one might be outside
                endSample = currentSample;
            }

            lastTime = currentTime;
            // Converts the sample's duration from track ticks to seconds and adds it to the
            // running start time.
            currentTime += (double) delta / (double) in.getTrackMetaData().getTimescale();
            currentSample++;

        }

        // If clipLength is below the first sample start, endSample stays -1 and the crop bounds
        // are invalid.
        return new CroppedTrack(in, startSample, endSample);
    }

    /**
     * Works out the start time of every sync sample. It returns the first one after cutHere when
     * next is true, or the one before it otherwise. With sync times 0, 2 and 4, cutHere 3 gives 4
     * or 2; cutHere 5 matches none and returns 4, the last one.
     */
    private static double correctTimeToSyncSample(Track track, double cutHere, boolean next) {
        double[] timeOfSyncSamples = new double[track.getSyncSamples().length];
        long currentSample = 0;
        double currentTime = 0;

        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];

            // binarySearch needs the sync sample numbers in ascending order. The index it returns
            // is also the slot in timeOfSyncSamples for that sync sample.
            if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                // samples always start with 1 but we start with zero therefore +1
                timeOfSyncSamples[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
            }
            currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
            currentSample++;

        }

        // When the first sync time is already past cutHere, the backward case returns 0.
        double previous = 0;
        for (double timeOfSyncSample : timeOfSyncSamples) {
            if (timeOfSyncSample > cutHere) {
                if (next) {
                    return timeOfSyncSample;
                } else {
                    return previous;
                }
            }
            previous = timeOfSyncSample;
        }
        return timeOfSyncSamples[timeOfSyncSamples.length - 1];
    }

    /**
     * Replaces mediaFileInfo with a fresh object for the given URI. An IOException is only
     * printed, so callers read whatever the new object holds.
     */
    protected void setMediaFileInfo( Context context, String path ) {
        mediaFileInfo = new MediaFileInfo(new AndroidMediaObjectFactory(context));
        try {
            mediaFileInfo.setUri(new org.m4m.Uri(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear interpolate between two RectFs
     *
     * @param a   - RectF a, where the t=0
     * @param b   - RectF b, where the t=1
     * @param t   - Percent of interpolation, between 0.0 and 1.0
     * @return    - New interpolated RectF
     */
    public static RectF lerpRect(RectF a, RectF b, float t)
    {
        RectF c = new RectF();
        // Each edge moves linearly: with a.left 0, b.left 100 and t 0.25, c.left becomes 25.
        c.left = a.left + (b.left - a.left) * t;
        c.top = a.top + (b.top - a.top) * t;
        c.right = a.right + (b.right - a.right) * t;
        c.bottom = a.bottom + (b.bottom - a.bottom) * t;
        // Logs the factor and the resulting rectangle for every frame rendered by photoToVideo.
        Log.d("lerpRect", Float.toString(t));
        Log.d("lerpRect", String.format("%f %f %f %f", c.left, c.top, c.width(), c.height()));
        return c;
    }

    /**
     * Render a RectF part of a Bitmap to a new square RGB_565 output Bitmap as wide as the input Bitmap.
     *
     * @param src       - Source Bitmap
     * @param srcRectF  - RectF specifying the bounds inside the source Bitmap that we want rendered in the output Bitmap.
     * @return          - The rendered output Bitmap
     */
    static public Bitmap getBitmapWithRect(Bitmap src, RectF srcRectF) {
        // The output is square with a side equal to the source width; a 1200x800 source gives a
        // 1200x1200 frame. The crop rectangle is stretched to fill it, so a crop that is not
        // square gets distorted.
        int dstWidth = src.getWidth();
        int dstHeight = src.getWidth();
        Canvas canvas = new Canvas();

        Bitmap canvasBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
        canvas.setBitmap(canvasBitmap);

        Rect srcRect = new Rect();
        // Rounds the float crop to whole pixels for drawBitmap's source rectangle.
        srcRectF.round(srcRect);

        canvas.drawBitmap(src, srcRect, new RectF(0,0, dstWidth, dstHeight), new Paint());
        return canvasBitmap; //We return Canvas Bitmap.
    }

    /**
     * Turns a photo into a pan-and-zoom clip. It encodes seconds * 25 frames, each cropped from a
     * rectangle that moves from the before crop toward the after crop, into <mediaID>.mp4 in the
     * DCIM/OBRERIA folder. It then writes a copy with a silent audio track to <mediaID>_audio.mp4
     * and returns a MediaItem for that copy. Progress goes to the task after each frame; null is
     * returned when the folder cannot be made.
     */
    public MediaItem photoToVideo( final Activity activity, final MediaItem photo, final CropView.Info before, final CropView.Info after, final int seconds, ProjectCreateVideoEditMediaFragment.PhotoToVideoAsyncTask task ) {

        MediaItem rtn = null;

        final long FRAME_RATE = 25;                    // 25 frames per sec
        File outFile = null;

        File obreriaFolder = getObreriaFolder();
        try {
            if(obreriaFolder != null) {

                outFile = new File(obreriaFolder + File.separator +  photo.getMediaID()+".mp4");

                SequenceEncoder encoder = new SequenceEncoder(outFile);
                Bitmap photoBitmap = photo.getImage(activity.getContentResolver());

                // For example, 4 seconds gives 100 frames.
                long totalFrames = FRAME_RATE * seconds;                  // Calculate the total number of frames

                // Maps crop coordinates from the original image's size to the decoded bitmap's
                // size. With an original 4000 wide and a bitmap 1000 wide the factor is 4, so a
                // crop x of 800 becomes 200.
                float scaleFactor = before.originalWidth / photoBitmap.getWidth(); // User to rescale back to original coordinate space

                /* Start and end crop rects in bitmap coordinates. */
                RectF frameA = new RectF( before.x / scaleFactor, before.y / scaleFactor,
                        (before.x / scaleFactor) + (before.width / scaleFactor),
                        (before.y / scaleFactor) + (before.height / scaleFactor)
                );
                RectF frameB = new RectF( after.x / scaleFactor, after.y / scaleFactor,
                        (after.x / scaleFactor) + (after.width / scaleFactor),
                        (after.y / scaleFactor) + (after.height / scaleFactor)
                );

                // t runs from 0 up to (totalFrames - 1) / totalFrames. With 100 frames the last
                // frame uses t = 0.99, just before the after crop.
                for (int i = 0; i < totalFrames; i++) {
                    float percentageOfVideo = i / (float) totalFrames;
                    RectF interpolationRect = lerpRect(frameA, frameB, percentageOfVideo);
                    Bitmap frame = getBitmapWithRect(photoBitmap, interpolationRect);
                    encoder.encodeImage(frame);
                    // Each frame bitmap is freed right after encoding, so only one full-size frame
                    // is held at a time.
                    frame.recycle();
                    task.updateProgress(percentageOfVideo);
                }
                // Finishes the file before the silent audio step reads it.
                encoder.finish();
            } else {
                Log.e("photoToVideo", "Could not make folder");
            }
        } catch (IOException e) {
            Log.e("photoToVideo", "SequencerError", e);
        }

        //add a silent audio track
        File audioFile = new File(obreriaFolder + File.separator +  photo.getMediaID()+"_audio.mp4");
        // Runs even when encoding failed; skipped when the folder was missing, as outFile is then null.
        if (outFile != null) {
            // Reads the encoded file and writes the muxed copy to audioFile; addSilentAudioToVideo
            // deletes the silent-only input video afterwards.
            addSilentAudioToVideo(activity, outFile.getPath(), audioFile.getPath());
            // Takes its size from the photo. The duration is in milliseconds, e.g. 4 seconds gives
            // 4000, start 1 and end 4001.
            rtn = mediaItemFromFile(activity, audioFile, photo.getWidth(), photo.getHeight(), "video", seconds * 1000 );
        }

        return rtn;
    }


    /**
     * Replaces the sound tracks of the video at mediaPath, a parameter that hides the field, with
     * the raw silent_60 audio. The audio is trimmed or looped to the video's length, the result is
     * written to filePath, and then the input video and the temp copy of the audio are deleted. If
     * the input cannot be parsed, nothing is written.
     */
    public void addSilentAudioToVideo( final Activity activity, String mediaPath, String filePath) {
        Movie mp4Movie = null;
        try {
            mp4Movie = MovieCreator.build(mediaPath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        List<Track> mp4Tracks = new ArrayList<Track>();
        for (Track track : mp4Movie.getTracks()) {
            if (!"soun".equals(track.getHandler())) {
                mp4Tracks.add(track);
            }
        }

        // The raw resource is copied into the app's files directory, because MovieCreator and
        // IsoFile below open files by path.
        InputStream songStream = activity.getResources().openRawResource(R.raw.silent_60);
        File songFile = new File(activity.getFilesDir(), "silent_60");
        try {

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            FileOutputStream out = new FileOutputStream(songFile);
            // read returns -1 at the end of the stream, and the loop stops on any value that is
            // not positive.
            while ((len = songStream.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            songStream.close();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        String songPath = songFile.getAbsolutePath();

        Movie songMovie = null;
        try {
            songMovie = MovieCreator.build(songPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Track mp3Tracks = null;

        for (Track track : songMovie.getTracks()) {
            if ("soun".equals(track.getHandler())) {
                mp3Tracks = track;
            }
        }

        IsoFile mp4IsoFile = null;
        IsoFile songIsoFile = null;

        try {
            mp4IsoFile = new IsoFile(mediaPath);
            songIsoFile = new IsoFile(songPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both lengths come from the movie headers as duration divided by timescale, in seconds.
        double lengthInSecondsMP4 = (double) mp4IsoFile.getMovieBox().getMovieHeaderBox().getDuration() /
                mp4IsoFile.getMovieBox().getMovieHeaderBox().getTimescale();

        double lengthInSecondsSong = (double) songIsoFile.getMovieBox().getMovieHeaderBox().getDuration() /
                songIsoFile.getMovieBox().getMovieHeaderBox().getTimescale();

        //trim mp3 to be the same duration as video
        if (lengthInSecondsMP4 < lengthInSecondsSong) {
            mp4Tracks.add(getClippedAudioTrack(mp3Tracks, lengthInSecondsMP4));
        }
        else if (lengthInSecondsMP4 > lengthInSecondsSong) {

            // As in the music step, a 13 s video with 5 s of audio gives 2.6: two whole copies
            // plus a 3 s cut.
            double mp4DurationOverSongDuration = lengthInSecondsMP4 / lengthInSecondsSong;

            int numberToLoop = (int) mp4DurationOverSongDuration;
            double decimalRemainder = mp4DurationOverSongDuration - numberToLoop;
            double lengthOfSong = lengthInSecondsSong * decimalRemainder;

            Track clipped = getClippedAudioTrack(mp3Tracks, lengthOfSong);

            List<Track> tracksToAppend = new LinkedList<Track>();

            for(int i = 0; i < numberToLoop; i++){
                tracksToAppend.add(mp3Tracks);
            }

            tracksToAppend.add(clipped);
            try {
                mp4Tracks.add(new AppendTrack(tracksToAppend.toArray(new Track[tracksToAppend.size()])));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            mp4Tracks.add(mp3Tracks);
        }

        // Only the non-sound tracks of the video and the fitted silent track remain.
        mp4Movie.setTracks(mp4Tracks);

        DefaultMp4Builder builder = new DefaultMp4Builder();
        Container out = builder.build(mp4Movie);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            out.writeContainer(fos.getChannel());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The input video is deleted because filePath now holds the muxed copy.
        File oldVideo = new File(mediaPath);

        oldVideo.delete();

        songFile.delete();

        //have to do broadcasts to inform media scanner
        activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mediaPath))));
    }

    /**
     * Re-encodes the trimmed range of item so that it plays over duration, writing to video's file
     * path. Completion goes to the listener from setOnSuccessCall, which then stamps video with
     * the new duration. The audio format is copied straight from the source, and the video format
     * is the one the constructor built.
     */
    public void updateVideoDuration(Context context, MediaItem item, MediaItem video, long duration) {

        this.mediaItem = video;
        this.duration = duration;

        setMediaFileInfo(context, item.getUriString());

        factory = new AndroidMediaObjectFactory(context);
        // Uses progressListener, so setOnSuccessCall must have run on this instance beforehand.
        mediaComposer = new MediaComposer(factory, progressListener);

        audioFormat = (AudioFormat) mediaFileInfo.getAudioFormat();

        try {
            mediaComposer.addSourceFile(new org.m4m.Uri(item.getUriString()));

            // Index 0 is right because this composer is new and has just one source file.
            MediaFile srcMediaFile = mediaComposer.getSourceFiles().get(0);

            Pair<Long, Long> bounds = new Pair<Long, Long>(item.getStartTime()*1000, item.getEndTime()*1000);
            srcMediaFile.addSegment(bounds);

            long videoDuration = bounds.right - bounds.left;

            FileSegment fileSegment = new FileSegment(0, videoDuration);

            // The division is done in floating point, e.g. 5000 / 2000 gives 2.5.
            double timeScale = (double) duration / videoDuration;
            // Items whose width is not greater than their height get a rotation of 90; wider items
            // get 0.
            int rotation = (item.getWidth() <= item.getHeight()) ? 90 : 0;
            mediaComposer.addVideoTimeScale(timeScale, fileSegment, rotation);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The output overwrites the target item's own file, and the shared mediaPath field now
        // points there.
        mediaPath = video.getFilePath();

        mediaComposer.setTargetAudioFormat(audioFormat);
        mediaComposer.setTargetVideoFormat(videoFormat);

        try {
            mediaComposer.setTargetFile(mediaPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaComposer.start();

    }

    /**
     * Builds a MediaItem for a file written by this class and asks the media scanner to index it.
     * Times are in milliseconds with the start at 1 and the end at duration + 1. With a null file,
     * an empty item is returned.
     */
    private MediaItem mediaItemFromFile(Activity activity, File file, int width, int height, String simpleType, int duration) {
        MediaItem rtn = new MediaItem();

        if(file!= null) {

            Uri uri = Uri.fromFile(file);
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            rtn.setHeight(height);
            rtn.setWidth(width);
            rtn.setSimpleType(simpleType);
            rtn.setDuration(duration);
            rtn.setStartTime(1);
            rtn.setEndTime(duration + 1);
            rtn.setUri(uri);
            rtn.setUriString(uri.toString());
            rtn.setFilePath(file.getPath());
        }

        return rtn;
    }

    /**
     * Copies the download to songPath in 4 KB chunks and reports whether the copy finished.
     * Streams are closed in finally. An IOException while copying gives false, and so does one
     * thrown while closing, through the outer catch.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {

            File songFile = new File(songPath);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {

                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(songFile);

                int read;
                while ((read = inputStream.read(fileReader)) != -1) {
                    outputStream.write(fileReader, 0, read);

                }

                outputStream.flush();

                // The finally block still runs after this return. If closing throws there, the
                // outer catch returns false instead.
                return true;
            } catch (IOException e) {

                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {

            return false;
        }
    }

}
