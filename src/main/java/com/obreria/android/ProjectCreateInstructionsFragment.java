/*
 * Screen for editing a project's instruction steps, working on a copy (instructionStepsTemp) of
 * the list in instructionSteps. resetInstructionList rebuilds one row per step through
 * addStepView, which tags each row with its list index and fills its photo or video area through
 * updateStepPhotoView. Editing, adding, deleting and dragging rows all change the copy, and every
 * structural change ends in a full rebuild. Done hands the copy to ProjectCreateProjectFragment's
 * local project only when every step has text; back navigation restores the entry list.
 * instructionSteps and projectType must be set before the view is created.
 */
package com.obreria.android;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreria.android.custom.DraggableLinearLayout;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.custom.PreviewVideoFrame;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.InstructionStep;
import com.obreria.android.local.models.LocalProject;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.NavigationManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProjectCreateInstructionsFragment extends BaseFragment {

    /**
     * Set by the constructor and cleared in onDestroy, so getInstance returns null once the
     * fragment is destroyed.
     */
    static ProjectCreateInstructionsFragment instance;
    /**
     * Shown only as a counter in each step's help text (for example "42/1000"); nothing in this
     * class stops longer input.
     */
    static final int INSTRUCTION_CHARACTER_LIMIT = 1000;
    /**
     * Checked against countInstructionImages before the photo picker opens.
     */
    public static final int MAX_INSTRUCTION_IMAGES = 18;

    DraggableLinearLayout instructionLayout;
    String projectType;
    List<InstructionStep> instructionSteps;
    List<PreviewVideoFrame> previewVideoFrames;
    /**
     * Working copy that all edits go to. Its element order must match instructionLayout's child
     * order, because validation and updateStepPhoto look rows up by list index.
     */
    List<InstructionStep> instructionStepsTemp;

    // Image picker index tracker
    int currentIndex;

    // Video picker current step photo button
    TextView currentStepPhotoButton;

    public ProjectCreateInstructionsFragment() {
        instance = this;
    }


    public static ProjectCreateInstructionsFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupToolBar() {

        // Done validates every step and marks each blank one at once, rather than stopping at the
        // first.
        ToolBar.getInstance().showTitleText("Add Instructions");
        ToolBar.getInstance().enableRightNavCustom("Done", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validate
                boolean valid = true;
                for (int a=0; a<instructionStepsTemp.size(); a++) {
                    // A description that is null or only whitespace counts as missing, so the row
                    // at the same position shows its error.
                    if ((instructionStepsTemp.get(a).getDesc() == null) || (instructionStepsTemp.get(a).getDesc().trim().isEmpty())) {
                        View layoutItem = instructionLayout.getChildAt(a);
                        FormMultilineTextField instructionInput = (FormMultilineTextField)layoutItem.findViewById(R.id.instructionInput);
                        instructionInput.showError();
                        valid = false;
                    }
                }

                if (valid) {
                    // Bind results back to the instruction list and navigate back
                    ProjectCreateProjectFragment.getInstance().localProject.setProjectInstructions(instructionStepsTemp);
                    ToolBar.getInstance().hideKeyboardAndPop();
                }
            }
        });
        ToolBar.getInstance().enableLeftNavBack();

        // On Cancel - revert back to previous list
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onCancel() {
                // ArrayList.addAll copies references, so both lists share the same InstructionStep
                // objects. Restoring therefore undoes added, removed and reordered steps, but text
                // or photo changes made on steps that were already there stay on those shared
                // objects.
                instructionStepsTemp.clear();
                instructionStepsTemp.addAll(instructionSteps);
                resetInstructionList();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_project_create_add_instructions, container, false);

        previewVideoFrames = new ArrayList<>();
        instructionStepsTemp = new ArrayList<>();
        // instructionSteps must be non-null here, since addAll would throw on null.
        instructionStepsTemp.addAll(instructionSteps);

        // Instructions
        instructionLayout = (DraggableLinearLayout) v.findViewById(R.id.instructionLayout);
        instructionLayout.setOnDragEnd(new Runnable() {
            @Override
            public void run() {

                // Each row's tag holds its list index from the last rebuild, so reading tags in
                // the new child order gives the new order. Example: steps A, B, C tagged 0, 1, 2
                // and C dragged to the top leaves tags 2, 0, 1, giving C, A, B. The rebuild then
                // retags them 0, 1, 2 and renumbers them as steps 1 to 3.
                List<InstructionStep> instructionStepsChanged = new ArrayList<InstructionStep>();
                for (int a=0; a<instructionLayout.getChildCount(); a++) {
                    View instructionStepLayout = instructionLayout.getChildAt(a);
                    int oldIndex = (int) instructionStepLayout.getTag();
                    instructionStepsChanged.add(instructionStepsTemp.get(oldIndex));
                }
                instructionStepsTemp = instructionStepsChanged;
                resetInstructionList();
            }
        });
        instructionLayout.setContainerScrollView((ScrollView) v.findViewById(R.id.instructionScrollView));
        resetInstructionList();

        // Add Step button
        FancyButton addStepButton = (FancyButton) v.findViewById(R.id.addStepButton);
        addStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds only one row instead of rebuilding, because the new step is last and no
                // other row's index changes.
                instructionStepsTemp.add(new InstructionStep());
                addStepView(instructionStepsTemp.size()-1);
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        instance = null;

        // Release the video previews
        if (projectType.equals("video")) {
            releaseMediaPlayers();
        }

        super.onDestroy();
    }

    /// Instructions
    public void resetInstructionList() {
        // Removing every row first keeps child positions equal to list indices, so the indices
        // captured in each row's listeners stay valid.
        instructionLayout.removeAllViews();
        for (int a=0; a<instructionStepsTemp.size(); a++) {
            addStepView(a);
        }
    }

    /**
     * previewVideoFrames gains an entry on every updateStepPhotoView call, including calls for
     * rows that were later rebuilt, so this releases every frame created while the view existed.
     */
    public void releaseMediaPlayers() {
        for (PreviewVideoFrame previewVideoFrame : previewVideoFrames) {
            previewVideoFrame.release();
        }
    }

    /**
     * index must be a valid position in instructionStepsTemp. Listeners in the row capture it, so
     * the row stays correct only until the list changes shape, which is why deleting and dragging
     * rebuild all rows.
     */
    public void addStepView(final int index) {

        // Inflate instruction item layout
        final View layoutItem = LayoutInflater.from(getContext()).inflate(R.layout.list_item_instruction, instructionLayout, false);
        final FrameLayout itemDragHandle = (FrameLayout) layoutItem.findViewById(R.id.itemDragHandle);

        // Drag Handlers
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the step label, text field or media only reveals the drag
                // handle; dragging itself goes through the handle passed to addDragView.
                itemDragHandle.setVisibility(View.VISIBLE);
                return true;
            }
        };

        // Set step text
        final InstructionStep instructionStep = instructionStepsTemp.get(index);
        // Keeps each step's stored order equal to its position, counting from 1, every time rows
        // are built.
        instructionStep.setOrder(index+1);
        TextView stepText = (TextView) layoutItem.findViewById(R.id.stepText);
        stepText.setText("Step " + String.valueOf(index + 1));
        stepText.setOnLongClickListener(onLongClickListener);
        updateStepPhotoView(index, layoutItem);

        // Make the delete button underlined
        final LinearLayout layoutAddStepDelete = layoutItem.findViewById(R.id.layoutAddStepDelete);
        final TextView textViewAddStepDelete = layoutItem.findViewById(R.id.textViewAddStepDelete);
        textViewAddStepDelete.setPaintFlags(textViewAddStepDelete.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Delete takes two taps: this reveals a confirm and cancel area in place of the link.
        textViewAddStepDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide delete button, show delete layout
                textViewAddStepDelete.setVisibility(View.GONE);
                layoutAddStepDelete.setVisibility(View.VISIBLE);
            }
        });

        // Cancel delete button
        TextView textViewAddStepDeleteCancel = layoutItem.findViewById(R.id.textViewAddStepDeleteCancel);
        textViewAddStepDeleteCancel.setPaintFlags(textViewAddStepDeleteCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewAddStepDeleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show delete button, hide delete layout
                textViewAddStepDelete.setVisibility(View.VISIBLE);
                layoutAddStepDelete.setVisibility(View.GONE);
            }
        });

        // Confirm delete button
        TextView textViewAddStepDeleteConfirm = layoutItem.findViewById(R.id.textViewAddStepDeleteConfirm);
        textViewAddStepDeleteConfirm.setPaintFlags(textViewAddStepDeleteConfirm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewAddStepDeleteConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remove view from layout
                instructionLayout.removeView(layoutItem);

                // Remove item from list
                instructionStepsTemp.remove(index);

                // Refresh list
                resetInstructionList();
            }
        });

        // Set instruction text
        final FormMultilineTextField instructionInput = (FormMultilineTextField) layoutItem.findViewById(R.id.instructionInput);
        if (instructionStep.getDesc() != null) {
            // The text is filled in before the watcher is attached, so loading a saved description
            // does not trigger the watcher; the count in the help text appears only after the
            // first edit.
            instructionInput.setText(instructionStep.getDesc());
        }
        instructionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                instructionInput.hideError();
                // Any edit clears an error shown by Done and refreshes the character counter.
                instructionInput.setHelp(String.valueOf(s.length()) + "/" + String.valueOf(INSTRUCTION_CHARACTER_LIMIT));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Looks the step up by index each time text changes, so it writes to whatever step
                // is at that position in the working list.
                instructionStepsTemp.get(index).setDesc(s.toString());
            }
        });
        instructionInput.setOnLongClickListener(onLongClickListener);

        // Tag the view
        layoutItem.setTag(index);
        instructionLayout.addDragView(layoutItem, itemDragHandle);
    }

    /**
     * Stores the picked media (or null) on the step and redraws only that row's media area,
     * relying on child position matching list index.
     */
    public void updateStepPhoto(int index, MediaItem mediaItem) {

        // Set or clear step photo
        instructionStepsTemp.get(index).setImage(mediaItem);

        // Refresh the step's layout
        View layoutItem = instructionLayout.getChildAt(index);
        updateStepPhotoView(index, layoutItem);
    }

    public void updateStepPhotoView(final int index, View layoutItem) {

        // Drag functionality
        final InstructionStep instructionStep = instructionStepsTemp.get(index);
        final FrameLayout itemDragHandle = (FrameLayout) layoutItem.findViewById(R.id.itemDragHandle);
        // Same handle-reveal behaviour as in addStepView, rebuilt here because this method can run
        // on its own from updateStepPhoto.
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemDragHandle.setVisibility(View.VISIBLE);
                return true;
            }
        };

        // Step photo/video informational item
        final TextView photoToggleButton = (TextView) layoutItem.findViewById(R.id.photoToggleButton);
        photoToggleButton.setTypeface(FontFactory.getInstance().getAvenirNextBold());
        final ImageView instructionImage = (ImageView) layoutItem.findViewById(R.id.instructionImage);
        final PreviewVideoFrame instructionVideo = (PreviewVideoFrame) layoutItem.findViewById(R.id.instructionVideo);
        previewVideoFrames.add(instructionVideo);

        // Show the instruction image for image projects
        if (!projectType.equals("video")) {

            instructionVideo.setVisibility(View.GONE);
            instructionImage.setOnLongClickListener(onLongClickListener);
            Asset asset = instructionStep.getAsset();

            // Show the toggle button for instruction photos
            if ((instructionStep.getImage() == null) && ((asset == null) || (asset.getLink().equals("")))) {

                // Setup empty photo state
                photoToggleButton.setText("Add Photo");
                photoToggleButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.btn_add_green), null,null,null);
                photoToggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageClickFunction(index);
                    }
                });
            } else {

                // Fill slot state
                instructionImage.setVisibility(View.VISIBLE);
                photoToggleButton.setText("Remove Photo");
                photoToggleButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.btn_x_green), null,null,null);
                photoToggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Revert back to add photo button state
                        instructionStep.setImage(null);
                        instructionStep.setAsset(null);
                        instructionStep.setAssetID(null);
                        instructionImage.setImageBitmap(null);
                        instructionImage.setVisibility(View.GONE);

                        // The button switches to add mode in place, without rebuilding the row,
                        // and gets a new listener that opens the picker for the same index.
                        TextView button = (TextView) v;
                        button.setText("Add Photo");
                        button.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.btn_add_green), null,null,null);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageClickFunction(index);
                            }
                        });
                    }
                });

                // Load the image into the image view
                if (instructionStep.getImage() != null) {
                    // A locally picked image takes priority over the server asset; the asset link
                    // is loaded with Picasso only when there is no local image.
                    instructionImage.setImageBitmap(instructionStep.getImage().getImage((getActivity().getContentResolver())));
                } else if ((asset != null) && (!asset.getLink().equals(""))) {
                    Picasso.get().load(asset.getLink())
                            .noFade()
                            .into(instructionImage);
                }
            }

        } else {

            // Hide the image view, show the video view
            instructionImage.setVisibility(View.GONE);
            instructionVideo.setVisibility(View.VISIBLE);
            instructionVideo.setOnLongClickListener(onLongClickListener);

            // Show the preview for editing
            if (instructionStep.getVideoTime() >= 0) {

                // Configure the video preview
                instructionVideo.setStartTime(instructionStep.getVideoTime() * 1000);
                instructionVideo.setEndTime(instructionStep.getVideoEnd() * 1000);
                instructionVideo.setVideoURI(ProjectCreateProjectFragment.getInstance().localProject.getVideoUri());

                // Click Edit Video
                photoToggleButton.setText("Edit Clip");
                photoToggleButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.btn_edit_gray), null,null,null);
                photoToggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoClickFunction(index, (TextView)v);
                    }
                });

            } else {
                // Add video clip
                instructionVideo.setVisibility(View.GONE);

                // Should only show the "Add Clip" button when the first video is ready
                LocalProject localProject = ProjectCreateProjectFragment.getInstance().localProject;
                // Add Clip appears only when the project has at least one clip or is published
                // with a video URL; otherwise the button is hidden and the step cannot get a clip
                // from this row.
                if (((localProject.getCliplist() != null) && (localProject.getCliplist().size() > 0)) ||
                        ((localProject.isPublished() && (localProject.getPublishedVideoUrl() != null)))) {
                    photoToggleButton.setText("Add Clip");
                    photoToggleButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.btn_play_gray_small), null, null, null);
                    photoToggleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            videoClickFunction(index, (TextView) v);
                        }
                    });
                } else {
                    photoToggleButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Replaces the working list's contents rather than the list object, so references to
     * instructionStepsTemp held elsewhere see the result, then rebuilds the rows.
     */
    public void saveClipAction(List<InstructionStep> result) {
        instructionStepsTemp.clear();
        instructionStepsTemp.addAll(result);
        resetInstructionList();
    }

    public void cancelClipAction() {

    }

    /**
     * Counts a step if it has either a locally picked image or a server asset. Example: with 18
     * such steps, imageClickFunction refuses the next photo.
     */
    public int countInstructionImages() {
        int num = 0;
        for (InstructionStep instructionStep : instructionStepsTemp) {
            if (instructionStep.getImage() != null || instructionStep.getAsset() != null) {
                num++;
            }
        }
        return num;
    }


    // Image Action
    public void imageClickFunction(int index) {
        ((MainActivity)getActivity()).hideKeyboard(getView());

        // The limit is checked before the permission, so a full project gets the message even
        // without read access.
        if (countInstructionImages() >= MAX_INSTRUCTION_IMAGES) {
            DialogManager.getInstance().showMessage("Sorry, a maximum of " + MAX_INSTRUCTION_IMAGES + " instructions can contain photos.");
            return;
        }

        // Without read-external permission it asks for it and returns; the user has to tap again
        // after granting it.
        if (!((MainActivity)getActivity()).permissionReadExternal) {
            ((MainActivity)getActivity()).askForReadExternalPermission();
            return;
        }

        // Go to Album List Screen
        currentIndex = index;
        PhotoPickerAlbumsFragment photoPickerAlbumsFragment = new PhotoPickerAlbumsFragment();
        photoPickerAlbumsFragment.action = "SELECT_INSTRUCTION_PHOTO";
        NavigationManager.getInstance().add(photoPickerAlbumsFragment);
    }



    // Video intro click
    public void videoClickFunction(int index, TextView photoToggleButton) {
        ((MainActivity)getActivity()).hideKeyboard(getView());
        // Records the step and its button for later use before the clip editor opens.
        currentIndex = index;
        currentStepPhotoButton = photoToggleButton;

        ProjectCreateInstructionsEditClipFragment instructionsEditClipfragment = new ProjectCreateInstructionsEditClipFragment();
        // The editor gets the live working list and the step index, not a copy.
        instructionsEditClipfragment.setInstructionList(instructionStepsTemp, index);
        NavigationManager.getInstance().add(instructionsEditClipfragment);
    }


}
