/*
 * Drives a story submission form: it loads a locally saved story or starts a new one, binds each
 * form field to the shared static localStory as the user types, and fills two dropdowns from REST
 * calls. Create Video opens the timeline editor or the photo picker, and Submit runs validateForm,
 * then any pending video or cover-photo work through VideoFactory, then a terms dialog that starts
 * PublishingService over Wi-Fi only. Exactly one of phone or email is the active contact method,
 * kept by the tags on two checkbox buttons. Bottom-sheet dialogs handle save, leave, delete,
 * export and processing, all reached through showDialog.
 */
package com.obreria.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.obreria.android.local.models.LocalStory;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Message;
import com.obreria.android.rest.models.StoryCategory;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.LocalStoryManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.PublishingService;
import com.obreria.android.utilities.VideoFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form state lives in two places: the widgets and the static localStory, which the text watchers
 * update on every keystroke, so validation and saving read the story object rather than the
 * fields.
 */
public class SubmitYourStoryFragment extends BaseFragment {

    /**
     * Set by the constructor and cleared in onDestroy, so other screens and the dialog callbacks
     * can reach the live fragment; it is null before construction and after destruction.
     */
    static SubmitYourStoryFragment instance;
    public static SubmitYourStoryFragment getInstance() {
        return instance;
    }

    public SubmitYourStoryFragment() {
        instance = this;
    }

    FormTextField titleInput;
    FormMultilineTextField descriptionInput;
    FormTextField tagInput;
    FormTextField phoneInput;
    FormTextField emailInput;
    ImageButton phoneButton;
    ImageButton emailButton;

    FormDropDownField categoryButton;
    FormDropDownField ageRangeButton;

    FancyButton createVideoButton;
    FancyButton addCoverPhotoButton;
    SquareImageView coverPhotoView;

    FancyButton saveButton;
    FancyButton submitButton;

    /**
     * Only drives the "n/75" help text under the title; no code here truncates or rejects longer
     * input.
     */
    static final int TITLE_CHARACTER_LIMIT = 75;
    /**
     * Used the same way for the description's "n/1000" help text.
     */
    static final int OVERVIEW_CHARACTER_LIMIT = 1000;
    /**
     * Static, so every instance and every caller of getInstance() shares the one story being
     * edited; onCreateView replaces it each time the view is built.
     */
    public static LocalStory localStory;

    /**
     * True only between a successful validateForm in attemptToPublish and the next
     * attemptToPublish call; updateCoverPhoto(MediaItem) checks it to resume submission once a
     * cover photo arrives.
     */
    public boolean publishing = false;

