/*
 * Collects a product review and submits it through BazaarVoiceManager. The review holds an overall
 * star rating, title and body text, up to six captioned photos, a recommendation, nickname,
 * location and email, quality and value star ratings, an optional sweepstakes opt-in and a skill
 * level. onCreateView binds the views and wires the listeners, and each listener writes the user's
 * choice into a fragment field that submitForm later reads. submitForm runs validateForm first and
 * calls the manager only when it returns true; on success it leaves through exitListener and shows
 * a thank-you message. Photos arrive from a picker callback into the shared photos list, which the
 * nested adapter and view holder display, caption and remove.
 */
package com.obreria.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bazaarvoice.bvandroidsdk.ConversationsResponse;
import com.bazaarvoice.bvandroidsdk.ConversationsSubmissionCallback;
import com.bazaarvoice.bvandroidsdk.ConversationsSubmissionException;
import com.obreria.android.custom.BottomSheetDialog;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.TextViewLinkHandler;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.Caption;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.BazaarVoiceManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Review form screen; productID and productName are expected to be set by the caller before the
 * fragment is shown, because productID is sent with the submission.
 */
public class WriteReviewFragment extends BaseFragment {

    /**
     * Indexed by a star's zero-based tag, so tag 2 gives "Three" and the label becomes "Three
     * Stars".
     */
    final private static String[] starNames = new String[] {"One", "Two", "Three", "Four", "Five"};

    private ScrollView scrollView;

    private TextView ratingTextView;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private TextView ratingValueTextView;

    private FormTextField titleFormField;
    private FormMultilineTextField reviewFormField;

    private TextView writingGuidelinesButton;
    private RecyclerView photoRecyclerView;
    private LinearLayout addPhotoLayout;
    private FancyButton addPhotoButton;
    private TextView photoGuidelinesButton;

    private FancyButton recommendYesButton;
    private FancyButton recommendNoButton;

        private FormTextField nicknameFormField;
    private FormTextField locationFormField;
    private FormTextField emailFormField;
    private ImageView qualityStar1;
    private ImageView qualityStar2;
    private ImageView qualityStar3;
    private ImageView qualityStar4;
    private ImageView qualityStar5;
    private TextView qualityValueTextView;
    private ImageView valueStar1;
    private ImageView valueStar2;
    private ImageView valueStar3;
    private ImageView valueStar4;
    private ImageView valueStar5;
    private TextView valueValueTextView;

    private LinearLayout sweepstakesContainer;
    private TextView sweepstakesTextView;
    private FancyButton sweepstakesYesButton;
    private FancyButton sweepstakesNoButton;

    private FormDropDownField skillLevelFormField;
    private FancyButton submitButton;

    /**
     * Stays null until a main star is tapped, then holds 1 to 5; validateForm rejects the form
     * while it is null.
     */
    Integer rating;
    /**
     * Stays null until one of the recommend buttons is tapped, and is passed to submitReview as it
     * is.
     */
    Boolean recommended;
    /**
     * Stays null until a sweepstakes button is tapped, then holds "True" or "No"; it is checked
     * only when sweepstakesRequired is true.
     */
    String sweepstakesOptIn;
    /**
     * Read in onCreateView to hide the sweepstakes section and in validateForm, so it must be set
     * before the view is created to affect what is shown.
     */
    Boolean sweepstakesRequired = false;
    /**
     * -1 means the quality stars were never tapped; otherwise 1 to 5. Both this and valueRating go
     * to submitReview unchanged.
     */
    int qualityRating = -1;
    int valueRating = -1;
    /**
     * Index into skillLevels, or -1 for no choice; it is also fed back to the dropdown dialog as
     * its preselection.
     */
    int selectedSkillLevel = -1;
    /**
     * Shared by addPhotoLayout, the adapter and each view holder's remove button, and handed whole
     * to submitReview.
     */
    ArrayList<MediaItem> photos = new ArrayList<>();
    AddReviewPhotoAdapter photoAdapter = new AddReviewPhotoAdapter();
    String[] skillLevels;

    /**
     * Applied to the title, review, nickname, email and every photo caption field.
     */
    private InputFilter[] inputFilters = new InputFilter[] {
        new OCAPIUtils.ExcludeEmojiFilter()
    };

