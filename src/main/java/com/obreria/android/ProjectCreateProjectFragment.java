/*
 * Runs the form for creating or editing one craft project, which lives in the shared static
 * localProject, and writes each field into it as the user types or picks. When the view is
 * created, three REST requests fetch categories, skill levels and crafting times; each success
 * callback builds that picker's option names, restores the saved choice and then enables the
 * drop-down. The back, Done, save and delete actions go through showDialog to bottom sheets that
 * save locally, delete, start video joining, or validate the form and push the preview screen. The
 * nested SaveDialog2 uploads the cover, video and step images as one multipart request, copies the
 * returned asset IDs onto the project and then posts it.
 */
package com.obreria.android;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obreria.android.custom.BottomSheetDialog;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.SquareImageView;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.InstructionStep;
import com.obreria.android.local.models.LocalProject;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.AssetUploadResponse;
import com.obreria.android.rest.models.Category;
import com.obreria.android.rest.models.CraftingTime;
import com.obreria.android.rest.models.Project;
import com.obreria.android.rest.models.SkillLevel;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.HintManager;
import com.obreria.android.utilities.LocalProjectManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.ThemeFactory;
import com.obreria.android.utilities.VideoFactory;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constructor keeps a static reference to the newest instance, so dialogs, the nested class
 * and network callbacks reach the live fragment through getInstance(). The static projectType and
 * localProject are read in onCreate and onCreateView, so a caller sets them before showing the
 * fragment; a null localProject means a new project.
 */
public class ProjectCreateProjectFragment extends BaseFragment {

    //--Constants
    public static final String PHOTO_PROJECT_TYPE = "photo";
    /**
     * Compared against projectType with equals; any other value, including the empty default,
     * fails every video test and the cover cropper's photo test.
     */
    public static final String VIDEO_PROJECT_TYPE = "video";
    //--Static Variables
    static ProjectCreateProjectFragment instance;
    /**
     * Static, so the value outlives this fragment and is seen by the next one that is created.
     */
    public static String projectType = new String();
    /**
     * Static and shared with the preview, crop, supplies and instruction screens, which receive
     * this object or its lists. onCreateView replaces null with a fresh project.
     */
    public static LocalProject localProject;
    //--Fields
    public Boolean newProject = false;
    /**
     * Set by the caller. True sends Save straight to validation and the preview, hides the video
     * button, and makes Delete call the server instead of the local store.
     */
    public Boolean isPublished = false;
    FormTextField titleInput;
    FormDropDownField categoryInput;
    //category picker
    List<Category> categoryList = new ArrayList<>();
    /**
     * Option labels in the same order as categoryList, so an index into one is an index into the
     * other.
     */
    String[] categories;
    /**
     * Holds category IDs, not indexes; they are turned into indexes only while the picker dialog
     * is open.
     */
    ArrayList<Integer> selectedCategories;
    //skill picker
    int selectedSkill = -1;
    FormDropDownField skillLevelInput;

    /**
     * Replaced by the server response; stays empty until the skill level request succeeds.
     */
    List<SkillLevel> skillLevelList = new ArrayList<>();
    /**
     * Labels parallel to skillLevelList; selectedSkill indexes into both, with -1 meaning nothing
     * picked.
     */
    String[] skills;
    //time picker
    int selectedTime = -1;
    FormDropDownField craftingTimeInput;
    /**
     * Replaced by the server response, even when the popup is not built because the fragment is
     * hidden.
     */
    List<CraftingTime> craftingTimeList = new ArrayList<>();
    /**
     * Labels parallel to craftingTimeList; selectedTime indexes into both, with -1 meaning nothing
     * picked.
     */
    String[] times;
    //others
    FormTextField tagsInput;
    FormMultilineTextField descriptionInput;
    FancyButton saveButton;
    FancyButton deleteButton;
    FancyButton createVideoButton;
    FancyButton addCoverPhotoButton;
    SquareImageView coverPhotoView;

    //--Constructors
    public ProjectCreateProjectFragment() {
        // Each new fragment overwrites the shared reference, so getInstance() returns the most
        // recently constructed one until onDestroy clears it.
        instance = this;
    }

    /**
     * Returns null after onDestroy, and the crafting time callback checks for that before it
     * touches the view.
     */
    public static ProjectCreateProjectFragment getInstance() {
        return instance;
    }

