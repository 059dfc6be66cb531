/*
 * Fetches the FAQ list from the REST service and groups it by category, keeping categories in
 * first-seen order, with categories and categoryFaqs as parallel lists sharing one index. The
 * default preview fills the faqList layout by hand: for each category, a header, up to three
 * questions and a "View All" button. A search of three or more characters, or opening a category,
 * clears faqList and instead fills the RecyclerView by pointing filteredFaqs at the chosen
 * questions. Each of these views installs a back handler that returns to the preview. When
 * showOnlyCategory is set, the fragment opens that category directly and leaves back handling to
 * the page. Tapping any question opens its answer in a bottom sheet.
 */
package com.obreria.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.custom.BottomSheetDialog;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Faq;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class HelpCenterFAQFragment extends BaseFragment {
    RecyclerView recyclerView;
    NestedScrollView scrollView;
    EditText editTextSearch;
    LinearLayout faqList;
    /**
     * Colour resolved from primaryDark in onCreateView; used for category header text.
     */
    int black;
    List<Faq> faqs = new ArrayList<>();
    /**
     * Backing list for faqsAdapter; it is reassigned rather than edited in place, so each
     * reassignment must be followed by notifyDataSetChanged.
     */
    List<Faq> filteredFaqs = new ArrayList<>();
    /**
     * Distinct category names in the order first seen; categoryFaqs.get(i) holds the questions for
     * categories.get(i).
     */
    List<String> categories = new ArrayList<>();
    ArrayList<ArrayList<Faq>> categoryFaqs = new ArrayList<>();
    FaqsAdapter faqsAdapter = new FaqsAdapter();
    /**
     * Scroll offset saved when a "View All" button is tapped and restored when the preview is
     * rebuilt; -1 or 0 means no restore.
     */
    int lastSelected = -1;

    /**
     * When non-null, sortQuestions opens this category instead of the preview, and overrideBack
     * does nothing.
     */
    String showOnlyCategory;

    @Override
    public void onResume() {
        super.onResume();
    }
    //-------------------------------------------------------------
    // FRAGMENT SETUP
    //-------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "App FAQs";
        hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);

        black = ContextCompat.getColor(getContext(), R.color.primaryDark);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        faqList = (LinearLayout) view.findViewById(R.id.faqList);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(faqsAdapter);

        editTextSearch = (EditText) view.findViewById(R.id.editTextSearch);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only three or more characters trigger a search; shorter text, including clearing
                // the field, rebuilds the preview.
                if (s.length() > 2) {
                    faqList.removeAllViews();
                    String searchString = s.toString();
                    filteredFaqs = new ArrayList<>();
                    for (Faq faq : faqs) {
                        // Case-insensitive substring match against question or answer, so "SHIP"
                        // matches a question containing "shipping".
                        if (faq.getQuestion().toLowerCase().contains(searchString.toLowerCase()) ||
                                faq.getAnswer().toLowerCase().contains(searchString.toLowerCase()))
                            filteredFaqs.add(faq);
                    }
                    faqsAdapter.notifyDataSetChanged();
                    // Lets back leave the search results and return to the preview.
                    overrideBack();
                    
                    //analytics
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("c_appSearchText", searchString);
                } else {
                    displayPreviewQuestions();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The request is issued on every view creation, and faqs, categories and categoryFaqs are
        // cleared and rebuilt from each response.
        getPreviewQuestions();

        return view;
    }
    //-------------------------------------------------------------
    // PREVIEW QUESTIONS
    //-------------------------------------------------------------
    private void getPreviewQuestions() {

        Callback<List<Faq>> callback = new Callback<List<Faq>>() {
            @Override
            public void onResponse(Call<List<Faq>> call, Response<List<Faq>> response) {
                // A null body shows a database error dialog and keeps the lists as they were; a
                // network failure in onFailure is only logged.
                if (response.body() != null) {
                    // All three lists are cleared before refilling, so a repeated response
                    // replaces the data instead of appending to it.
                    faqs.clear();
                    categories.clear();
                    categoryFaqs.clear();
                    faqs.addAll(response.body());
                    sortQuestions();
                } else {
                    DialogManager.getInstance().showDataBaseError();
                }
            }

            @Override
            public void onFailure(Call<List<Faq>> call, Throwable t) {
                Timber.e(t);
            }
        };
        ObreriaRestClient.getService().getFaqs().enqueue(callback);
    }

    private void sortQuestions() {
        for (Faq faq : faqs) {
            if (!categories.contains(faq.getCategory())) {
                categories.add(faq.getCategory());
                // Inserting at size - 1 appends, so the new bucket shares its index with the
                // category just added; for FAQs in categories A, B, A this gives categories [A, B]
                // and categoryFaqs [[first, third], [second]].
                categoryFaqs.add(categories.size() - 1, new ArrayList<Faq>());
            }
            int index = categories.indexOf(faq.getCategory());
            categoryFaqs.get(index).add(faq);
        }

        if(showOnlyCategory != null)
            viewShowOnlyCategory();
        else
            displayPreviewQuestions();
    }

    private void displayPreviewQuestions() {
        // Restores the default title and toolbar, which may have been changed by a category view
        // or by overrideBack.
        title = "App FAQs";
        resetToolbar();
        // Empties the RecyclerView, so only the hand-built preview in faqList shows.
        filteredFaqs = new ArrayList<>();
        faqsAdapter.notifyDataSetChanged();
        faqList.removeAllViews();

        for (int i = 0; i < categories.size(); i++) {
            //header
            TextView header = new TextView(getContext());
            header.setText(categories.get(i));
            header.setTypeface(FontFactory.getInstance().getAvenirNextBold());
            header.setTextColor(black);
            header.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_14));
            header.setPadding(0, ViewFactory.dpToPx(16), 0, ViewFactory.dpToPx(4));
            faqList.addView(header);
            //items (recycler_item) (3 preview + 'view all button')
            int count = 0;
            // Preview items open answers with overrideBack false, since the preview is already the
            // top level.
            for (final Faq faq : categoryFaqs.get(i)) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.recycler_item_help_faq, faqList, false);
                ((TextView) view.findViewById(R.id.questionText)).setText(faq.getQuestion());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayAnswer(faq, false);
                    }
                });
                faqList.addView(view);
                // Stops after three questions per category; the button below gives access to the
                // rest.
                count++;
                if(count == 3)
                    break;
            }
            //button
            Button button = new Button(new ContextThemeWrapper(getContext(), R.style.button_Primary), null, 0);
            button.setText("View All " + categories.get(i) + " FAQs");
            button.setTypeface(FontFactory.getInstance().getAvenirNextBold());
            // The category index travels on the tag and is read back in the click handler.
            button.setTag(i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //store scroll position
                    lastSelected = scrollView.getScrollY();
                    viewCategoryFAQs((int) v.getTag());
                }
            });
            faqList.addView(button);
            // A LinearLayout creates the button's layout params in addView, so the margins can
            // only be set after the button is added.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.setMargins(0, ViewFactory.dpToPx(8), 0, ViewFactory.dpToPx(16));
            button.setLayoutParams(params);
        }

        //scroll position
        if(lastSelected > 0) {
            // Posted so that the scroll runs after the newly added views are laid out; scrolling
            // at once could be clamped to a shorter content height.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, lastSelected);
                }
            });
        }
    }

    /**
     * Shows one category in the RecyclerView and titles the toolbar after it; i is the index set
     * on the button tag.
     */
    private void viewCategoryFAQs(int i) {
        title = categories.get(i) + " FAQs";
        ToolBar.getInstance().showTitleText(title);
        overrideBack();
        faqList.removeAllViews();
        // Points at the category's own list, so the adapter shows it without copying.
        filteredFaqs = categoryFaqs.get(i);
        faqsAdapter.notifyDataSetChanged();
    }
    private void viewShowOnlyCategory() {
        // Finds the category by name in the list built by sortQuestions.
        int i = categories.indexOf(showOnlyCategory);
        title = categories.get(i) + " FAQs";
        ToolBar.getInstance().showTitleText(title);
        overrideBack();
        faqList.removeAllViews();
        filteredFaqs = categoryFaqs.get(i);
        faqsAdapter.notifyDataSetChanged();
    }

    /**
     * When overrideBack is true, the back handler is also installed so that back leaves the
     * current list; RecyclerView items pass true.
     */
    private void displayAnswer(final Faq faq, boolean overrideBack) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentBackground(R.color.white);
        dialog.enableTitle("Answer");
        dialog.enableRightNav("Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.addContentTextViewMedium(faq.getQuestion(), 14, R.color.primaryDark, 20, 16, 20, 16, null);
        dialog.addContentTextView(faq.getAnswer(), 14, R.color.primary, 20, 0, 20, 16, null);
        dialog.show();

        //back button overrides
        if(overrideBack)
            overrideBack();

        //analytics
        Map<String, String> properties = new HashMap<>();
        properties.put("c_appType", "FAQ");
        properties.put("c_appTopicName", faq.getQuestion());
    }

    private void overrideBack() {
        //let this page handle backPress
        if(showOnlyCategory != null)
            return;

        // The toolbar back icon and the hardware back button do the same thing. Clearing the
        // search text fires onTextChanged with length 0, which rebuilds the preview again and does
        // not search.
        ToolBar.getInstance().enableLeftNavCustom(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayPreviewQuestions();
                if (editTextSearch.getText().length() > 0) {
                    editTextSearch.setText("");
                    editTextSearch.clearFocus();
                }
            }
        });
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                displayPreviewQuestions();
                if (editTextSearch.getText().length() > 0) {
                    editTextSearch.setText("");
                    editTextSearch.clearFocus();
                }
            }
        });
    }

    //-------------------------------------------------------------
    // RECYCLER VIEW
    //-------------------------------------------------------------
    class FaqsAdapter extends RecyclerView.Adapter {
        /**
         * Inflates the same item layout that the preview uses for its questions.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_help_faq, parent, false);
            return new FaqViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            FaqViewHolder holder = (FaqViewHolder) viewHolder;
            // Reads filteredFaqs at bind time, so its positions follow whichever list was last
            // assigned.
            holder.bindData(filteredFaqs.get(position));
        }

        @Override
        public int getItemCount() {
            return filteredFaqs.size();
        }
    }

    /**
     * Holds a question row and rebinds its click target for each position.
     */
    class FaqViewHolder extends RecyclerView.ViewHolder {
        TextView questionText;
        View view;

        public FaqViewHolder(View view) {
            super(view);
            questionText = (TextView) view.findViewById(R.id.questionText);
            this.view = view;
        }

        /**
         * The click listener is replaced on every bind, so a recycled row opens the question it
         * now shows.
         */
        public void bindData(final Faq faq) {
            questionText.setText(faq.getQuestion());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayAnswer(faq, true);
                }
            });
        }
    }
}