    /**
     * Colours used to flag a missing answer in red and restore the label to black once the user
     * answers; loaded in onCreateView.
     */
    private int red, black;
    private Drawable filled, empty;
    private LoaderGif progressBar;
    /**
     * When the photo count reaches this value the add-photo row is hidden, and it reappears when a
     * photo is removed.
     */
    private static final int MAX_PHOTOS = 6;

    String productID, productName;

    /**
     * Built on first use by getBottomSheetDialog and then reused for later taps.
     */
    BottomSheetDialog writingDialog, photoDialog;

    /**
     * Both the close button and the hardware back button ask for confirmation, which leads to
     * exitListener. The main navigation bar hidden here is shown again by exitListener.
     */
    @Override
    public void setupToolBar() {
        ToolBar.getInstance().disableLeftNav();

        ToolBar.getInstance().showTitleText(title);

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.x_close_gray);
        ToolBar.getInstance().enableRightNavCustom(drawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showExitDialog(exitListener);
            }
        });

        ((MainActivity) getActivity()).hideNavigationBar(true);
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                DialogManager.getInstance().showExitDialog(exitListener);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the view exists so setupToolBar can show it.
        title = "Write a Review";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_write_review, container, false);

        // Loaded once here because starClicked and validateForm reuse these drawables and colours
        // on every tap.
        filled = ContextCompat.getDrawable(getContext(), R.drawable.star_reviews_filled);
        empty = ContextCompat.getDrawable(getContext(), R.drawable.star_reviews_empty);
        red = ContextCompat.getColor(getContext(), R.color.primaryRed);
        black = ContextCompat.getColor(getContext(), R.color.primaryDark);
        progressBar = new LoaderGif(getContext());

        scrollView =  view.findViewById(R.id.scrollView);

        ratingTextView = view.findViewById(R.id.ratingTextView);
        star1 = view.findViewById(R.id.star1);
        star2 = view.findViewById(R.id.star2);
        star3 = view.findViewById(R.id.star3);
        star4 = view.findViewById(R.id.star4);
        star5 = view.findViewById(R.id.star5);
        ratingValueTextView = view.findViewById(R.id.ratingValueTextView);

        titleFormField =  view.findViewById(R.id.titleFormField);
        reviewFormField =  view.findViewById(R.id.reviewFormField);
        writingGuidelinesButton = view.findViewById(R.id.writingGuidelinesButton);
        photoRecyclerView = view.findViewById(R.id.photoRecyclerView);
        addPhotoLayout = view.findViewById(R.id.addPhotoLayout);
        addPhotoButton = view.findViewById(R.id.addPhotoButton);
        photoGuidelinesButton = view.findViewById(R.id.photoGuidelinesButton);

        recommendYesButton = view.findViewById(R.id.recommendYesButton);
        recommendNoButton = view.findViewById(R.id.recommendNoButton);
            nicknameFormField = view.findViewById(R.id.nicknameFormField);
        locationFormField = view.findViewById(R.id.locationFormField);
            emailFormField = view.findViewById(R.id.emailFormField);
        qualityStar1 = view.findViewById(R.id.qualityStar1);
        qualityStar2 = view.findViewById(R.id.qualityStar2);
        qualityStar3 = view.findViewById(R.id.qualityStar3);
        qualityStar4 = view.findViewById(R.id.qualityStar4);
        qualityStar5 = view.findViewById(R.id.qualityStar5);
        qualityValueTextView = view.findViewById(R.id.qualityValueTextView);
        valueStar1 = view.findViewById(R.id.valueStar1);
        valueStar2 = view.findViewById(R.id.valueStar2);
        valueStar3 = view.findViewById(R.id.valueStar3);
        valueStar4 = view.findViewById(R.id.valueStar4);
        valueStar5 = view.findViewById(R.id.valueStar5);
        valueValueTextView = view.findViewById(R.id.valueValueTextView);

        sweepstakesContainer = view.findViewById(R.id.sweepstakesContainer);
        sweepstakesTextView = view.findViewById(R.id.sweepstakesTextView);
        sweepstakesYesButton = view.findViewById(R.id.sweepstakesYesButton);
        sweepstakesNoButton = view.findViewById(R.id.sweepstakesNoButton);

        skillLevelFormField = view.findViewById(R.id.skillLevelFormField);
        submitButton = view.findViewById(R.id.submitButton);

        titleFormField.requestFocusWithHint(scrollView);
        reviewFormField.requestFocusWithHint(scrollView);
        nicknameFormField.requestFocusWithHint(scrollView);

        // Photos are stacked vertically, one row per picked image with its caption box.
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        photoRecyclerView.setAdapter(photoAdapter);

        titleFormField.setFilters(inputFilters);
        reviewFormField.setFilters(inputFilters);
        nicknameFormField.setFilters(inputFilters);
        emailFormField.setFilters(inputFilters);

        // Prefills the email for signed-in users; the field remains editable and is still
        // validated.
        if (AccountManager.getInstance().isSignedIn())
            emailFormField.setText(AccountManager.getInstance().getApiUser().getEmail());

        writingGuidelinesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWritingGuidelines();
            }
        });

        photoGuidelinesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoGuidelines();
            }
        });

        titleFormField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                titleFormField.hideError();

                // Shows a running count such as "12/50"; the 50 is only displayed here, not
                // enforced by this listener.
                titleFormField.setHelp(String.valueOf(s.length()) + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The body hint is shown in red and stays visible until the text reaches 50 characters.
        reviewFormField.setHintColor(FormMultilineTextField.red);
        reviewFormField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                reviewFormField.hideError();

                // With 49 characters the hint stays; at 50 it hides. This matches the 50-character
                // minimum checked in validateForm.
                if (s.length() > 49)
                    reviewFormField.hideHint();
                else
                    reviewFormField.showHint();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nicknameFormField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nicknameFormField.hideError();

                // Shows a running count such as "7/25"; the 4-character minimum is checked only at
                // submit time.
                nicknameFormField.setHelp(String.valueOf(s.length()) + "/25");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // All five main stars share one listener, which tells them apart by each view's tag.
        star1.setOnClickListener(starClickListener);
        star2.setOnClickListener(starClickListener);
        star3.setOnClickListener(starClickListener);
        star4.setOnClickListener(starClickListener);
        star5.setOnClickListener(starClickListener);

        qualityStar1.setOnClickListener(qualityStarClickListener);
        qualityStar2.setOnClickListener(qualityStarClickListener);
        qualityStar3.setOnClickListener(qualityStarClickListener);
        qualityStar4.setOnClickListener(qualityStarClickListener);
        qualityStar5.setOnClickListener(qualityStarClickListener);

        valueStar1.setOnClickListener(valueStarClickListener);
        valueStar2.setOnClickListener(valueStarClickListener);
        valueStar3.setOnClickListener(valueStarClickListener);
        valueStar4.setOnClickListener(valueStarClickListener);
        valueStar5.setOnClickListener(valueStarClickListener);

        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // We need to close the soft keyboard
                ToolBar.getInstance().hideKeyboard();

                // Without read permission this only asks for it and opens no picker, so the user
                // must tap again after granting.
                if (!((MainActivity) getActivity()).permissionReadExternal) {
                    ((MainActivity) getActivity()).askForReadExternalPermission();
                }
                else {
                    // Create a photo picker fragment
                    PhotoPickerAlbumsFragment fragment = new PhotoPickerAlbumsFragment();
                    fragment.action = "ADD_REVIEW_PHOTO";
                    fragment.onPhotoSelectedListener = new PhotoPickerAlbumsFragment.OnPhotoSelectedListener() {
                        @Override
                        public void onPhotoSelected(final MediaItem photo) {
                            // The result is posted to the UI thread because addPhotoLayout changes
                            // views and notifies the adapter.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    addPhotoLayout(photo);
                                }
                            });
                        }
                    };
                    NavigationManager.getInstance().add(fragment);
                }
            }
        });

        recommendYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two recommend buttons act as a pair: the tapped one is drawn inverted as
                // selected and the other is reset.
                recommendYesButton.setInverted(true);
                recommendNoButton.setInverted(false);
                recommended = true;
            }
        });

        recommendNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendNoButton.setInverted(true);
                recommendYesButton.setInverted(false);
                recommended = false;
            }
        });

        // The section stays in the layout but takes no space when no opt-in is required.
        if (!sweepstakesRequired) {
            sweepstakesContainer.setVisibility(View.GONE);
        }

        sweepstakesYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answering clears the red label set by validateForm.
                sweepstakesTextView.setTextColor(black);
                sweepstakesYesButton.setInverted(true);
                sweepstakesNoButton.setInverted(false);
                // These exact strings, "True" here and "No" below, are what submitReview receives.
                sweepstakesOptIn = "True";
            }
        });

        sweepstakesNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sweepstakesTextView.setTextColor(black);
                sweepstakesNoButton.setInverted(true);
                sweepstakesYesButton.setInverted(false);
                sweepstakesOptIn = "No";
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        buildSkillLevelPopup();

        return view;
    }

    /**
     * Gives the photo a list holding one empty Caption, because the view holder reads and writes
     * caption index 0. The list is then shown, and adding the sixth photo makes the size equal
     * MAX_PHOTOS and hides the add row.
     */
    void addPhotoLayout(MediaItem photo) {

        ArrayList<Caption> photoCaptions = new ArrayList<>();
        photoCaptions.add(new Caption());
        photo.setCaptionList(photoCaptions);

        photos.add(photo);
        photoAdapter.notifyDataSetChanged();
        photoRecyclerView.setVisibility(View.VISIBLE);

        if (photos.size() ==  MAX_PHOTOS)
            addPhotoLayout.setVisibility(View.GONE);
    }

    /**
     * Runs every check without stopping early, so all failing fields show their errors at once;
     * any failure makes it return false. Because the rating check runs last, its scroll to the top
     * replaces the scroll to the sweepstakes label when both fail.
     */
    boolean validateForm() {
        boolean valid = true;

        if (sweepstakesRequired && sweepstakesOptIn == null) {
            sweepstakesTextView.setTextColor(red);
            int y = (int) sweepstakesTextView.getY();
            scrollView.scrollTo(0, y);
            valid = false;
        }

        // An empty email also fails the pattern check below, whose setError replaces this blank
        // message with "Invalid email address".
        if (emailFormField.getTextString().length() == 0) {
            emailFormField.setError("");
            emailFormField.showError();
            valid = false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(emailFormField.getText()).matches()) {
            emailFormField.setError("Invalid email address");
            emailFormField.showError();
            valid = false;
        }

        if (nicknameFormField.getTextString().length() == 0) {
            nicknameFormField.setError("");
            nicknameFormField.showError();
            valid = false;
        }
        // An empty nickname also lands here, so "4 character minimum" is the message shown; "abc"
        // fails and "abcd" passes.
        if (nicknameFormField.getTextString().length() < 4) {
            nicknameFormField.setError("4 character minimum");
            nicknameFormField.showError();
            valid = false;
        }

        // A body of 1 to 49 characters fails; an empty body passes this check and is handled
        // together with the title below.
        if (reviewFormField.getText().length() > 0 && reviewFormField.getText().length() < 50) {
            reviewFormField.showError();
            reviewFormField.showHint();
            valid = false;
        }

        // Any non-blank title makes a body of at least 50 characters mandatory. For example, title
        // "Great" with an empty body fails.
        if (titleFormField.getTextString().trim().length() > 0 && reviewFormField.getText().length() < 50) {
            reviewFormField.showError();
            reviewFormField.showHint();
            valid = false;
        }

        // A body of 50 or more characters requires a title. This uses the untrimmed title length,
        // while the check above trims.
        if (titleFormField.getTextString().length() == 0 && reviewFormField.getText().length() >= 50) {
            titleFormField.showError();
            valid = false;
        }

        // The overall rating is the only answer that is always mandatory.
        if (rating == null) {
            ratingTextView.setTextColor(red);
            // Set focus on the rating label so the error is visible
            ratingTextView.requestFocus();
            // Scroll to top
            scrollView.scrollTo(0, 0);
            valid = false;
        }
        return valid;
    }

    /**
     * Submits only after validation passes. The progress loader is dismissed in both the success
     * and failure callbacks, so it never stays up after a reply.
     */
    void submitForm() {

        if (validateForm()) {

            progressBar.show();

            // Skill level is sent as the displayed text, which is empty when nothing was chosen.
            // The -1 ratings and a null recommendation are passed as they are.
            BazaarVoiceManager.getInstance().submitReview(
                    productID,
                    rating,
                    emailFormField.getTextString(),
                    nicknameFormField.getTextString(),
                    skillLevelFormField.getTextString(),
                    titleFormField.getTextString(),
                    reviewFormField.getText().toString(),
                    recommended,
                    locationFormField.getTextString(),
                    qualityRating,
                    valueRating,
                    sweepstakesOptIn,
                    photos,
                    new ConversationsSubmissionCallback() {
                        @Override
                        public void onSuccess(ConversationsResponse conversationsResponse) {
                            // rating is non-null here, since validateForm had to pass before the
                            // submission was sent.
                            Map<String, String> data = new HashMap<>();
                            data.put("c_productId", productID);
                            data.put("c_productName", productName);
                            data.put("c_starRating", rating.toString());

                            progressBar.dismiss();
                            // Called with a null view, which exitListener ignores; it restores the
                            // navigation bar and pops this fragment before the thank-you message
                            // appears.
                            exitListener.onClick(null);
                            DialogManager.getInstance().showMessageBottom(null, "Thank you for submitting a review! Your review is being moderated and may take up to a few days to appear.", "Okay", false, 0, false, null);
                        }

                        @Override
                        public void onFailure(ConversationsSubmissionException e) {
                            progressBar.dismiss();
                            // The form is left intact on failure, so the user can retry with the
                            // same answers.
                            DialogManager.getInstance().showMessage(null, "We're having trouble submitting your feedback. Please try again later.", "Okay", false, 0, true, null);
                        }
                    }
            );
        }
    }

    /**
     * Builds the writing dialog once, but sets the link colour and link handler on every show.
     * Tapping a link closes the dialog and opens a web view using entry 0 of CONTACT_US_URL as its
     * title and entry 1 as its URL.
     */
    void showWritingGuidelines() {
        if (null == writingDialog)
            writingDialog = getBottomSheetDialog(0);

        // Set color of links in text
        TextView textView = (TextView) writingDialog.getChildAt(0);
        textView.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.primary));

        // Set text click listener
        textView.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String widgetId) {
                writingDialog.dismiss();

                WebViewFragment fragment = new WebViewFragment();
                fragment.url = WebViewFragment.CONTACT_US_URL[1];
                fragment.title = WebViewFragment.CONTACT_US_URL[0];
                NavigationManager.getInstance().add(fragment);

            }
        });

        writingDialog.show();
    }

    void showPhotoGuidelines() {
        if (null == photoDialog)
            photoDialog = getBottomSheetDialog(1);

        photoDialog.show();
    }

    /**
     * guidelineType 0 gives the writing guidelines; any other value gives the photo guidelines.
     * The body text comes from an HTML string resource rendered with Html.fromHtml.
     */
    BottomSheetDialog getBottomSheetDialog(int guidelineType) {

        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.enableTitle((guidelineType == 0 ? "Writing" : "Photo").concat(" Guidelines"));
        dialog.enableRightNav("Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.addContentTextView(Html.fromHtml(getString(guidelineType == 0 ? R.string.review_writing_guidelines : R.string.review_photo_guidelines)), 14, R.color.primary, 16, 0, 16, 16, null);
        dialog.setContentBackground(R.color.white);
        return dialog;
    }

    /**
     * Each star's tag holds its zero-based position. Stars up to and including that position are
     * filled and the rest are emptied. Tag "2" fills the first three stars and shows "Three
     * Stars"; tag "0" fills one and shows "One Star".
     */
    void starClicked(View view, List<ImageView> stars, TextView textView) {

        // Id of star clicked (0-based)
        int id = Integer.valueOf(view.getTag().toString());

        textView.setText(starNames[id] + " Star" + (id == 0 ? "" : "s"));

        for (int i = 0; i < 5; i++) {
            if (id >= i) {
                stars.get(i).setImageDrawable(filled);
            }
            else {
                stars.get(i).setImageDrawable(empty);
            }
        }
    }
    /**
     * Stores the tag plus one, so the rating runs from 1 to 5, and clears the red error colour
     * left by validateForm.
     */
    View.OnClickListener starClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ratingTextView.setTextColor(black);

            // The list is rebuilt on each tap in star order, because starClicked indexes it by
            // position.
            List<ImageView> stars = new ArrayList<>();
            stars.add(star1);
            stars.add(star2);
            stars.add(star3);
            stars.add(star4);
            stars.add(star5);

            rating = Integer.valueOf(v.getTag().toString()) + 1;

            starClicked(v, stars, ratingValueTextView);
        }
    };
    /**
     * Same steps as the main stars, but writes qualityRating, which is optional and never
     * validated.
     */
    View.OnClickListener qualityStarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            List<ImageView> stars = new ArrayList<>();
            stars.add(qualityStar1);
            stars.add(qualityStar2);
            stars.add(qualityStar3);
            stars.add(qualityStar4);
            stars.add(qualityStar5);

            qualityRating = Integer.valueOf(v.getTag().toString()) + 1;

            starClicked(v, stars, qualityValueTextView);
        }
    };

    /**
     * Same steps as the main stars, but writes valueRating, which is also optional.
     */
    View.OnClickListener valueStarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            List<ImageView> stars = new ArrayList<>();
            stars.add(valueStar1);
            stars.add(valueStar2);
            stars.add(valueStar3);
            stars.add(valueStar4);
            stars.add(valueStar5);

            valueRating = Integer.valueOf(v.getTag().toString()) + 1;

            starClicked(v, stars, valueValueTextView);
        }
    };

    // Confirm exit without finishing your review
    View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Show navigation bar
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null)
                activity.showNavigationBar();
            NavigationManager.getInstance().getFragmentManager().popBackStack();
        }
    };

    /**
     * The options are fixed at three levels. The dialog opens with the previous choice selected,
     * and picking one stores its index and shows its text in the field.
     */
    private void buildSkillLevelPopup() {
        skillLevels = new String[] {"Beginner", "Intermediate", "Advanced"};

        skillLevelFormField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the dropdown dialog.
                skillLevelFormField.requestFocus();

                ((MainActivity) getActivity()).hideKeyboard(v);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                final FormDropDownDialog dialog = new FormDropDownDialog();
                dialog.setTitle("Skill Level");
                dialog.setOptions(skillLevels);
                dialog.setSelection(selectedSkillLevel);
                dialog.setOnOptionSelected(new Runnable() {
                    @Override
                    public void run() {
                        selectedSkillLevel = dialog.getSelection();

                        // Cleared first so that a selection of -1 leaves the field blank instead
                        // of showing the old level.
                        skillLevelFormField.setText("");

                        if (selectedSkillLevel > -1)
                            skillLevelFormField.setText(skillLevels[selectedSkillLevel]);
                    }
                });
                dialog.show(ft,"FormDropDownDialog");
            }
        });
    }

    /**
     * Displays the shared photos list directly; callers must notify it after changing that list,
     * as addPhotoLayout and the remove button do.
     */
    class AddReviewPhotoAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_add_review_photo, parent, false);
            return new WriteReviewFragment.AddReviewPhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AddReviewPhotoViewHolder viewHolder = (AddReviewPhotoViewHolder) holder;
            viewHolder.bind(photos.get(position));
        }

        @Override
        public int getItemCount() {
            return photos.size() ;
        }
    }

    /**
     * One row per photo with a thumbnail, caption box and remove button. The listeners are
     * registered once in the constructor and act on whichever photo bind last set, so a recycled
     * row edits and removes its current photo.
     */
    class AddReviewPhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private FormMultilineTextField captionFormField;
        private FancyButton removeButton;

        private MediaItem photo;

        public AddReviewPhotoViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            removeButton = itemView.findViewById(R.id.removeButton);
            captionFormField = itemView.findViewById(R.id.captionFormField);

            captionFormField.setFilters(inputFilters);

            captionFormField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The caption counter shows the current length out of 255.
                    captionFormField.setHelp(String.valueOf(s.length()) + "/255");
                    // Writes into the single caption that addPhotoLayout created. setText in bind
                    // also triggers this, writing the same text back.
                    photo.getCaptionList().get(0).setText(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the bound photo object from the shared list. The add row returns
                    // once there are fewer than MAX_PHOTOS photos, and the list is hidden when
                    // none remain.
                    photos.remove(photo);
                    photoAdapter.notifyDataSetChanged();

                    if (photos.size() < MAX_PHOTOS)
                        addPhotoLayout.setVisibility(View.VISIBLE);
                    if (photos.size() == 0)
                        photoRecyclerView.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Stores the photo before setting the caption text, because the text watcher writes into
         * this.photo as soon as setText fires.
         */
        public void bind(MediaItem photo) {
            this.photo = photo;
            imageView.setImageBitmap(photo.getSmallImage(getActivity().getContentResolver()));
            captionFormField.setText(photo.getCaptionList().get(0).getText());
        }
    }
}