    //--Lifecycle Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title has to be chosen here, because onCreateView assigns a new project to
        // localProject and after that this test could no longer tell a new project from an edit.
        if (localProject == null) {
            title = "New Project";
        } else {
            title = "Edit Project";
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Everything below runs on each view creation, so returning to this screen restores the
        // form from localProject again.
        View v = inflater.inflate(R.layout.fragment_project_create_project, container, false);

        // Hide main navigation
        ((MainActivity) getActivity()).hideNavigationBar(false);

        //get default text color
        EditText editText = new EditText(getContext());
        // A throwaway EditText supplies the theme's default text color without hard-coding one.
        textColorDefault = editText.getTextColors().getDefaultColor();
        // Both colors are stored in fields that are declared near the end of the class.
        textColorHint = ContextCompat.getColor(getContext(), R.color.cardview_shadow_start_color);

        // Delete button
        FancyButton deleteButton = v.findViewById(R.id.buttonProjectDelete);
        // Save button
        saveButton = v.findViewById(R.id.saveButton);

        // If creating a new project
        if (localProject == null) {
            // The new project is stored in the static field, so other screens opened from here and
            // later visits edit this same object.
            localProject = new LocalProject();
            newProject = true;
            // A project that was never saved has nothing to delete, so the button is removed from
            // the layout.
            deleteButton.setVisibility(View.GONE);

            // Only video projects get an empty clip list here; photo project code paths check the
            // clip list for null before they use it.
            if (projectType.equals(VIDEO_PROJECT_TYPE)) {
                localProject.setCliplist(new ArrayList<MediaItem>());
            }
        }

        // Request categories
        getCategories();
        // Request skill levels
        getSkillLevels();
        // Request crafting times
        getCraftingTimes();

        // Create Video button
        createVideoButton = v.findViewById(R.id.createVideoButton);
        // Cover photo button
        addCoverPhotoButton = v.findViewById(R.id.addCoverPhotoButton);
        // Cover photo
        coverPhotoView = v.findViewById(R.id.projectCoverPhotoView);
        // Crafting skill level (i.e. beginner, intermediate)
        skillLevelInput = v.findViewById(R.id.skillLevelInput);
        // All three drop-downs stay disabled until their option lists arrive, which stops taps on
        // an empty picker. The build popup methods turn them back on.
        skillLevelInput.setEnabled(false);
        // Category
        categoryInput = v.findViewById(R.id.categoryInput);
        categoryInput.setEnabled(false);
        // Crafting time
        craftingTimeInput = v.findViewById(R.id.craftingTimeInput);
        craftingTimeInput.setEnabled(false);



        // Video projects hide the cover button until clips exist; updateCreateVideoButton and
        // updateCoverPhoto reveal it again.
        if (projectType.equals(VIDEO_PROJECT_TYPE)) {
            addCoverPhotoButton.setVisibility(View.GONE);

            createVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).hideKeyboard(view);
                    // When storage permission is missing, the click only asks for it and returns,
                    // so the user has to tap again after granting it.
                    if (!((MainActivity) getActivity()).permissionReadExternal) {
                        ((MainActivity) getActivity()).askForReadExternalPermission();
                        return;
                    }
                    // If clips already exist the timeline editor opens on the project's clip list;
                    // otherwise the album picker opens with an action that adds media to the
                    // timeline.
                    if (localProject.getCliplist().size() > 0) {
                        ProjectCreateVideoTimelineFragment newFragment = new ProjectCreateVideoTimelineFragment();
                        newFragment.projectClipList = localProject.getCliplist();
                        NavigationManager.getInstance().add(newFragment);
                    } else {
                        PhotoPickerAlbumsFragment newFragment = new PhotoPickerAlbumsFragment();
                        newFragment.action = "ADD_MEDIA_TO_TIMELINE";
                        NavigationManager.getInstance().add(newFragment);
                    }

                }
            });
            // Set create video button state
            updateCreateVideoButton();
        } else {
            // Photo projects and an unset projectType have no video, so the button is removed.
            createVideoButton.setVisibility(View.GONE);
        }

        // Runs after the video branch so that a project which already has a cover or clips can
        // show the cover button again after it was hidden.
        updateCoverPhoto();
        addCoverPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).hideKeyboard(view);
                if (!((MainActivity) getActivity()).permissionReadExternal) {
                    ((MainActivity) getActivity()).askForReadExternalPermission();
                    return;
                }
                // The cropper receives the current cover and the project itself, so it can write
                // the cropped result back.
                ImageCropFragment imageCropFragment = new ImageCropFragment();
                imageCropFragment.action = "CROP_COVER_PHOTO";
                imageCropFragment.imageToCrop = localProject.getCoverPhoto();
                imageCropFragment.localProject = localProject;
                // Photo projects let the cropper choose from the current cover followed by every
                // instruction image; other types set getBitmaps instead of passing a list.
                if (projectType.equals(PHOTO_PROJECT_TYPE)) {
                    imageCropFragment.imageList = new ArrayList<MediaItem>();
                    if (localProject.getCoverPhoto() != null) {
                        imageCropFragment.imageList.add(localProject.getCoverPhoto());
                    }
                    imageCropFragment.imageList.addAll(localProject.getInstructionImages());
                } else {
                    imageCropFragment.getBitmaps = true;
                }

                NavigationManager.getInstance().add(imageCropFragment);
            }
        });

        titleInput = v.findViewById(R.id.titleInput);
        //textWatcher for mock inline validation and char counter
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                titleInput.hideError();
                // The counter reads length over limit, for example 12/75; the limit is displayed
                // here but not enforced by this watcher.
                titleInput.setHelp(String.valueOf(charSequence.length())+"/"+String.valueOf(TITLE_CHARACTER_LIMIT));
                // Every keystroke writes into localProject, so no save step needs to read the form
                // fields back.
                localProject.setName(charSequence.toString());
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        titleInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // The keyboard's Next action opens the category picker, because that field is a
                // drop-down and cannot take focus for typing.
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    categoryInput.performClick();
                    return true;
                }
                return false;
            }
        });
        // The watcher is attached before this call, so restoring the name also refreshes the
        // counter and writes the same value back.
        if (localProject.getName() != null) {
            titleInput.setText(localProject.getName());
        }

        tagsInput = v.findViewById(R.id.tagsInput);
        tagsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tagsInput.hideError();
                // The whole tag list is rebuilt from the text on every keystroke; for example
                // "wood, glue" becomes two tags.
                localProject.setTags(tagStringToList(charSequence.toString()));
                Log.d("TAG",tagListToString(localProject.getTags()));
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        if (localProject.getTags() != null) {
            // Restoring the text fires the watcher, which parses it back into an equal list.
            tagsInput.setText(tagListToString(localProject.getTags()));
        }
        // The help button only shows a tag hint and does not change any input.
        tagsInput.enableHelpButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HintManager.getInstance().showCreateProjectTagHint();
            }
        });

        descriptionInput = v.findViewById(R.id.descriptionInput);
        //textWatcher for mock inline validation and char counter
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                descriptionInput.hideError();
                // Same counter format as the title, using the overview limit, for example 40/250.
                descriptionInput.setHelp(String.valueOf(charSequence.length())+"/"+String.valueOf(OVERVIEW_CHARACTER_LIMIT));
                localProject.setDescription(charSequence.toString());
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Restored after the watcher is attached so the character counter starts correct.
        if (localProject.getDescription() != null) {
            descriptionInput.setText(localProject.getDescription());
        }

        // Add supplies button
        FancyButton addSuppliesButton = v.findViewById(R.id.addSupplyButton);
        addSuppliesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).hideKeyboard(view);
                ProjectCreateSuppliesFragment newFragment = new ProjectCreateSuppliesFragment();
                // The supplies screen receives the project's supply item list to edit.
                newFragment.supplyItemList = localProject.getProjectSupplyItems();
                NavigationManager.getInstance().add(newFragment);
            }
        });

        // Captures the flag as it was at view creation for use inside the save listener.
        final Boolean finalNewProject = newProject;
        // Add instructions button
        FancyButton addInstructionButton = v.findViewById(R.id.addInstructionButton);
        addInstructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).hideKeyboard(view);
                ProjectCreateInstructionsFragment newFragment = new ProjectCreateInstructionsFragment();
                newFragment.instructionSteps = localProject.getProjectInstructions();
                // The instructions screen also gets projectType, since steps differ between photo
                // and video projects.
                newFragment.projectType = projectType;
                NavigationManager.getInstance().add(newFragment);
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New or unpublished projects get the save sheet (type 1) with local save, publish
                // and export choices; published ones go straight to validation and the preview.
                if (finalNewProject || !isPublished) {
                    showDialog(getFragmentManager(), 1);
                } else {
                    if (instance.validateForm()) {
                        // Go to the preview page
                        ProjectCreateProjectPreviewFragment newFragment = new ProjectCreateProjectPreviewFragment();
                        newFragment.localProject = localProject;
                        NavigationManager.getInstance().add(newFragment);
                    }
                }
            }
        });

        // Type 4 opens the delete confirmation.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(getFragmentManager(), 4);
            }
        });

        // Published projects do not offer the create or edit video button.
        if (isPublished) {
            createVideoButton.setVisibility(View.GONE);
        }

        // Any projectType other than photo, the empty default included, gets the video page hint.
        if (projectType.equals(PHOTO_PROJECT_TYPE)) {
            HintManager.getInstance().showCreatePhotoProjectPageHint();
        } else {
            HintManager.getInstance().showCreateVideoProjectPageHint();
        }
        return v;
    }

    //-Menu Handling
    @Override
    public void setupToolBar() {
        // The title text was chosen in onCreate from whether a project existed.
        ToolBar.getInstance().showTitleText(title);

        ToolBar.getInstance().enableDefaultTrigger();
        // Back asks for confirmation through the leave dialog (type 2) instead of popping right
        // away.
        ToolBar.getInstance().enableLeftNavCustom(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).hideKeyboard(getView());
                }
                showDialog(getFragmentManager(), 2);
            }
        });
        // Done clicks the save button, so it follows exactly the same branches.
        ToolBar.getInstance().enableRightNavCustom("Done", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).hideKeyboard(getView());
                }
                // Process save
                saveButton.performClick();
            }
        });

        // The hardware back key is handled the same way as the toolbar back arrow.
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).hideKeyboard(getView());
                }
                showDialog(getFragmentManager(), 2);
            }
        });
    }

    /**
     * With at least one clip the button reads Edit Video without an icon and the cover photo
     * button becomes visible; with a null or empty clip list it reads Create Video with the add
     * icon.
     */
    public void updateCreateVideoButton() {
        final String buttonLabel;
        Boolean createVideo = true;

        // The null check covers photo projects, whose clip list is never set in this class.
        if (localProject.getCliplist() != null && localProject.getCliplist().size() > 0) {
            buttonLabel = "Edit Video";
            createVideo = false;
            addCoverPhotoButton.setVisibility(View.VISIBLE);
        } else {
            buttonLabel = "Create Video";
        }

        // Create Video button
        if (createVideo) {
            createVideoButton.setIcon(R.drawable.btn_add_white);
        } else {
            createVideoButton.hideIcon();
        }
        createVideoButton.setText(buttonLabel);
    }

    //--Clean Up Method
    @Override
    public void onDestroy() {
        // Clearing the reference makes getInstance() return null, which the crafting time callback
        // checks before building its popup.
        instance = null;
        super.onDestroy();
    }


    //--CLASS HELPER METHODS
    public void updateCoverPhoto() {
        // Chooses a cover source in this order: a local cover image, then a published cover URL,
        // then the first still of the video clips. When there is none of these it leaves the view
        // and button unchanged.
        Boolean showCover = true;

        if (localProject.getCoverPhoto() == null && localProject.getPublishedCoverPhotoUrl() == null) {
            // With no cover set, a video project with clips uses a still from its clips as a
            // preview.
            if (localProject.getCliplist() != null && localProject.getCliplist().size() > 0) {
                // 100 dp is converted to pixels and rounded, so the still is requested at
                // thumbnail width.
                float targetWidth = ViewFactory.dpToPx(100);
                List<Bitmap> bitmaps = localProject.getScaledVideoStillList(getContext(), 1, Math.round(targetWidth));
                // An empty still list gives a null bitmap, which leaves the image view blank.
                Bitmap coverBitmap = bitmaps.isEmpty() ? null : bitmaps.get(0);
                // The project's theme, when set, is applied to the still so the preview matches
                // the themed video.
                if (coverBitmap != null && localProject.getTheme() != null) {
                    coverBitmap = ThemeFactory.getInstance().applyTheme(coverBitmap, localProject.getTheme());
                }
                coverPhotoView.setImageBitmap(coverBitmap);
            } else {
                showCover = false;
            }
        } else {
            if ( localProject.getCoverPhoto() != null) {
                // A local cover is decoded through the content resolver as its small image.
                coverPhotoView.setImageBitmap(localProject.getCoverPhoto().getSmallImage(getActivity().getContentResolver()));
            } else {
                // A published project with no local image loads its cover from the URL; noFade
                // puts it into the view without a fade-in animation.
                Picasso.get()
                        .load(localProject.getPublishedCoverPhotoUrl())
                        .noFade()
                        .into(coverPhotoView);
            }
        }

        // Whenever a cover is shown, the button is relabeled Edit Cover Photo. This is also what
        // makes it visible again for video projects.
        if (showCover) {
            coverPhotoView.setVisibility(View.VISIBLE);
            addCoverPhotoButton.setVisibility(View.VISIBLE);
            addCoverPhotoButton.setText("Edit Cover Photo");
            addCoverPhotoButton.hideIcon();
        }
    }

    //-Dialog Utility Method
    public void showDialog(FragmentManager fm, int type) {
        String tag = "dialog" + String.valueOf(type);
        // When the fragment manager is null, for example after the fragment is detached, no dialog
        // is shown.
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag(tag);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // Type codes are 1 save, 2 leave, 3 processing, 4 delete and 5 export; any other
            // number shows nothing.
            switch (type) {
                case 1:
                    showSaveDialog();
                    break;
                case 2:
                    showLeaveDialog();
                    break;
                case 3:
                    showProcessingDialog();
                    break;
                case 4:
                    showDeleteDialog();
                    break;
                case 5:
                    showExportDialog();
                    break;
            }
        }
    }

    // Save dialog
    public void showSaveDialog() {

        // The flag is read from the live instance rather than through this, so the sheet reflects
        // the current fragment.
        final Boolean isPublished = getInstance().isPublished;

        final BottomSheetDialog saveDialog = new BottomSheetDialog(getInstance().getContext());
        saveDialog.enableTitle("Save");

        // Save For Later is offered only for unpublished projects; published ones can only be
        // republished or exported.
        if (!isPublished) {
            saveDialog.addContentPrimaryButton("Save For Later", 16, 8, 16, 4, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves to the local store, then leaves this screen.
                    LocalProjectManager.getInstance().saveLocalProject(localProject);
                    saveDialog.dismiss();

                    getFragmentManager().popBackStack();
                    // Finishing the pop at once makes the profile screen current before its tabs
                    // are reset to show the saved project.
                    getFragmentManager().executePendingTransactions();

                    if (ProfileFragment.getInstance() != null) {
                        ProfileFragment.getInstance().resetTabs();
                    }
                }
            });
        }

        // The sheet closes before validation, so when the form fails, the field errors and focus
        // are visible on the form underneath.
        saveDialog.addContentPrimaryButton("Preview & Publish", 16, 4, 16, 4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();

                if (instance.validateForm()) {
                    // Go to the preview page
                    ProjectCreateProjectPreviewFragment previewFragment = new ProjectCreateProjectPreviewFragment();
                    previewFragment.localProject = localProject;
                    NavigationManager.getInstance().add(previewFragment);

                }
            }
        });

        // Only video projects can export.
        if (projectType.equals(VIDEO_PROJECT_TYPE)) {
            saveDialog.addContentPrimaryButton("Export Video", 16, 4, 16, 4, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached before dismiss so the export notice appears only
                    // after this sheet has closed.
                    saveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            showExportDialog();
                        }
                    });
                    saveDialog.dismiss();
                    // Joining runs only when clips exist, but the export notice is shown in either
                    // case.
                    if (localProject.getCliplist().size() > 0) {
                        // Start video processing
                        VideoFactory vf = new VideoFactory();
                        vf.joinClips(getInstance().getActivity(), getInstance().getContext(), localProject);
                    }
                    localProject.getEventInfo();
                }
            });
        }

        // Cancel only closes the sheet; the edits stay in localProject.
        saveDialog.addContentSecondaryButton("Cancel", 16, 4, 16, 16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });

        saveDialog.show();
    }

    // Processing dialog
    public void showProcessingDialog() {

        // The processing notice has a single Ok button and changes no state.
        final BottomSheetDialog processingDialog = new BottomSheetDialog(getInstance().getContext());
        processingDialog.setContentBackground(R.color.white);

        String processing = getInstance().getString(R.string.projects_save_processing);
        processingDialog.addContentTextView(processing, 14, R.color.primary, 16, 16, 16, 16, null);

        processingDialog.addContentPrimaryButton("Ok", 16, 0, 16, 16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processingDialog.dismiss();
            }
        });
        processingDialog.show();
    }

    // Export Dialog
    public void showExportDialog() {

        // The export notice is the same kind of sheet as the processing notice but uses the export
        // message.
        final BottomSheetDialog exportingDialog = new BottomSheetDialog(getInstance().getContext());
        exportingDialog.setContentBackground(R.color.white);

        String exporting = getInstance().getString(R.string.projects_export_processing);
        exportingDialog.addContentTextView(exporting, 14, R.color.primary, 16, 16, 16, 16, null);

        exportingDialog.addContentPrimaryButton("Ok", 16, 0, 16, 16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportingDialog.dismiss();
            }
        });
        exportingDialog.show();
    }

    // Leave dialog
    public void showLeaveDialog() {

        // Yes pops this screen without calling the local store, so the edits remain only in the
        // static localProject.
        final BottomSheetDialog leaveDialog = new BottomSheetDialog(getInstance().getContext());
        leaveDialog.enableTitle("Are you sure you want to leave?");

        leaveDialog.addContentPrimaryButton("Yes", 16, 8, 16, 4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveDialog.dismiss();
                getFragmentManager().popBackStack();
            }
        });
        leaveDialog.addContentSecondaryButton("No", 16, 4, 16, 16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveDialog.dismiss();
            }
        });
        leaveDialog.show();
    }

    // Delete dialog
    public void showDeleteDialog() {

        final BottomSheetDialog deleteDialog = new BottomSheetDialog(getInstance().getContext());
        deleteDialog.enableTitle("Delete");

        String confirm = "Are you sure you want to delete this project? This action CAN NOT be undone.";
        deleteDialog.addContentTextView(confirm, 14, R.color.primary, 16, 16, 16, 8, null);

        // The safe choice is the primary button, and the destructive Delete Project is the
        // secondary one.
        deleteDialog.addContentPrimaryButton("Don't Delete", 16, 8, 16, 4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.addContentSecondaryButton("Delete Project", 16, 4, 16, 16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Allows us to delete local or published projects
                if (getInstance().isPublished) {

                    // Retrofit calls onResponse for any HTTP status, so the sheet closes and the
                    // screen pops even when the server answers with an error code.
                    Callback<Boolean> deleteProjectCallback = new Callback<Boolean>() {
                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            Log.d("onResponse", response.toString());
                            deleteDialog.dismiss();

                            // Pop the top fragment
                            getFragmentManager().popBackStack();
                            getFragmentManager().executePendingTransactions();
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // A network failure shows the generic save failed alert and keeps the
                            // user on this screen.
                            Log.d("onFailure", t.getMessage());
                            // Tell the user the save failed
                            getInstance().alertSaveFailed();
                            deleteDialog.dismiss();
                        }
                    };

                    // The server delete uses the project's local ID, turned into a string for the
                    // path.
                    ObreriaRestClient.getService()
                            .deleteProject(String.valueOf(localProject.getLocalID()))
                            .enqueue(deleteProjectCallback);

                } else {
                    // An unpublished project is removed from the local store only, with no network
                    // call.
                    LocalProjectManager.getInstance().deleteLocalProject(localProject);
                    deleteDialog.dismiss();

                    // Pop the top fragment
                    getFragmentManager().popBackStack();
                    getFragmentManager().executePendingTransactions();
                }
            }
        });
        deleteDialog.show();
    }

    // Save dialog that uploads the project assets before saving
    public static class SaveDialog2 extends DialogFragment {

        /**
         * Creates the dialog with no arguments; it reads the project from the outer static field.
         */
        static SaveDialog2 newInstance() {
            return new SaveDialog2();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The dialog's own layout supplies the publish and cancel buttons.
            View v = inflater.inflate(R.layout.dialog_save_project_2, container, false);

            FancyButton publishButton = v.findViewById(R.id.publishButton);
            FancyButton cancelButton = v.findViewById(R.id.cancelButton);

            // Publish starts the upload and closes the dialog; the result arrives later in the
            // callbacks.
            publishButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

            return v;
        }


        /**
         * Records what each multipart part is, in the order added: "cover", "video", then each
         * step's order number. The upload callback reads the response's file list at the same
         * positions.
         */
        ArrayList assetTracker = new ArrayList();
        /**
         * Builds a single multipart form in a fixed order: cover photo, then video, then each step
         * image in list order. It uploads the form, or saves at once when nothing was added, and
         * then closes the dialog.
         */
        public void dismissDialog() {
            MultipartBody.Builder formBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Cover photo
            if (localProject.getCoverPhoto() != null) {
                File file = new File(localProject.getCoverPhoto().getFilePath());
                // The part's MIME type is taken from the content resolver for the item's URI.
                RequestBody fileBody = RequestBody.create(MediaType.parse(getActivity().getContentResolver()
                        .getType(localProject.getCoverPhoto().getUri())), file);
                // Every part uses the same field name, so the server receives them as one array
                // and only the tracker tells them apart.
                formBuilder.addFormDataPart("file[]", file.getName(), fileBody);
                assetTracker.add("cover");
            }

            // Video
            if (localProject.getVideo() != null) {
                File file = new File(localProject.getVideo().getFilePath());
                RequestBody fileBody = RequestBody.create(MediaType.parse(getActivity().getContentResolver()
                        .getType(localProject.getVideo().getUri())), file);
                formBuilder.addFormDataPart("file[]", file.getName(), fileBody);
                assetTracker.add("video");

                // Update each instructions times
                long videoTime = localProject.getVideo().getDuration();
                // Steps keep their position as start and end fractions, which are turned into
                // times using the video's duration. For example, a duration of 60000 with a start
                // fraction of 0.25 gives 15000.
                for (InstructionStep instructionStep : localProject.getProjectInstructions()) {
                    // Steps with a negative video time have no video segment and are left as they
                    // are.
                    if (instructionStep.getVideoTime() >= 0) {
                        instructionStep.setVideoTime(Math.round(videoTime * (float) instructionStep.getStartPercent()));
                        instructionStep.setVideoEnd(Math.round(videoTime * (float) instructionStep.getEndPercent()));
                    }
                }
            }
            // Runs for every project type, attaching each step that has an image.
            for (int i = 0; i < localProject.getProjectInstructions().size(); i++) {
                InstructionStep step = localProject.getProjectInstructions().get(i);
                if (step.getImage() != null) {
                    File file = new File(step.getImage().getFilePath());
                    RequestBody fileBody = RequestBody.create(MediaType.parse(getActivity().getContentResolver()
                            .getType(step.getImage().getUri())), file);
                    formBuilder.addFormDataPart("file[]", file.getName(), fileBody);
                    // Records the step's order value, not the loop index, and the callback turns
                    // it back into a list position.
                    assetTracker.add(step.getOrder());
                }
            }

            // With no files there is nothing to upload, so the project is posted directly.
            if (assetTracker.size() > 0) {
                ObreriaRestClient.getService().uploadAsset(formBuilder.build()).enqueue(assetCallback);
            } else {
                //no assets so go ahead and save the project
                saveProject();
            }
            // The dialog closes right away; the upload and save callbacks run after it is gone.
            dismiss();

        }
        //asset management
        Callback<AssetUploadResponse> assetCallback = new Callback<AssetUploadResponse>() {
            @Override
            public void onResponse(Call<AssetUploadResponse> call, Response<AssetUploadResponse> response) {
                Log.d("onResponse", response.toString());

                AssetUploadResponse assetUploadResponse = response.body();
                // With an empty body the asset IDs are unknown, so a database error is shown and
                // the project is not posted.
                if (assetUploadResponse == null) {
                    DialogManager.getInstance().showDataBaseError();
                    return;
                }
                ArrayList assetIDs = new ArrayList<Integer>();

                // Counts the leading cover and video entries, so step images in the response begin
                // at this index.
                int startingIndex = 0;

                // Add cover photo ID
                if (assetTracker.indexOf("cover") >= 0) {
                    // The tracker index of "cover" is also its index in the returned files,
                    // because both follow the order in which parts were added.
                    assetIDs.add(assetUploadResponse.getFiles().get(assetTracker.indexOf("cover")).getId());
                    startingIndex++;
                }
                // Add video ID
                if (assetTracker.indexOf("video") >= 0) {
                    assetIDs.add(assetUploadResponse.getFiles().get(assetTracker.indexOf("video")).getId());
                    startingIndex++;
                }
                // Add cover photo/video ID to project
                if (startingIndex > 0) {
                    localProject.setAssets(assetIDs);
                }

                // Add step images
                for (int i = startingIndex; i < assetUploadResponse.getFiles().size();i++) {
                    // Subtracting one turns a step order into a list position, which assumes
                    // orders count from 1 and match list positions.
                    int position = (int)assetTracker.get(i)-1;
                    localProject.getProjectInstructions().get(position).setAssetID(assetUploadResponse.getFiles().get(i).getId());
                }

                // The project is posted only after every asset ID has been attached, so the
                // payload refers to the uploaded files.
                saveProject();
            }

            @Override
            public void onFailure(Call<AssetUploadResponse> call, Throwable t) {
                Log.d("onFailure", t.getMessage());
                // Tell the user the save failed
                getInstance().alertSaveFailed();
            }
        };

        //project saving
        public void saveProject() {
            // The map keys are the API's field names; the same set is sent by updateProject.
            HashMap<String, Object> values = new HashMap<>();
            values.put("name", localProject.getName());
            values.put("description", localProject.getDescription());
            values.put("assets", localProject.getAssets());
            values.put("categories", localProject.getCategories());
            values.put("crafting_time_id", localProject.getCraftingTimeId());
            values.put("skill_level_id", localProject.getSkillLevelId());
            values.put("project_instructions", localProject.getProjectInstructions());
            values.put("project_supply_items", localProject.getProjectSupplyItems());
            values.put("tags", localProject.getTags());

            // Posts a new project; updateProject sends the same fields to an existing ID instead.
            ObreriaRestClient.getService().saveProject(values).enqueue(projectCallback);

            localProject.getEventInfo();
        }

        Callback<Project> projectCallback = new Callback<Project>() {
            @Override
            public void onResponse(Call<Project> call, Response<Project> response) {
                // An empty body counts as a database error even when the HTTP call itself
                // succeeded.
                if (response.body() != null) {
                    Log.d("onResponse", response.toString());
                } else {
                    DialogManager.getInstance().showDataBaseError();
                }
            }

            @Override
            public void onFailure(Call<Project> call, Throwable t) {
                Log.d("onFailure", t.getMessage());
                // Tell the user the save failed
                getInstance().alertSaveFailed();
            }
        };
    }



    //projects
    public void updateProject() {
        // Builds the same field map as SaveDialog2.saveProject but sends it as an update keyed by
        // the project's local ID.
        HashMap<String, Object> values = new HashMap<>();
        values.put("name", localProject.getName());
        values.put("description", localProject.getDescription());
        values.put("assets", localProject.getAssets());
        values.put("categories", localProject.getCategories());
        values.put("crafting_time_id", localProject.getCraftingTimeId());
        values.put("skill_level_id", localProject.getSkillLevelId());
        values.put("project_instructions", localProject.getProjectInstructions());
        values.put("project_supply_items", localProject.getProjectSupplyItems());
        values.put("tags", localProject.getTags());

        ObreriaRestClient.getService()
                .updateProject(String.valueOf(localProject.getLocalID()), values)
                .enqueue(projectCallback);

        localProject.getEventInfo();
    }

    /**
     * On success the response is only logged; a failure shows the save failed alert on the live
     * fragment.
     */
    Callback<Project> projectCallback = new Callback<Project>() {
        @Override
        public void onResponse(Call<Project> call, Response<Project> response) {
            Log.d("onResponse", response.toString());
        }

        @Override
        public void onFailure(Call<Project> call, Throwable t) {
            Log.d("onFailure", t.getMessage());
            // Tell the user the save failed
            getInstance().alertSaveFailed();
        }
    };


    /**
     * Removes any earlier "saveFailedDialog" in the same transaction before showing a new one, so
     * two failures in a row leave a single alert. show(ft, tag) commits the transaction.
     */
    public void alertSaveFailed() {

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("saveFailedDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        SimpleAlertDialog saveFailedDialog = SimpleAlertDialog.newInstance();
        saveFailedDialog.setMessage(getString(R.string.projects_save_fail));
        saveFailedDialog.show(ft, "saveFailedDialog");
    }

    //--Validation
    static final int TITLE_CHARACTER_LIMIT = 75;
    /**
     * Both limits are shown in the help counters only; validateForm does not check lengths.
     */
    static final int OVERVIEW_CHARACTER_LIMIT = 250;

    //--Crafting Utility Methods

    //helper methods for conversion between category ids and indexes
    int indexForCategoryId(int id) {
        // Linear search over the loaded categories; the first match wins if IDs repeat.
        for (int i = 0, len = categoryList.size(); i < len; i++) {
            if (categoryList.get(i).getId() == id) {
                return i;
            }
        }
        // Integer.MAX_VALUE is the not-found value that callers test for, because every valid
        // index is smaller.
        return Integer.MAX_VALUE;
    }

    /**
     * Turns stored IDs into picker indexes; an ID missing from the list becomes Integer.MAX_VALUE.
     */
    List<Integer> indexesForCategoryIds(List<Integer> ids) {
        List<Integer> originalList = new ArrayList<>();
        for (int catNdx : ids) {
            originalList.add(indexForCategoryId(catNdx));
        }
        return originalList;
    }

    /**
     * Each index must be valid for categoryList, which is true for indexes returned by the picker.
     */
    List<Integer> idsForCategoryIndexes(List<Integer> indexes) {
        List<Integer> newList = new ArrayList<>();
        for (int catNdx : indexes) {
            newList.add(categoryList.get(catNdx).getId());
        }
        return newList;
    }

    /**
     * Asynchronous; the category field stays disabled until the callback builds the popup.
     */
    public void getCategories() {
        ObreriaRestClient.getService().getCategories().enqueue(categoriesCallback);
    }

    /**
     * Network failure is only logged, which leaves the category field disabled.
     */
    Callback<List<Category>> categoriesCallback = new Callback<List<Category>>() {
        @Override
        public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
            if (response.body() != null) {
                Log.d("onResponse", response.body().toString());
                // Replaces the placeholder empty list before the popup is built from it.
                categoryList = response.body();
                buildCategoryPopup();
            } else {
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<List<Category>> call, Throwable t) {
            Log.d("onFailure", t.getMessage());
        }
    };

    /**
     * Rebuilds the label array and the selection from the freshly loaded list, restores saved
     * choices, wires the picker and enables the field. It must run after categoryList is filled,
     * because all of its lookups index into that list.
     */
    public void buildCategoryPopup() {

        // Categories
        // Category name strings
        categories = new String[categoryList.size()];
        // Collect selected category names
        selectedCategories = new ArrayList<Integer>();

        // Create api string array
        int index = 0;
        for (Category category : categoryList) {
            categories[index] = category.getName();
            index++;
        }

        // Initialize selections
        if (localProject.getCategories() != null) {
            // Only saved IDs that still exist in the loaded list are kept; for example, saved [4,
            // 9] with only 4 loaded becomes [4].
            List<Integer> pastSelections = new ArrayList<>();
            for (int item : localProject.getCategories()) {
                if (indexForCategoryId(item) != Integer.MAX_VALUE) {
                    pastSelections.add(item);
                }
            }
            selectedCategories.addAll(pastSelections);
        }
        // Shows the restored choices as text before the field is enabled.
        updateCategorySelectionText();

        // Set input click to open popup
        categoryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryInput.requestFocus();
                ((MainActivity) getActivity()).hideKeyboard(view);

                // The picker is shown through the activity's fragment manager rather than this
                // fragment's own.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                final FormDropDownDialog newFragment = new FormDropDownDialog();
                newFragment.setTitle("Category");
                newFragment.setOptions(categories);
                // At most three categories can be picked.
                newFragment.setMaxSelection(3);
                // The picker works with indexes, so the stored IDs are converted for it.
                newFragment.setSelections((ArrayList<Integer>)indexesForCategoryIds(selectedCategories));
                newFragment.setOnOptionSelected(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<Integer> selections = newFragment.getSelections();
                        // Sorting the picked indexes stores categories in list order rather than
                        // in tap order; for example, picks 5 then 2 are saved as 2 then 5.
                        Collections.sort(selections);
                        // Converted back to IDs before being written to the project, keeping
                        // selectedCategories in ID form.
                        selectedCategories = (ArrayList<Integer>)idsForCategoryIndexes(selections);
                        localProject.setCategories(selectedCategories);
                        updateCategorySelectionText();
                    }
                });
                newFragment.show(ft, "FormDropDownDialog");
            }
        });
        // The click listener is set before the field is enabled, so the first tap already opens
        // the picker.
        categoryInput.setEnabled(true);
    }

    /**
     * Joins the names of the selected IDs with a comma and a space; names A and B show as "A, B",
     * and an empty selection shows an empty field.
     */
    public void updateCategorySelectionText() {
        categoryInput.setText("");
        List<String> selectedText = new ArrayList<>();

        for (int i : selectedCategories) {
            selectedText.add(categories[indexForCategoryId(i)]);
        }
        categoryInput.setText(TextUtils.join(", ", selectedText));
    }

    /**
     * Same search and Integer.MAX_VALUE not-found value as for categories, applied to the skill
     * levels.
     */
    int indexForSkillLevelId(int id) {
        for (int i = 0, len = skillLevelList.size(); i < len; i++) {
            if (skillLevelList.get(i).getId() == id) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Expects a valid index, such as the picker's non-negative selection.
     */
    int idForSkillLevelIndex(int index) {return skillLevelList.get(index).getId();}

    /**
     * Asynchronous; the skill field stays disabled until the callback builds the popup.
     */
    public void getSkillLevels() {
        ObreriaRestClient.getService().getSkillLevels().enqueue(skillLevelsCallback);
    }

    /**
     * Network failure is only logged, leaving the skill field disabled.
     */
    Callback<List<SkillLevel>> skillLevelsCallback = new Callback<List<SkillLevel>>() {
        @Override
        public void onResponse(Call<List<SkillLevel>> call, Response<List<SkillLevel>> response) {
            if (response.body() != null) {
                Log.d("onResponse", response.body().toString());
                skillLevelList = response.body();
                buildSkillPopup();
            } else {
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<List<SkillLevel>> call, Throwable t) {
            Log.d("onFailure", t.getMessage());
        }
    };

    /**
     * Builds the skill labels from skillLevelList, restores a saved skill level when its ID is
     * still present, wires the single-choice picker and enables the field.
     */
    public void buildSkillPopup() {

        // Skills
        // skill name strings
        skills = new String[skillLevelList.size()];

        // Create api string array
        int index = 0;
        for (SkillLevel skillLevel : skillLevelList) {
            skills[index] = skillLevel.getName();
            index++;
        }

        // initialize default
        if (localProject.getSkillLevelId() != null) {
            // A saved skill level ID missing from the loaded list leaves the selection empty.
            int skillIndex = indexForSkillLevelId(localProject.getSkillLevelId());
            if (skillIndex != Integer.MAX_VALUE) {
                // selectedSkill is set only for a found ID, so the picker later opens on that
                // entry.
                selectedSkill = skillIndex;
                updateSkillSelectionText(skills[selectedSkill]);
            }
        }

        // Begin Skill Level
        skillLevelInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skillLevelInput.requestFocus();
                ((MainActivity) getActivity()).hideKeyboard(view);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                final FormDropDownDialog newFragment = new FormDropDownDialog();
                newFragment.setTitle("Skill Level");
                newFragment.setOptions(skills);
                // The picker opens with the current selection marked, or none when it is -1.
                newFragment.setSelection(selectedSkill);
                newFragment.setOnOptionSelected(new Runnable() {
                    @Override
                    public void run() {
                        // The picker returns -1 when nothing is chosen.
                        selectedSkill = newFragment.getSelection();

                        // A valid choice stores both the ID and the name on the project.
                        if (selectedSkill > -1) {
                            updateSkillSelectionText(skills[selectedSkill]);
                            localProject.setSkillLevelId(idForSkillLevelIndex(selectedSkill));
                            localProject.setSkillLevelName(skills[selectedSkill]);
                        } else {
                            // Only the text is cleared; the project's stored skill level ID and
                            // name stay as they were.
                            updateSkillSelectionText("");
                        }
                    }
                });
                newFragment.show(ft, "FormDropDownDialog");
            }
        });
        skillLevelInput.setEnabled(true);
    }

    public void updateSkillSelectionText(String value) {
        skillLevelInput.setText(value);
    }

    //--Crafting Time Utility Methods

    int indexForCraftingTimeId(int id) {
        for (int i = 0, len = craftingTimeList.size(); i < len; i++) {
            if (craftingTimeList.get(i).getId() == id) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Expects a valid index into craftingTimeList.
     */
    int idForCraftingTimeIndex(int index) {return craftingTimeList.get(index).getId();}

    /**
     * Asynchronous; the time field stays disabled until the callback builds the popup.
     */
    public void getCraftingTimes() {
        ObreriaRestClient.getService().getCraftingTimes().enqueue(craftingTimesCallback);
    }

    /**
     * Network failure is only logged, leaving the time field disabled.
     */
    Callback<List<CraftingTime>> craftingTimesCallback = new Callback<List<CraftingTime>>() {
        @Override
        public void onResponse(Call<List<CraftingTime>> call, Response<List<CraftingTime>> response) {
            if (response.body() != null) {
                Log.d("onResponse", response.body().toString());
                // The list is stored before the visibility check, so it is already loaded whenever
                // buildTimePopup runs.
                craftingTimeList = response.body();
                // Only build the popup while the fragment is still visible
                if (ProjectCreateProjectFragment.getInstance() != null && ProjectCreateProjectFragment.getInstance().isVisible()) {
                    // buildTimePopup is called on the current fragment instance, since the
                    // callback is a field of this fragment.
                    buildTimePopup();
                }
            } else {
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<List<CraftingTime>> call, Throwable t) {
            Log.d("onFailure", t.getMessage());
        }
    };

    /**
     * Builds the time labels, restores a saved crafting time by looking up its index, wires the
     * single-choice picker and enables the field.
     */
    public void buildTimePopup() {

        // Times
        // Time name strings
        times = new String[craftingTimeList.size()];
        // Create api string array
        int index = 0;
        for (CraftingTime craftingTime : craftingTimeList) {
            times[index] = craftingTime.getName();
            index++;
        }

        // Initialize selections
        if (localProject.getCraftingTimeId() != null) {
            // Looks up the list position of the saved crafting time ID and shows its label.
            selectedTime = indexForCraftingTimeId(localProject.getCraftingTimeId());
            updateTimeSelectionText(times[selectedTime]);
        }

        // Begin Crafting Time
        craftingTimeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard using the fragment's root view rather than the clicked view.
                craftingTimeInput.requestFocus();
                ((MainActivity) getActivity()).hideKeyboard(getView());

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                final FormDropDownDialog newFragment = new FormDropDownDialog();
                newFragment.setTitle("Crafting Time");
                newFragment.setOptions(times);
                newFragment.setSelection(selectedTime);
                newFragment.setOnOptionSelected(new Runnable() {
                    @Override
                    public void run() {
                        selectedTime = newFragment.getSelection();
                        // The text is cleared first and filled in again only when a choice was
                        // made.
                        updateTimeSelectionText("");

                        if (selectedTime > -1) {
                            localProject.setCraftingTimeId(idForCraftingTimeIndex(selectedTime));
                            // The name is read from the loaded list at the same index as the
                            // label.
                            localProject.setCraftingTimeName(craftingTimeList.get(selectedTime).getName());
                            updateTimeSelectionText(times[selectedTime]);
                        }
                    }
                });

                newFragment.show(ft, "FormDropDownDialog");
            }
        });
        craftingTimeInput.setEnabled(true);
    }

    public void updateTimeSelectionText(String value) {
        craftingTimeInput.setText(value);
    }

    /**
     * Splits on commas together with any spaces around them, so "wood , paint,glue" gives [wood,
     * paint, glue], and text that is only blanks gives an empty list. Spaces before the first tag
     * or after the last one are kept.
     */
    public List<String> tagStringToList(String tagString) {
        if (tagString.trim().isEmpty()) {
            return new ArrayList<>();
        } else {
            // String.split drops trailing empty strings, so "a," gives [a], while "a,,b" keeps an
            // empty middle tag.
            return new ArrayList<>(Arrays.asList(tagString.split("\\s*,\\s*")));
        }

    }

    /**
     * The reverse of tagStringToList: joins tags with ", ", so [wood, glue] becomes "wood, glue".
     */
    public String tagListToString(List<String> tagList) {
        String tagString = "";
        // A null list gives an empty string, so a project with no tags restores an empty field.
        if (tagList == null) {
            return tagString;
        }
        for (int i=0; i<tagList.size();i++) {
            tagString = tagString.concat(tagList.get(i));
            // No separator after the last tag, which avoids a trailing comma.
            if (i != tagList.size() - 1) {
                tagString = tagString.concat(", ");
            }
           }
        return tagString;
    }

    //text colors
    int textColorDefault = -1;
    /**
     * Both colors start at -1 until onCreateView reads them.
     */
    int textColorHint = -1;

    //form validation
    public Boolean validateForm() {
        // Make sure there are no focused form elements
        View current = getActivity().getCurrentFocus();
        // Clearing focus before checking lets the field that fails first take focus cleanly.
        if (current != null) current.clearFocus();
        // Reset the valid flag
        Boolean valid = true;

        // Each failing field shows its error, but only the first failure takes focus, because
        // valid is still true only then.
        if (localProject.getName() == null || localProject.getName().trim().isEmpty()) {
            instance.titleInput.showError();
            if (valid == true) {
                valid = false;
                instance.titleInput.requestFocus();
            }
        }

        // At least one category is required.
        if (localProject.getCategories() == null || localProject.getCategories().isEmpty()) {
            instance.categoryInput.showError();
            if (valid == true) {
                valid = false;
                instance.categoryInput.requestFocusFromTouch();
            }
        }

        // The skill level and crafting time checks use only the stored ID, not the field text.
        if (localProject.getSkillLevelId() == null) {
            instance.skillLevelInput.showError();
            if (valid == true) {
                valid = false;
                instance.skillLevelInput.requestFocusFromTouch();
            }
        }

        if (localProject.getCraftingTimeId() == null) {
            instance.craftingTimeInput.showError();
            if (valid == true) {
                valid = false;
                instance.craftingTimeInput.requestFocusFromTouch();
            }
        }

        // A tag list that is null or empty counts as missing.
        if (localProject.getTags() == null || localProject.getTags().size() < 1) {
            instance.tagsInput.showError();
            if (valid == true) {
                valid = false;
                instance.tagsInput.requestFocusFromTouch();
            }
        }

        // Text made only of blanks counts as missing.
        if (localProject.getDescription() == null || localProject.getDescription().trim().isEmpty()) {
            instance.descriptionInput.showError();
            if (valid == true) {
                valid = false;
                instance.descriptionInput.requestFocus();
            }
        }

        // A local cover is required only for projects that are not video and whose project object
        // reports unpublished; a published cover URL does not count here.
        if (localProject.getCoverPhoto() == null && !(projectType.equals(VIDEO_PROJECT_TYPE)) && !(localProject.isPublished())) {
            // This check runs only when every field above passed, so a missing photo is reported
            // alone, through a dialog.
            if (valid == true) {
                Toast.makeText(getContext(), "Looks like you haven\u2019t add a photo yet!",Toast.LENGTH_LONG);
                showNoPhotoDialog();
                valid = false;
                instance.addCoverPhotoButton.requestFocusFromTouch();
            }
        }

        // Unpublished video projects need at least one clip; this is checked last, so it too is
        // reported only when everything else passed.
        if (projectType.equals(VIDEO_PROJECT_TYPE) && !isPublished && localProject.getCliplist().size() == 0) {
            if (valid == true) {
                showNoVideoDialog();
                valid = false;
                instance.createVideoButton.requestFocusFromTouch();
            }
        }

        // True only when no check failed.
        return valid;
    }

    /**
     * A one-button notice used by validateForm when a video project has no clips.
     */
    public void showNoVideoDialog() {

        final BottomSheetDialog dialog = new BottomSheetDialog(getInstance().getContext());
        dialog.setContentBackground(R.color.white);

        String noVideo = "Looks like you haven\u2019t created a video yet!";
        dialog.addContentTextView(noVideo, 14, R.color.primary, 16, 16, 16, 16, null);

        dialog.addContentPrimaryButton("Close", 16, 0, 16, 16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A one-button notice used by validateForm when a photo project has no local cover.
     */
    public void showNoPhotoDialog() {

        final BottomSheetDialog dialog = new BottomSheetDialog(getInstance().getContext());
        dialog.setContentBackground(R.color.white);

        String noPhoto = "Looks like you haven\u2019t added a photo yet!";
        dialog.addContentTextView(noPhoto, 14, R.color.primary, 16, 16, 16, 16, null);

        dialog.addContentPrimaryButton("Close", 16, 0, 16, 16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
