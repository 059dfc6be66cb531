/*
 * Publishes a locally saved project or story to the server, taking it from the intent's
 * serializable extras. A project first uploads its cover, video and instruction images as one
 * multipart form. The returned file IDs are written back onto the project, which is then created
 * or updated. A story uploads its cover and video and is then created. Each network call is
 * enqueued, and its callback starts the next step, so one publication runs on the worker thread
 * and then in later callbacks. Both paths share the semaphore and the asset tracker; the permit is
 * released on success, on failure, or when a story has nothing to upload.
 */
package com.obreria.android.utilities;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.obreria.android.R;
import com.obreria.android.local.models.InstructionStep;
import com.obreria.android.local.models.LocalProject;
import com.obreria.android.local.models.LocalStory;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.AssetUploadResponse;
import com.obreria.android.rest.models.Project;
import com.obreria.android.rest.models.Story;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishingService extends IntentService {
    /**
     * Replaced from the intent on every call and null when the intent carries a story, which both
     * selects the story path and tells the failure handler whether there is a draft to reset.
     */
    private LocalProject localProject;
    /**
     * Replaced from the intent on every call; it is read by the story upload, its callback and the
     * story save.
     */
    private LocalStory localStory;
    /**
     * Shared by both upload paths and cleared when each upload starts, so it lines up with the
     * response of the upload being built.
     */
    private ArrayList assetTracker = new ArrayList();
    /**
     * Held from an intent's start until its publication ends (saved, failed or nothing to send),
     * so the next intent waits on the worker thread before it replaces the fields above that the
     * callbacks still read on the main thread.
     */
    private final Semaphore publishing = new Semaphore(1);

    /**
     * Maps the upload response back onto the project by position, so entry k of the returned files
     * belongs to entry k of the asset tracker, and then creates or updates the project.
     */
    Callback assetCallback = new Callback<AssetUploadResponse>() {
        @Override
        public void onResponse(Call<AssetUploadResponse> call, Response<AssetUploadResponse> response) {
            Log.d("onResponse", response.toString());

            // An empty body means nothing can be mapped, so the save is dropped and the failure
            // message is shown.
            if (response.body() == null) {
                alertSaveFailed();
                return;
            }

            AssetUploadResponse assets = response.body();

            int i = 0;
            // assigning asset and instructions that have assets
            ArrayList<Integer> assetList = new ArrayList<>();

            // Uses indexOf rather than a fixed slot because a project may have no cover; with both
            // present the cover sits at 0 and the video at 1.
            if (assetTracker.indexOf("cover") >= 0) {
                assetList.add(assets.getFiles().get(assetTracker.indexOf("cover")).getId());
                i++;
            }

            if (assetTracker.indexOf("video") >= 0) {
                assetList.add(assets.getFiles().get(assetTracker.indexOf("video")).getId());
                i++;
            }

            // The asset list is replaced only when a cover or video came back, so an upload of
            // instruction images alone leaves the project's existing assets as they were.
            if (i > 0) {
                localProject.setAssets(assetList);
            }

            // i now counts the cover and video entries, which uploadAssets adds ahead of any
            // instruction image, so every remaining file maps to an instruction step in the order
            // it was added.
            while (i < assets.getFiles().size()) {
                // Tracker entries after the cover and video hold each step's order, read as
                // 1-based here. For example, tracker [cover, 2, 3] with files [A, B, C] puts A
                // into the assets, B's ID on the step at index 1 and C's ID on the step at index
                // 2.
                int projectInstructionIndex = ((int) assetTracker.get(i) - 1);
                localProject.getProjectInstructions().get(projectInstructionIndex).setAssetID(assets.getFiles().get(i).getId());
                i++;
            }

            // Projects already published go to the update endpoint, and drafts go to create.
            if (localProject.isPublished()) {
                updateProject();
            } else {
                saveProject();
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            Log.d("onFailure", t.getMessage());
            alertSaveFailed();
        }
    };

    /**
     * Final step of a project publication, shared by both create and update.
     */
    Callback projectCallback = new Callback<Project>() {
        @Override
        public void onResponse(Call<Project> call, Response<Project> response) {
            Log.d("onResponse", response.toString());
            // The local draft is removed only after the server accepted it.
            if (response.isSuccessful()) {
                localProject.delete();
                publishing.release();
            } else {
                alertSaveFailed();
            }
            // Runs on both outcomes; the permit was already released above on success, or inside
            // alertSaveFailed on failure.
            stopSelf();
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            Log.d("onFailure", t.getMessage());
            alertSaveFailed();
            stopSelf();

        }
    };

    /**
     * Story counterpart of assetCallback that handles only a cover and a video, since no
     * instruction images are uploaded for a story.
     */
    Callback storyAssetCallback = new Callback<AssetUploadResponse>() {
        @Override
        public void onResponse(Call<AssetUploadResponse> call, Response<AssetUploadResponse> response) {
            Log.d("onResponse", response.toString());
            // As in the project path, an empty body cannot be mapped and is reported as a failure.
            if (response.body() == null) {
                alertSaveFailed();
                return;
            }
            AssetUploadResponse assets = response.body();

            // assigning the story's cover and video assets
            int assetCount = 0;
            ArrayList<Integer> assetList = new ArrayList<>();

            if (assetTracker.indexOf("cover") >= 0) {
                assetList.add(assets.getFiles().get(assetTracker.indexOf("cover")).getId());
                assetCount++;
            }

            if (assetTracker.indexOf("video") >= 0) {
                assetList.add(assets.getFiles().get(assetTracker.indexOf("video")).getId());
                assetCount++;
            }

            // As with projects, the story's assets are replaced only when at least one of the two
            // came back.
            if (assetCount > 0) {
                localStory.setAssets(assetList);
            }

            saveStory();
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            Log.d("onFailure", t.getMessage());
            alertSaveFailed();
        }
    };

    /**
     * Final step of a story publication.
     */
    Callback storyCallback = new Callback<Story>() {
        @Override
        public void onResponse(Call<Story> call, Response<Story> response) {
            Log.d("onResponse", response.toString());
            // Cleared through the manager rather than the local story field, once the server
            // accepted it.
            if (response.isSuccessful()) {
                LocalStoryManager.getInstance().deleteLocalStory();
                publishing.release();
            } else {
                alertSaveFailed();
            }
            stopSelf();
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            Log.d("onFailure", t.getMessage());
            alertSaveFailed();
            stopSelf();
        }
    };

    public PublishingService() {
        super("PublishingIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Uninterruptible, so an interrupt on the worker thread cannot skip the wait for the
        // previous publication.
        publishing.acquireUninterruptibly();
        localProject = (LocalProject) intent.getSerializableExtra("localProject");
        localStory = (LocalStory) intent.getSerializableExtra("localStory");
        //start asset upload process
        if (localProject != null) {
            uploadAssets();
        } else {
            uploadStoryAssets();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Builds one multipart form and records in assetTracker what each part belongs to; the
     * callback relies on the cover, then the video, then the instruction images being added in
     * that order.
     */
    public void uploadAssets() {
        assetTracker.clear();
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileBody;

        File file;

        if (localProject.getCoverPhoto() != null) {
            file = new File(localProject.getCoverPhoto().getFilePath());
            // The media type comes from the content resolver for the stored URI, while the bytes
            // are read from the stored file path.
            fileBody = RequestBody.create(MediaType.parse(getContentResolver().getType(Uri.parse(localProject.getCoverPhoto().getUriString()))), file);
            // Every part shares the name file[], so parts are told apart only by their position.
            requestBody.addFormDataPart("file[]", file.getName(), fileBody);
            assetTracker.add("cover");
        }

        if (localProject.getVideo() != null) {
            file = new File(localProject.getVideo().getFilePath());
            fileBody = RequestBody.create(MediaType.parse(getContentResolver().getType(Uri.parse(localProject.getVideo().getUriString()))), file);
            requestBody.addFormDataPart("file[]", file.getName(), fileBody);
            assetTracker.add("video");
        }

        for (int i = 0; i < localProject.getProjectInstructions().size(); i++) {
            InstructionStep is = localProject.getProjectInstructions().get(i);

            if (is.getImage() != null) {
                file = new File(is.getImage().getFilePath());
                fileBody = RequestBody.create(MediaType.parse(getContentResolver().getType(Uri.parse(is.getImage().getUriString()))), file);
                requestBody.addFormDataPart("file[]", file.getName(), fileBody);
                // Stores the step's order value, not the loop index; the callback subtracts one
                // from it to find the step.
                assetTracker.add(is.getOrder());
            }
        }

        if (assetTracker.size() > 0) {
            ObreriaRestClient.getService().uploadAsset(requestBody.build())
                    .enqueue(assetCallback);
        } else {
            // With nothing to upload, the asset request is skipped and the project is sent
            // straight away with its current assets.
            if (localProject.isPublished()) {
                updateProject();
            } else {
                saveProject();
            }
        }
    }

    /**
     * Sends the project as a map of server field names to values, with assets holding the IDs set
     * by the upload callback.
     */
    public void saveProject() {
        // formatting project for upload
        HashMap<String, Object> projectData = new HashMap<>();

        projectData.put("name", localProject.getName());
        projectData.put("description", localProject.getDescription());
        projectData.put("assets", localProject.getAssets());
        projectData.put("categories", localProject.getCategories());
        projectData.put("crafting_time_id", localProject.getCraftingTimeId());
        projectData.put("skill_level_id", localProject.getSkillLevelId());

        projectData.put("project_instructions", localProject.getProjectInstructions());
        projectData.put("project_supply_items", localProject.getProjectSupplyItems());

        projectData.put("tags", localProject.getTags());

        ObreriaRestClient.getService().saveProject(projectData).enqueue(projectCallback);
    }

    /**
     * Sends the same fields as saveProject, but to the update endpoint, with the project's local
     * ID as a string for the identifier.
     */
    public void updateProject() {
        // formatting project for upload
        HashMap<String, Object> projectData = new HashMap<>();

        projectData.put("name", localProject.getName());
        projectData.put("description", localProject.getDescription());
        projectData.put("assets", localProject.getAssets());
        projectData.put("categories", localProject.getCategories());
        projectData.put("crafting_time_id", localProject.getCraftingTimeId());
        projectData.put("skill_level_id", localProject.getSkillLevelId());

        projectData.put("project_instructions", localProject.getProjectInstructions());
        projectData.put("project_supply_items", localProject.getProjectSupplyItems());

        projectData.put("tags", localProject.getTags());

        ObreriaRestClient.getService().updateProject(String.valueOf(localProject.getLocalID()), projectData).enqueue(projectCallback);
    }

    /**
     * Unlike the project path, a story with neither a cover nor a video is never sent; the permit
     * is released and the publication ends there.
     */
    public void uploadStoryAssets() {
        // if story has assets, proceed to attempt upload
        assetTracker.clear();
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileBody;

        File file;

        if (localStory.getCoverPhoto() != null) {
            file = new File(localStory.getCoverPhoto().getFilePath());
            // The story's media exposes a Uri directly, so no parsing from a string is needed as
            // in the project path.
            fileBody = RequestBody.create(MediaType.parse(getContentResolver().getType(localStory.getCoverPhoto().getUri())), file);
            requestBody.addFormDataPart("file[]", file.getName(), fileBody);
            assetTracker.add("cover");
        }

        if (localStory.getVideo() != null) {
            file = new File(localStory.getVideo().getFilePath());
            fileBody = RequestBody.create(MediaType.parse(getContentResolver().getType(localStory.getVideo().getUri())), file);
            requestBody.addFormDataPart("file[]", file.getName(), fileBody);
            assetTracker.add("video");
        }

        if (assetTracker.size() > 0) {
            ObreriaRestClient.getService().uploadAsset(requestBody.build())
                    .enqueue(storyAssetCallback);
        } else {
            publishing.release();
        }
    }

    /**
     * The story's name goes under the title key, and the contact fields are sent along with the
     * content.
     */
    public void saveStory() {
        // formatting story for upload
        HashMap<String, Object> storyData = new HashMap<>();

        storyData.put("title", localStory.getName());
        storyData.put("description", localStory.getDescription());
        storyData.put("assets", localStory.getAssets());
        storyData.put("categories", localStory.getCategories());
        storyData.put("story_prompt_id", localStory.getStoryPromptId());

        storyData.put("age_range", localStory.getAgeRange());

        storyData.put("phone_number", localStory.getPhoneNumber());
        storyData.put("email", localStory.getEmail());

        storyData.put("tags", localStory.getTags());

        ObreriaRestClient.getService().saveStory(storyData).enqueue(storyCallback);
    }

    /**
     * Shared failure path for every step of both publications; it ends the publication without
     * deleting any local data.
     */
    public void alertSaveFailed() {
        // story publishing runs without a local project
        if (localProject != null) {
            // Clears the publishing flag and saves the draft, so the stored project no longer
            // shows as being published.
            localProject.setIsBeingPublished(false);
            localProject.save();
        }
        // Releasing here lets the next queued intent start even though this publication failed.
        publishing.release();

        DialogManager.getInstance().showMessage(getString(R.string.projects_save_fail));
    }
}