    /**
     * Stays null unless another class assigns it; when set, save, delete and submit refresh its
     * header after changing the stored story.
     */
    SubmitYourStoryIntroFragment introFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read by setupToolBar as the toolbar heading.
        title = "Submit Your Story";
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_submit_your_story, container, false);
        ((MainActivity)getActivity()).hideNavigationBar(false);

        // Prepare "hint" text color
        textColorDefault = new EditText(getContext()).getTextColors().getDefaultColor();
        // Both colors are captured here, the default one from a throwaway EditText, before any
        // field is set up.
        textColorHint = ContextCompat.getColor(getContext(),R.color.cardview_shadow_start_color);

        // Shown only when a saved story exists; the new-story branch below hides it.
        FancyButton deleteStoryButton = view.findViewById(R.id.buttonProjectDelete);
        saveButton = view.findViewById(R.id.saveButton);
        submitButton = view.findViewById(R.id.submitButton);

        // Get our saved story, if any
        if ((localStory = LocalStoryManager.getInstance().getSavedLocalStory()) == null)
        {
            // No local story, so this is a new submit
            localStory = new LocalStory();
            // A new story has nothing stored yet, so the delete option is hidden.
            deleteStoryButton.setVisibility(View.GONE);
        }

        // Prepare form dropdowns
        categoryButton = view.findViewById(R.id.categoryInput);
        // Each dropdown is filled by an asynchronous request; until its response arrives no click
        // listener from this class is on the button.
        getCategories();
        ageRangeButton = view.findViewById(R.id.ageInput);
        getAges();

        // TIMELINE EDIT BUTTON AND COVER PHOTO
        createVideoButton = view.findViewById(R.id.createVideoButton);
        addCoverPhotoButton = view.findViewById(R.id.addCoverPhotoButton);
        coverPhotoView = view.findViewById(R.id.projectCoverPhotoView);

        // Runs before the cover button is hidden below, so its label may already say "Edit Cover
        // Photo" by the time updateCreateVideoButton reveals it.
        updateCoverPhoto();

        // Hidden by default; updateCreateVideoButton shows it again only when the story has at
        // least one clip.
        addCoverPhotoButton.setVisibility(View.GONE);
        createVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)getActivity()).hideKeyboard(v);
                // Without write permission the click only asks for it and stops; the user must tap
                // again after granting.
                if(!((MainActivity) getActivity()).permissionWriteExternal)
                {
                    ((MainActivity) getActivity()).askForWriteExternalPermission();
                    return;
                }

                // If there are clips on the timeline, go there...
                if (localStory.getCliplist().size() > 0)
                {
                    // A story that already has clips opens the timeline editor, handed the story's
                    // clip list through projectClipList.
                    ProjectCreateVideoTimelineFragment projectCreateVideoFragment = new ProjectCreateVideoTimelineFragment();
                    projectCreateVideoFragment.storyTimeline = true;
                    projectCreateVideoFragment.projectClipList = localStory.getCliplist();
                    NavigationManager.getInstance().add(projectCreateVideoFragment);
                }
                else // ...otherwise go to the photo picker
                {
                    // With no clips the user picks media first; the action string and
                    // storyTimeline flag tell the picker where the chosen items go.
                    PhotoPickerAlbumsFragment photoPickerAlbumsFragment = new PhotoPickerAlbumsFragment();
                    photoPickerAlbumsFragment.action = "ADD_MEDIA_TO_TIMELINE";
                    photoPickerAlbumsFragment.storyTimeline = true;
                    NavigationManager.getInstance().add(photoPickerAlbumsFragment);
                }

            }
        });

        // Sets the label, icon and cover-button visibility from the current clip list; callers can
        // run it again after clips change.
        updateCreateVideoButton();

        addCoverPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).hideKeyboard(v);
                // Cropping needs read permission; as with the video button, the first tap only
                // requests it.
                if(!((MainActivity) getActivity()).permissionReadExternal)
                {
                    ((MainActivity) getActivity()).askForReadExternalPermission();
                    return;
                }
                // The cropper receives the current cover photo (possibly null) and the story
                // itself, so the result can be written back to the same object.
                ImageCropFragment imageCropFragment = new ImageCropFragment();
                imageCropFragment.action = "CROP_COVER_PHOTO";
                imageCropFragment.imageToCrop = localStory.getCoverPhoto();
                imageCropFragment.getBitmaps = true;
                imageCropFragment.localStory = localStory;
                NavigationManager.getInstance().add(imageCropFragment);
            }
        });



        // TITLE INPUT
        titleInput = view.findViewById(R.id.titleInput);
        // Each keystroke clears the error mark, refreshes the counter and copies the text into the
        // story, so typing "Hello" shows 5/75 and sets the name to "Hello".
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                titleInput.hideError();
                titleInput.setHelp(String.valueOf(s.length()) + "/" + String.valueOf(TITLE_CHARACTER_LIMIT));
                localStory.setName(titleInput.getTextString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        titleInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Next key moves to the description; any other action falls through
                // to default handling by returning false.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    descriptionInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // Restoring the saved name through setText fires the watcher above, which also redraws the
        // counter.
        if (localStory.getName() != null) {
            titleInput.setText(localStory.getName());
        }


        // SYNOPSIS INPUT
        descriptionInput = view.findViewById(R.id.descriptionInput);
        // Same pattern as the title: clear error, update the "n/1000" counter, and mirror the text
        // into the story description.
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                descriptionInput.hideError();
                descriptionInput.setHelp(String.valueOf(s.length()) + "/" + String.valueOf(OVERVIEW_CHARACTER_LIMIT));
                localStory.setDescription(descriptionInput.getText().toString());
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        descriptionInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next on the description performs a click on the description field itself rather
                // than moving focus.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    descriptionInput.performClick();
                    return true;
                }
                return false;
            }
        });
        if (localStory.getDescription() != null) {
            descriptionInput.setText(localStory.getDescription());
        }


        // TAGS INPUT
        tagInput = view.findViewById(R.id.tagsInput);
        // Tags are re-split on every change, so the story always holds the list parsed from the
        // current text.
        tagInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tagInput.hideError();
                localStory.setTags(tagStringToList(s.toString()));
                // The log line rebuilds the string from the parsed list, showing the ", "
                // separated form.
                Log.d("TAG", tagListToString(localStory.getTags()));

            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Restoring joins the saved list back with ", ", which fires the watcher above and
        // re-parses it into an equal list.
        if (localStory.getTags() != null) {
            tagInput.setText(tagListToString(localStory.getTags()));
        }

        // PHONE INPUT
        phoneInput = view.findViewById(R.id.phoneInput);
        // Inserts dashes while the number is typed, building a form such as 555-123-4567.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneInput.hideError();
                String newtext = s.toString();
                // Append a dash after the area code and the exchange while typing forward
                if ( (s.length() == 3 || s.length() == 7) && count > before) {
                    newtext = newtext + "-";
                    // setText re-enters this watcher with a length of 4 or 8, which matches
                    // neither trigger, so the dash is added once and the calls do not loop.
                    phoneInput.setText(newtext);
                    phoneInput.setSelection(s.length()+1);
                }
                // The stored number keeps the dashes, so later length checks count them too.
                localStory.setPhoneNumber(newtext);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // EMAIL INPUT
        emailInput = view.findViewById(R.id.emailInput);
        // Email is copied into the story as typed; it is validated only in validateForm.
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailInput.hideError();
                localStory.setEmail(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // PHONE BUTTON
        phoneButton = view.findViewById(R.id.phoneButton);
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already-checked box does nothing, so the only way to switch methods
                // is to tap the other box.
                if (!phoneButton.getTag().equals("checked")) {
                    checkPhone();
                }
            }
        });

        // EMAIL BUTTON
        emailButton = view.findViewById(R.id.emailButton);
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!emailButton.getTag().equals("checked")) {
                    checkEmail();
                }
            }
        });


        // Every branch calls checkPhone or checkEmail, so both buttons carry a tag before any
        // click listener or validateForm reads it. A saved phone number wins over a saved email,
        // and with neither saved, email is selected by default.
        if (localStory.getPhoneNumber() != null && !localStory.getPhoneNumber().equals("")) {
            // The text is set before checkPhone, because checkPhone clears the email field, which
            // also empties the story's email through its watcher.
            phoneInput.setText(localStory.getFormattedPhoneNumber());
            checkPhone();
        } else if (localStory.getEmail() != null && !localStory.getEmail().equals("")) {
            emailInput.setText(localStory.getEmail());
            checkEmail();
        } else {
            checkEmail();
        }

        // SUBMIT/SAVE BUTTONS
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save opens the save sheet rather than saving directly, so the user picks between
                // saving, submitting and exporting.
                showDialog(getFragmentManager(), DIALOG_SAVE);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit runs the full validate, prepare and confirm sequence.
                attemptToPublish();
            }
        });


        // DELETE STORY BUTTON
        deleteStoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion always goes through a confirmation sheet.
                showDialog(getFragmentManager(), DIALOG_DELETE);
            }
        });

        return  view;
    }

    @Override
    public void setupToolBar() {
        // Attaches the toolbar controls for this form, where Cancel, Save and the hardware back
        // button each close the keyboard before acting.
        ToolBar.getInstance().showTitleText(title);
        ToolBar.getInstance().enableDefaultTrigger();
        ToolBar.getInstance().enableLeftNavCustom("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is checked because the toolbar callbacks may fire when the
                // fragment is not attached; the leave dialog is still requested in that case.
                if (getActivity() != null)
                    ((MainActivity)getActivity()).hideKeyboard(getView());
                showDialog(getFragmentManager(), DIALOG_LEAVE);
            }
        });

        ToolBar.getInstance().enableRightNavCustom("Save", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    ((MainActivity)getActivity()).hideKeyboard(getView());
                // The toolbar Save button reuses the form's save button so both open the same save
                // sheet.
                saveButton.performClick();
            }
        });

        // Hardware back is routed to the same leave confirmation as Cancel, rather than leaving
        // immediately.
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                if (getActivity() != null)
                    ((MainActivity)getActivity()).hideKeyboard(getView());
                showDialog(getFragmentManager(), DIALOG_LEAVE);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the static reference on destroy stops getInstance() from returning a destroyed
        // fragment.
        instance = null;
        super.onDestroy();
    }

    /**
     * Makes phone the active contact method: it checks the phone box, disables and dims the email
     * field, and clears its text.
     */
    private void checkPhone() {
        phoneButton.setTag("checked");
        phoneButton.setImageResource(R.drawable.checkbox_checked);
        emailButton.setTag("unchecked");
        emailButton.setImageResource(R.drawable.checkbox_unchecked);

        phoneInput.setEnabled(true);
        phoneInput.setAlpha(1.0f);
        emailInput.setEnabled(false);
        emailInput.setAlpha(0.5f);
        // Clearing the text fires the email watcher, which sets the story's email to "", so only
        // the chosen method keeps a value.
        emailInput.setText("");
    }

    /**
     * Mirror of checkPhone: email becomes active, and phone is disabled, dimmed and emptied.
     */
    private void checkEmail() {
        emailButton.setTag("checked");
        emailButton.setImageResource(R.drawable.checkbox_checked);
        phoneButton.setTag("unchecked");
        phoneButton.setImageResource(R.drawable.checkbox_unchecked);

        phoneInput.setEnabled(false);
        phoneInput.setAlpha(0.5f);
        emailInput.setEnabled(true);
        emailInput.setAlpha(1.0f);
        // Emptying the phone field fires its watcher, which stores "" as the story's phone number.
        phoneInput.setText("");
    }


    /**
     * Text and icon are reset to the create state on each call, then switched to the edit state
     * when the story has one or more clips; the same case also reveals the cover photo button.
     */
    public void updateCreateVideoButton() {
        createVideoButton.setText("Create Video");
        int iconResId = R.drawable.btn_add_white;
        if (localStory.getCliplist() != null && (localStory.getCliplist().size() > 0)) {
            createVideoButton.setText("Edit Video");
            addCoverPhotoButton.setVisibility(View.VISIBLE);
            iconResId = R.drawable.btn_edit_white;
        }

        createVideoButton.setIcon(iconResId);
    }


    /**
     * Shows the story's cover photo if one is set, otherwise the first still from the video when
     * clips exist; with neither, the view and the button labels are left untouched.
     */
    public void updateCoverPhoto() {
        boolean hasCoverPhoto = false;
        if (localStory.getCoverPhoto() != null) {
            coverPhotoView.setImageBitmap(localStory.getCoverPhoto().getSmallImage(getActivity().getContentResolver()));
            hasCoverPhoto = true;
        } else if (localStory.getCliplist() != null && (localStory.getCliplist().size() > 0)) {// Use a still from the video
            // Converts a 120 dp size to pixels: densityDpi over DENSITY_DEFAULT (160) gives the
            // scale, so a 480 dpi screen gives 3.0 and requests a 360 px still.
            float density = getContext().getResources().getDisplayMetrics().densityDpi;
            float dpi    = density / DisplayMetrics.DENSITY_DEFAULT;
            float size = 120;
            List<Bitmap> stills = localStory.getScaledVideoStillList(getContext(), 1, Math.round(size * dpi));
            // An empty still list leaves the view with no bitmap and hasCoverPhoto false, so the
            // button keeps its add label.
            Bitmap coverImage = stills.isEmpty() ? null : stills.get(0);
            coverPhotoView.setImageBitmap(coverImage);
            hasCoverPhoto = coverImage != null;
        }

        if (hasCoverPhoto) {
            coverPhotoView.setVisibility(View.VISIBLE);
            addCoverPhotoButton.setText("Edit Cover Photo");
            addCoverPhotoButton.setIcon(R.drawable.btn_edit_white);
        }
    }


    /**
     * Called with a newly chosen cover image; it stores and saves it on the story before updating
     * the preview.
     */
    public void updateCoverPhoto(MediaItem mediaItem) {

        // Set it on the story and save
        localStory.setCoverPhoto(mediaItem);
        localStory.save();

        coverPhotoView.setImageBitmap(mediaItem.getSmallImage(getActivity().getContentResolver()));

        // If a submission was in progress, publishing restarts from validation so the next step
        // can see the new cover photo.
        if (publishing) {
            attemptToPublish();
        }
    }


    /**
     * Category names in the same order as categoryList, so an array index is also a list index.
     */
    String[] categories;
    /**
     * Holds category ids, not indexes; the dialog converts between the two forms.
     */
    ArrayList<Integer> selectedCategories;
    List<StoryCategory> categoryList = new ArrayList<>();


    public void getCategories() {
        ObreriaRestClient.getService().getStoryCategories().enqueue(categoriesCallback);
    }


    /**
     * A non-null body replaces categoryList and rebuilds the popup; a null body, such as an error
     * status, shows the database error dialog instead.
     */
    Callback<List<StoryCategory>> categoriesCallback = new Callback<List<StoryCategory>>() {
        @Override
        public void onResponse(Call<List<StoryCategory>> call, Response<List<StoryCategory>> response) {
            if (response.body() != null) {
                Log.d("onResponse", response.body().toString());
                categoryList = response.body();
                buildCategoryPopup();
            }
            else
            {
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<List<StoryCategory>> call, Throwable t) {
            // Network failures are only logged; the category button then has no listener from this
            // class.
            Log.d("onFailure", t.getMessage());

        }
    };


    /**
     * Maps each id to its position in categoryList; an id not in the list maps to
     * Integer.MAX_VALUE.
     */
    List<Integer> indexesForCategoryIds(List<Integer> ids) {
        List<Integer> indexList = new ArrayList<>();
        for (int id : ids) {
            indexList.add(indexForCategoryId(id));
        }
        return indexList;
    }


    /**
     * Reverse mapping: each index is looked up in categoryList to get its id, so indexes must be
     * within the list.
     */
    List<Integer> idsForCategoryIndexes(List<Integer> indexes) {
        List<Integer> idList = new ArrayList<>();
        for (int i : indexes) {
            idList.add(categoryList.get(i).getId());
        }
        return idList;
    }


    /**
     * Copies the names into categories, then rebuilds selectedCategories from the story's saved
     * ids, dropping any id the server no longer lists.
     */
    public void buildCategoryPopup() {
        categories = new String[categoryList.size()];

        int index = 0;
        selectedCategories = new ArrayList<>();
        for (StoryCategory category : categoryList) {
            categories[index] = category.getName();
            index ++;
        }

        if (localStory.getCategories() != null) {
            for (int selectedCategoryId: localStory.getCategories()) {
                int selectedIndex = indexForCategoryId(selectedCategoryId);
                // Only known ids are kept, which ensures updateCategorySelectionText always finds
                // a valid index for every id it shows.
                if (selectedIndex != Integer.MAX_VALUE) {
                    selectedCategories.add(selectedCategoryId);
                }
            }
        }

        updateCategorySelectionText();

        // Opens a multi-select dialog limited to three choices, preselected with the indexes of
        // the currently chosen ids.
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryButton.hideError();
                categoryButton.requestFocus();
                ((MainActivity)getActivity()).hideKeyboard(v);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                final FormDropDownDialog dialog = new FormDropDownDialog();
                dialog.setTitle("Category");
                dialog.setOptions(categories);
                dialog.setMaxSelection(3);
                // The cast holds because indexesForCategoryIds always builds an ArrayList.
                dialog.setSelections((ArrayList<Integer>) indexesForCategoryIds(selectedCategories));
                dialog.setOnOptionSelected(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<Integer> indexes = dialog.getSelections();
                        // Sorting by index stores the ids in server list order rather than tap
                        // order; for example tapping the items at indexes 4 then 1 stores the ids
                        // of items 1 and 4.
                        Collections.sort(indexes);

                        selectedCategories = (ArrayList<Integer>) idsForCategoryIndexes(indexes);
                        // The story shares the same list object as selectedCategories.
                        localStory.setCategories(selectedCategories);


                        updateCategorySelectionText();
                    }
                });
                dialog.show(fragmentTransaction, "FormDropDownDialog");
            }
        });
        // The button is enabled only once categories have loaded.
        categoryButton.setEnabled(true);
    }



    /**
     * Shows the selected category names joined by ", "; an empty selection shows an empty field.
     */
    public void updateCategorySelectionText() {
        categoryButton.setText("");

        List<String> selectedCategoryNames = new ArrayList<>();
        for (int categoryId : selectedCategories) {
            selectedCategoryNames.add(categories[indexForCategoryId(categoryId)]);
        }
        categoryButton.setText(TextUtils.join(", ", selectedCategoryNames));
    }

    /**
     * Requests the list of age range labels; agesCallback fills the dropdown when it returns.
     */
    public void getAges() {
        ObreriaRestClient.getService().getAgeRanges().enqueue(agesCallback);
    }

    String[] ages;
    /**
     * Index into ageList, or -1 when nothing is selected or the saved label is not in the list.
     */
    int selectedAge = -1;
    List<String> ageList = new ArrayList<>();

    /**
     * Like categoriesCallback: a non-null body rebuilds the age popup, a null body shows the
     * database error.
     */
    Callback<List<String>> agesCallback = new Callback<List<String>>() {
        @Override
        public void onResponse(Call<List<String>> call, Response<List<String>> response) {
            if (response.body() != null) {
                Log.d("onResponse", response.body().toString());
                ageList = response.body();
                buildAgePopup();
            }
            else
            {
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<List<String>> call, Throwable t) {
            Log.d("onFailure", t.getMessage());
        }
    };

    /**
     * Copies the labels into ages, then restores the saved selection by matching the story's label
     * text against the list.
     */
    public void buildAgePopup() {
        ages = new String[ageList.size()];

        int index = 0;
        for (String age : ageList) {
            ages[index] = age;
            index ++;
        }

        if (localStory.getAgeRange() != null) {
            // indexOf returns -1 when the saved label is no longer offered, and the field then
            // stays blank.
            selectedAge = ageList.indexOf(localStory.getAgeRange());
            if (selectedAge >= 0) {
                updateAgeSelectionText(ages[selectedAge]);
            }
        }

        ageRangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageRangeButton.hideError();
                ageRangeButton.requestFocus();
                ((MainActivity)getActivity()).hideKeyboard(v);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                final FormDropDownDialog dialog = new FormDropDownDialog();
                dialog.setTitle("Age Range");
                dialog.setOptions(ages);
                // The dialog is preselected only when there is a current choice.
                if (selectedAge >= 0) {
                    ArrayList<Integer> sel = new ArrayList<>();
                    sel.add(selectedAge);
                    dialog.setSelections(sel);
                }
                dialog.setOnOptionSelected(new Runnable() {
                    @Override
                    public void run() {
                        // A negative selection stores an empty string, which validateForm treats
                        // the same as no age range.
                        selectedAge = dialog.getSelection();
                        String selectedAgeString = "";
                        if (selectedAge >= 0) {
                            selectedAgeString = ageList.get(selectedAge);
                        }

                        localStory.setAgeRange(selectedAgeString);

                        updateAgeSelectionText(selectedAgeString);
                    }
                });
                dialog.show(fragmentTransaction, "FormDropDownDialog");
            }
        });
    }

    /**
     * Linear scan of categoryList by id; Integer.MAX_VALUE marks an id that is not present.
     */
    int indexForCategoryId(int id) {
        for (int i = 0; i < categoryList.size(); i++) {
            if (categoryList.get(i).getId() == id)
                return i;
        }
        return Integer.MAX_VALUE;
    }


    public void updateAgeSelectionText(String ageText) {
        ageRangeButton.setText(ageText);
    }



    /**
     * Splits on commas and any whitespace around them, so "a , b,c" gives [a, b, c]; whitespace at
     * the very start or end of the text is kept, trailing empty pieces are dropped ("a," gives
     * [a]), and an empty string gives a list with one empty tag.
     */
    public List<String> tagStringToList(String s) {
        return new ArrayList<String>(Arrays.asList(s.split("\\s*,\\s*")));
    }

    /**
     * Joins tags with ", " and no trailing separator, so [a, b] becomes "a, b"; a null list gives
     * "".
     */
    public String tagListToString(List<String> tagList) {
        String tagString = "";
        if (tagList == null) return "";
        for (int i = 0; i < tagList.size(); i++) {
            String tag = tagList.get(i);
            tagString = tagString.concat(tag);
            if (i != tagList.size() - 1) {
                tagString = tagString.concat(", ");
            }
        }
        return tagString;
    }


    int textColorDefault = -1;
    int textColorHint = -1;

    /**
     * Checks every required field, marking each failing one with an error, but moves focus only to
     * the first failure; the video check runs only after every other check has passed.
     */
    public Boolean validateForm() {
        // Focus is dropped first, so after validation the only field holding focus is the first
        // invalid one, if any.
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
        }

        Boolean testPassed = true;

        // Title
        if (localStory.getName() == null || localStory.getName().isEmpty()) {
            titleInput.showError();
            if (testPassed) {
                testPassed = false;
                titleInput.requestFocusFromTouch();
            }
        }

        // Description
        if (localStory.getDescription() == null || localStory.getDescription().isEmpty()) {
            descriptionInput.showError();
            if (testPassed) {
                testPassed = false;
                descriptionInput.requestFocusFromTouch();
            }
        }

        // Categories
        if (localStory.getCategories() == null || localStory.getCategories().size() == 0) {
            categoryButton.showError();
            if (testPassed) {
                testPassed = false;
                categoryButton.requestFocusFromTouch();
            }
        }


        // Age Range
        if (localStory.getAgeRange() == null || localStory.getAgeRange().length() == 0) {
            ageRangeButton.showError();
            if (testPassed) {
                testPassed = false;
                ageRangeButton.requestFocusFromTouch();
            }
        }

        // Phone Button
        if (phoneButton.getTag().equals("checked")) {
            // Phone is required only when its box is checked; the minimum of 10 counts the
            // inserted dashes as characters.
            if (localStory.getPhoneNumber() == null || localStory.getPhoneNumber().length() < 10) {
                phoneInput.showError();
                if (testPassed) {
                    testPassed = false;
                    phoneButton.requestFocusFromTouch();
                }
            }
        }

        // Email Button
        if (emailButton.getTag().equals("checked")) {
            if (localStory.getEmail() == null || !localStory.getEmail().contains("@") || !localStory.getEmail().contains(".")) {
                emailInput.showError();
                if (testPassed) {
                    testPassed = false;
                    emailButton.requestFocusFromTouch();
                }
            }
        }

        // Video pane
        if (localStory.getCliplist().size() == 0 && testPassed) {
            testPassed = false;
            createVideoButton.requestFocusFromTouch();

            // Show dialog
            showNoVideoDialog();
        }

        return testPassed;
    }


    /**
     * Resets publishing, validates, then takes one step: join clips if the video needs rebuilding,
     * otherwise generate a cover photo if the story has clips but no cover, otherwise show the
     * terms dialog. updateCoverPhoto(MediaItem) re-enters this method while publishing is true.
     */
    public void attemptToPublish() {
        publishing = false;
        if (validateForm()) {
            publishing = true;

            // A dirty video is rebuilt first with a progress display; the cover photo branch is
            // not reached on this call.
            if (localStory.isVideoDirty()) {
                VideoFactory videoFactory = new VideoFactory();
                videoFactory.displayProgress = true;
                videoFactory.joinClips(getActivity(), getContext(), localStory);
            } else if (localStory.getCoverPhoto() == null && (localStory.getCliplist().size() > 0)) {
                VideoFactory videoFactory = new VideoFactory();
                videoFactory.setStory(localStory);
                videoFactory.displayProgress = true;
                videoFactory.generateCoverPhoto(getActivity(), getContext(), localStory.getVideo());
            } else {
                // Everything is ready, so the user is asked to accept the submission terms.
                showDialog(getFragmentManager(), DIALOG_SAVE2);
            }
        }
    }


    /**
     * Dialog type codes passed to showDialog; each value is distinct and also forms the tag
     * "dialog" plus its number.
     */
    private static final int DIALOG_LEAVE = 2;
    private static final int DIALOG_SAVE = 1;
    private static final int DIALOG_SAVE2 = 6;
    private static final int DIALOG_PROCESSING = 3;
    private static final int DIALOG_EXPORTING = 5;
    private static final int DIALOG_DELETE = 4;



    /**
     * Dispatches a dialog type to its show method; a null fragment manager shows nothing, and an
     * unknown type matches no case and shows nothing.
     */
    public void showDialog(FragmentManager fragmentManager, int dialogType) {

        String dialogName = "dialog" + String.valueOf(dialogType);
        if (fragmentManager != null) {
            FragmentTransaction transactionFragManager = fragmentManager.beginTransaction();
            Fragment dialog = fragmentManager.findFragmentByTag(dialogName);
            if (dialog != null) {
                transactionFragManager.remove(dialog);
            }
            transactionFragManager.addToBackStack(null);

            switch (dialogType) {
                case DIALOG_LEAVE:
                    showLeaveDialog();
                    break;
                case DIALOG_SAVE:
                    showSaveDialog();
                    break;
                case DIALOG_PROCESSING:
                    showProcessingDialog();
                    break;
                case DIALOG_EXPORTING:
                    showExportDialog();
                    break;
                case DIALOG_DELETE:
                    showDeleteDialog();
                    break;
                case DIALOG_SAVE2:
                    showSaveDialog2();
                    break;

            }
        }
    }

    public void showDeleteDialog() {
        // Dialogs take their context from the static instance.
        final BottomSheetDialog builderDelete = new BottomSheetDialog(getInstance().getContext());
        builderDelete.enableTitle("Delete");
        builderDelete.addContentTextView("Are you sure you want to delete your story? This action CAN NOT be undone.",
                14,
                R.color.primary,
                16,
                16,
                16,
                8,
                null
        );
        builderDelete.addContentPrimaryButton("Don't Delete",
                16,
                8,
                16,
                4,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builderDelete.dismiss();
                    }
                });
        builderDelete.addContentSecondaryButton("Delete Story",
                16,
                4,
                16,
                16,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the saved story, refreshes the intro header if one is linked,
                        // and pops this screen off the back stack.
                        LocalStoryManager.getInstance().deleteLocalStory();
                        builderDelete.dismiss();
                        if (instance.introFragment != null) {
                            instance.introFragment.updateHeaderVisibility();
                        }
                        getFragmentManager().popBackStack();

                    }
                });
        builderDelete.show();
    }



    /**
     * Offers four choices: save and leave, save and submit, export the video, or cancel.
     */
    public void showSaveDialog() {

        final BottomSheetDialog builder = new BottomSheetDialog(getInstance().getContext());
        builder.enableTitle("Save");
        builder.addContentPrimaryButton("Save For Later",
                16,
                8,
                16,
                4,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the story before leaving, then refreshes the intro header and
                        // profile tabs so they reflect the stored draft.
                        localStory.save();
                        builder.dismiss();
                        if (instance.introFragment != null) {
                            instance.introFragment.updateHeaderVisibility();
                        }
                        getFragmentManager().popBackStack();

                        if (ProfileFragment.getInstance() != null)
                            ProfileFragment.getInstance().resetTabs();
                    }
                });
        builder.addContentPrimaryButton("Save & Submit",
                16,
                4,
                16,
                4,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        // Goes through attemptToPublish, so validation and any video or cover
                        // preparation happen before the terms dialog.
                        instance.attemptToPublish();
                    }
                });
        builder.addContentPrimaryButton("Export Video",
                16,
                4,
                16,
                4,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clips are joined only when there are any; the export notice is shown
                        // either way.
                        if (localStory.getCliplist().size() > 0) {
                            VideoFactory videoFactory = new VideoFactory();
                            videoFactory.joinClips(getActivity(), getContext(), localStory);
                        }
                        builder.dismiss();
                        showExportDialog();
                        localStory.getEventInfo();
                    }
                });
        builder.addContentSecondaryButton("Cancel",
                16,
                4,
                16,
                16,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Shows the processing notice text with a single Ok button that only closes the sheet.
     */
    public void showProcessingDialog() {
        final BottomSheetDialog builderProcessing = new BottomSheetDialog(getInstance().getContext());
        builderProcessing.setContentBackground(R.color.white);
        String textProcessing = getInstance().getString(R.string.projects_save_processing);
        builderProcessing.addContentTextView(textProcessing,
                14,
                R.color.primary,
                16,
                16,
                16,
                16,
                null
        );
        builderProcessing.addContentPrimaryButton(
                "Ok",
                16,
                0,
                16,
                16,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builderProcessing.dismiss();
                    }
                });
        builderProcessing.show();
    }

    /**
     * Same layout as the processing sheet, with the export notice text.
     */
    public void showExportDialog() {
        final BottomSheetDialog builderExporting = new BottomSheetDialog(getInstance().getContext());
        builderExporting.setContentBackground(R.color.white);
        String textProcessing = getInstance().getString(R.string.projects_export_processing);
        builderExporting.addContentTextView(textProcessing,
                14,
                R.color.primary,
                16,
                16,
                16,
                16,
                null
        );
        builderExporting.addContentPrimaryButton(
                "Ok",
                16,
                0,
                16,
                16,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builderExporting.dismiss();
                    }
                });
        builderExporting.show();
    }

    /**
     * Yes pops this screen without saving; No just closes the sheet.
     */
    public void showLeaveDialog() {
        final BottomSheetDialog builder = new BottomSheetDialog(getInstance().getContext());
        builder.enableTitle("Are you sure you want to leave?");
        builder.addContentPrimaryButton("Yes",
                16,
                8,
                16,
                4,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        getFragmentManager().popBackStack();
                    }
                });
        builder.addContentSecondaryButton("No",
                16,
                4,
                16,
                16,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Shown by validateForm when the story has no clips.
     */
    public void showNoVideoDialog() {
        final BottomSheetDialog builder = new BottomSheetDialog(getInstance().getContext());
        builder.setContentBackground(R.color.white);
        builder.addContentTextView("Looks like you haven’t created a video yet!", 14, R.color.primary, 16, 16, 16, 16, null);
        builder.addContentPrimaryButton("Close", 16, 0, 16, 16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Shows the submission terms; Submit starts publishing only over a connected Wi-Fi network and
     * otherwise shows a message asking the user to connect.
     */
    public void showSaveDialog2() {
        final BottomSheetDialog builder = new BottomSheetDialog(getInstance().getContext());
        builder.addContentTextViewDemi("By submitting this story, you agree to the following:",
                22,
                R.color.primaryDark,
                24,
                16,
                24,
                8,
                null).setGravity(Gravity.CENTER);
        builder.addContentTextView("You grant the Company the right to edit, copy, display, publish and distribute any materials made available on the app by you. By submitting material to us, or making materials available on the app, you irrevocably waive your, or warrant that the owner of such material has waived his or her, moral rights in the materials.", 14, R.color.primary, 24, 0, 24, 24, null).setGravity(Gravity.CENTER);
        builder.addContentPrimaryButton("Submit",
                16,
                0,
                16,
                4,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActiveNetworkInfo can return null with no network, so the check below
                        // tests for null before reading its state and type.
                        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

                        // Publishing is only allowed over Wi-Fi
                        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {


                            // Publishing starts before the story is stored under
                            // LAST_STORY_PUBLISHED and the thank-you message is written.
                            instance.startPublishing();

                            PreferencesManager.getInstance().putObject("LAST_STORY_PUBLISHED", localStory);

                            // Add our new message to persistent storage
                            Message message = new Message();
                            // Id and timestamps are whole seconds since the epoch (milliseconds
                            // divided by 1000, truncated), so two messages made within the same
                            // second get the same id.
                            message.setId((int) (System.currentTimeMillis() / 1000));
                            message.setTitle("Thank you for submitting your story!");
                            message.setMessage("Thank you for submitting your story! If we choose to feature your video in the app, you’ll be the first to know, so keep an eye on your notifications.");
                            message.setStartDate((int) (System.currentTimeMillis() / 1000));
                            message.setCreatedAt((int) (System.currentTimeMillis() / 1000));
                            message.setUpdatedAt((int) (System.currentTimeMillis() / 1000));
                            PreferencesManager.getInstance().saveMessage(message);
                            // The badge count is read and written back one higher, so each
                            // submission adds one unread message.
                            PreferencesManager.getInstance().setMessagesBadgeNumber(PreferencesManager.getInstance().getMessagesBadgeNumber() + 1);

                            builder.dismiss();
                            if (instance.introFragment != null) {
                                instance.introFragment.updateHeaderVisibility();
                            }
                            getFragmentManager().popBackStack();

                            DialogManager.getInstance().showMessage("Thank you for submitting your story! If we choose to feature your video in the app, you’ll be the first to know, so keep an eye on your notifications.");
                        } else {
                            DialogManager.getInstance().showMessage("It looks like you're not connecting to a Wifi network. Please connect to a Wifi network and try publishing your project again.");
                        }
                    }
                });
        builder.addContentSecondaryButton("Cancel",
                16,
                4,
                16,
                16,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
        builder.show();
    }







    /**
     * Collects event info, saves the story, and starts PublishingService with the result of
     * localStory.copy() as the "localStory" extra.
     */
    public void startPublishing() {
        localStory.getEventInfo();
        Intent intent = new Intent(getActivity(), PublishingService.class);
        // The save comes before the extra is built, so the stored story and the one handed to the
        // service match.
        localStory.save();
        intent.putExtra("localStory", localStory.copy());
        getActivity().startService(intent);
    }



}
