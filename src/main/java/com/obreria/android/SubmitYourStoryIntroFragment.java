/*
 * Shows the story-submission intro screen. It loads a writing prompt and a FAQ list from the REST
 * service and shows a notice for the most recently submitted story. onCreateView binds the views,
 * starts both requests, and gives both start buttons one listener that opens the submission
 * screen, asking the user to sign in first when needed. The two callbacks fill the prompt text and
 * rebuild the FAQ rows whenever their responses arrive. updateHeaderVisibility reads the stored
 * last-published story and the saved local draft, then shows either the edit header or the submit
 * button.
 */
package com.obreria.android;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.LocalStory;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Faq;
import com.obreria.android.rest.models.Prompt;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.LocalStoryManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitYourStoryIntroFragment extends BaseFragment {

    /**
     * editStoryHeader and submitStoryButton are toggled together by updateHeaderVisibility, so
     * exactly one of them is visible after each call.
     */
    LinearLayout editStoryHeader;
    FancyButton submitStoryButton;
    LinearLayout faqLayout;
    /**
     * The parent passed to onCreateView, kept so FAQ rows can be inflated against it for layout
     * params without being attached to it.
     */
    ViewGroup container;
    TextView promptTextView;
    RelativeLayout relativeLayoutNotificationHeader;
    Button buttonNotificationHeader;
    Button buttonNotificationClose;
    Prompt prompt;
    /**
     * Replaced as a whole on each FAQ response with a body, then read by updateFaqList to build
     * the rows.
     */
    List<Faq> faqs = new ArrayList<Faq>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by setupToolBar as the toolbar title text.
        title = "Submit Your Story";
    }

    @Override
    public void setupToolBar() {

        MainActivity activity = (MainActivity) getActivity();
        activity.hideNavigationBar(true);

        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText(title);

        // Back brings back the navigation bar hidden above. getActivity() returns null once the
        // fragment is detached, so the handler checks it before use.
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onBack() {
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.showNavigationBar();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_submit_your_story_intro, container, false);

        // Every view field is assigned before getContent starts the requests, because the
        // asynchronous callbacks write into promptTextView and faqLayout.
        this.container = container;
        relativeLayoutNotificationHeader = (RelativeLayout) view.findViewById(R.id.relativeLayoutNotificationHeader);
        buttonNotificationHeader = (Button) view.findViewById(R.id.buttonNotificationHeader);
        buttonNotificationClose = (Button) view.findViewById(R.id.buttonNotificationClose);
        editStoryHeader = (LinearLayout) view.findViewById(R.id.editStoryHeader);
        FancyButton editStoryButton = (FancyButton) view.findViewById(R.id.editStoryButton);

        MainActivity activity = (MainActivity) getActivity();
        activity.hideNavigationBar(false);

        promptTextView = (TextView) view.findViewById(R.id.promptTextView);
        submitStoryButton = (FancyButton) view.findViewById(R.id.submitStoryButton);
        faqLayout = (LinearLayout) view.findViewById(R.id.faqLayout);

        this.getContent();
        // Inside the anonymous Runnable, this would refer to the Runnable, so the fragment is
        // captured here and passed on as the submission screen's intro fragment.
        final SubmitYourStoryIntroFragment thisFragment = this;
        View.OnClickListener startSubmit = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Wrapped in a Runnable so the same step can run at once for a signed-in user, or
                // be handed to the login dialog otherwise.
                final Runnable showStorySubmit = new Runnable() {
                    @Override
                    public void run() {
                        SubmitYourStoryFragment submitYourStoryFragment = new SubmitYourStoryFragment();
                        submitYourStoryFragment.introFragment = thisFragment;
                        NavigationManager.getInstance().add(submitYourStoryFragment);
                    }
                };

                if (AccountManager.getInstance().isSignedIn()) {
                    showStorySubmit.run();
                } else {
                    DialogManager.getInstance().showLoginDialog(showStorySubmit,
                            getString(R.string.sign_in_story_header),
                            getString(R.string.sign_in_story_message));
                }
            }

        };

        // Both buttons share one listener, so editing a saved story and starting a new one open
        // the same screen.
        editStoryButton.setOnClickListener(startSubmit);
        submitStoryButton.setOnClickListener(startSubmit);

        // Runs last, once the header views it writes to have been found.
        this.updateHeaderVisibility();

        return view;
    }

    /**
     * Chooses between the edit header and the submit button. Example: a saved draft exists, the
     * user is signed in, and the last published story has a different local ID, so the edit header
     * shows. If the IDs match, or there is no draft, or the user is signed out, the submit button
     * shows instead.
     */
    public void updateHeaderVisibility() {

        LocalStory lastPublished = null;

        // The notice appears only while the key is stored. The close button removes the key, so
        // later calls no longer show the notice.
        if (PreferencesManager.getInstance().contains("LAST_STORY_PUBLISHED")) {
            lastPublished = PreferencesManager.getInstance().getObject("LAST_STORY_PUBLISHED", LocalStory.class);
            buttonNotificationHeader.setText("\"" + lastPublished.getName() + "\" was submitted.");
            relativeLayoutNotificationHeader.setVisibility(View.VISIBLE);

            buttonNotificationClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    relativeLayoutNotificationHeader.setVisibility(View.GONE);
                    PreferencesManager.getInstance().remove("LAST_STORY_PUBLISHED");
                }
            });
        }

        LocalStory savedStory = LocalStoryManager.getInstance().getSavedLocalStory();
        boolean hasSavedStory = savedStory != null;
        boolean lastPublishSaved = false;

        // The ID comparison runs only when both stories exist. lastPublished stays null when no
        // published story is stored.
        if (hasSavedStory && lastPublished != null && lastPublished.getLocalID().equals(savedStory.getLocalID())) {
            lastPublishSaved = true;
        }

        if (!hasSavedStory || lastPublishSaved || !AccountManager.getInstance().isSignedIn()) {
            editStoryHeader.setVisibility(View.GONE);
            submitStoryButton.setVisibility(View.VISIBLE);
        } else {
            editStoryHeader.setVisibility(View.VISIBLE);
            submitStoryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Starts two independent asynchronous requests, so the prompt and the FAQs may arrive in
     * either order.
     */
    public void getContent() {
        ObreriaRestClient.getService().getStoryPrompt().enqueue(promptCallback);
        ObreriaRestClient.getService().getStoryFaqs().enqueue(faqsCallback);
    }

    Callback promptCallback = new Callback<Prompt>() {
        @Override
        public void onResponse(Call<Prompt> call, Response<Prompt> response) {

            // A response with no body leaves the prompt text unchanged and shows no error.
            if (response.body() != null) {
                Log.d("onResponse", response.body().toString());
                prompt = response.body();
                promptTextView.setText(prompt.getPrompt());

                // The prompt's id is saved in preferences, so it is kept beyond this fragment's
                // lifetime.
                PreferencesManager.getInstance().putInt("STORY_PROMPT_ID", prompt.getId());
            }
        }

        @Override
        public void onFailure(Call<Prompt> call, Throwable t) {
            Log.d("onFailure", t.getMessage());
        }
    };

    Callback faqsCallback = new Callback<List<Faq>>() {
        @Override
        public void onResponse(Call<List<Faq>> call, Response<List<Faq>> response) {

            if (response.body() != null) {
                Log.d("onResponse", response.body().toString());
                // Clearing first makes a repeated response replace the list rather than append to
                // it.
                faqs.clear();
                faqs.addAll(response.body());
                updateFaqList();
            } else {
                // Unlike the prompt callback, a FAQ response with no body shows an error dialog.
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<List<Faq>> call, Throwable t) {
            Log.d("onFailure", t.getMessage());
        }
    };

    /**
     * Rebuilds the FAQ rows from faqs. Removing the old views first keeps repeated responses from
     * duplicating rows. Inflation happens inside the listener, which receives the activity whose
     * inflater it uses.
     */
    private void updateFaqList() {

        // clear old views
        faqLayout.removeAllViews();

        // build new list
        getAvailableActivity(new IActivityEnabledListener() {
            @Override
            public void onActivityEnabled(FragmentActivity activity) {
                for (Faq faq : faqs) {

                    View v = activity.getLayoutInflater().inflate(R.layout.list_item_story_faq, container, false);

                    CheckBox cb = (CheckBox) v.findViewById(R.id.checkBoxQuestion);
                    // Declared final so each checkbox listener toggles the answer in its own row.
                    final TextView textViewAnswer = (TextView) v.findViewById(R.id.textViewAnswer);

                    // Every row starts collapsed: unchecked, with its answer hidden.
                    cb.setChecked(false);
                    textViewAnswer.setVisibility(View.GONE);

                    // A CheckBox flips its checked state before calling its click listener, so
                    // checked shows the answer and unchecked hides it.
                    cb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox cb = (CheckBox) v;
                            if (cb.isChecked() == false) {
                                textViewAnswer.setVisibility(View.GONE);
                            } else {
                                textViewAnswer.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    cb.setText(faq.getQuestion());
                    textViewAnswer.setText(faq.getAnswer());

                    faqLayout.addView(v);
                }
            }
        });

    }
}
