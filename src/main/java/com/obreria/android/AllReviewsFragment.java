/*
 * Shows a product's reviews as a paged list headed by a rating summary, and lets the user change
 * the sort in a bottom sheet. onCreateView sets up the RecyclerView and requests the first page
 * through BazaarVoiceManager. Each successful response appends reviews, stores the statistics of
 * the first included product and advances offset. ReviewAdapter puts the header in row 0 and the
 * reviews after it, and asks for the next page when a row near the end is bound. SortReviewsDialog
 * is handed this fragment; on Done it writes the chosen sort into it, clears the list and offset,
 * and reloads.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bazaarvoice.bvandroidsdk.BazaarException;
import com.bazaarvoice.bvandroidsdk.ConversationsCallback;
import com.bazaarvoice.bvandroidsdk.Product;
import com.bazaarvoice.bvandroidsdk.Review;
import com.bazaarvoice.bvandroidsdk.ReviewResponse;
import com.bazaarvoice.bvandroidsdk.ReviewStatistics;
import com.bazaarvoice.bvandroidsdk.SortOrder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.utilities.BazaarVoiceManager;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * The fragment owns all list state (reviews, offset, sort, statistics), which the header holder,
 * adapter and sort dialog read and write directly.
 */
public class AllReviewsFragment extends BaseFragment {

    /**
     * Product whose reviews are requested; getReviews passes it on every call, so it must be set
     * before the view is created.
     */
    public String productID;

    /**
     * Statistics of the first product included in the latest non-empty response; null until one
     * arrives, and the header stays unfilled while it is null.
     */
    ReviewStatistics reviewStatistics;

    /**
     * Start index of the next page; it advances by 10 only after a successful response, so a
     * failed page is requested again at the same offset the next time the threshold row binds.
     */
    int offset = 0;
    /**
     * Together with sortOrder, the sort sent with each page; the default, newest first, matches
     * what the dialog's first radio button sets.
     */
    com.bazaarvoice.bvandroidsdk.ReviewOptions.Sort sort = com.bazaarvoice.bvandroidsdk.ReviewOptions.Sort.SubmissionTime;
    SortOrder sortOrder = SortOrder.DESC;

    /**
     * Label shown in the header's sort text; the dialog replaces it with the checked button's text
     * on Done.
     */
    String sortText = "Most Recent";
    /**
     * View id of the dialog's checked radio button, kept here so a reopened dialog checks the same
     * button; 0 means none chosen yet, and the dialog then uses the first button.
     */
    int selectedSort = 0;
    /**
     * True while a page request is out; the paging threshold asks for no other page until it is
     * answered.
     */
    boolean loadingPage = false;

    RecyclerView recyclerView;
    /**
     * Reviews loaded so far, in the order the pages arrived; adapter row n shows element n-1.
     */
    ArrayList<Review> reviews = new ArrayList<>();
    ReviewAdapter reviewAdapter = new ReviewAdapter();
    /**
     * Set to this in onCreate and handed to each sort dialog so the dialog can change this
     * fragment's sort and reload.
     */
    AllReviewsFragment instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toolbar settings held in inherited fields: back icon on the left, fixed title, no menu
        // and no search bar.
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "Reviews";
        hideMenu = true;
        hideSearchBar = true;
        instance = this;
    }

    public void setupToolBar() {
        super.setupToolBar();
        // The base setup runs first, then the shopping bag is added on the right.
        ToolBar.getInstance().enableRightNavShoppingBag();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_reviews, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(reviewAdapter);

        // Requests the first page at the current offset; until it arrives the list shows only the
        // header row.
        getReviews();
        return view;
    }

    void getReviews(){

        loadingPage = true;
        // The request reads the current sort, sortOrder and offset, so callers must change those
        // fields before calling.
        BazaarVoiceManager.getInstance().getSortedProductReviews(productID, sort, sortOrder, offset, new ConversationsCallback<ReviewResponse>() {
            @Override
            public void onSuccess(ReviewResponse response) {

                loadingPage = false;
                // Appends before advancing the offset. For example, the first page arrives at
                // offset 0, its reviews are added and offset becomes 10, so the next request
                // starts at index 10.
                resetReviews(response);
                offset += 10;
            }

            @Override
            public void onFailure(BazaarException e) {
                loadingPage = false;
                Timber.e(e);
            }
        });

    }

    /**
     * Appends the page's results to reviews rather than replacing them. A response with no
     * results, or with no included product, changes nothing and does not notify the adapter.
     */
    void resetReviews(ReviewResponse response){
        if (response.getTotalResults() > 0 && response.getIncludes().getProducts().size() > 0) {
            // Only the first included product is read, and its statistics replace any earlier ones
            // on each page.
            Product product = response.getIncludes().getProducts().get(0);
            if (product != null) {
                reviewStatistics = product.getReviewStatistics();
                reviews.addAll(response.getResults());
                reviewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Header row: review count, star rating, optional Quality and Value bars, and the sort button
     * that opens the dialog.
     */
    class ReviewHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView reviewCountText;
        private ImageView star1;
        private ImageView star2;
        private ImageView star3;
        private ImageView star4;
        private ImageView star5;
        private TextView overallRatingTextView;
        private LinearLayout qualityLayout;
        private LinearLayout valueLayout;
        private ProgressBar qulityRatingBar;
        private TextView qualityRatingTextView;
        private ProgressBar valueRatingBar;
        private TextView valueRatingTextView;
        private FancyButton sortButton;
        private TextView sortTextView;

        public ReviewHeaderViewHolder(View view) {
            super(view);

            reviewCountText = view.findViewById(R.id.reviewCountText);
            star1 = view.findViewById(R.id.star1);
            star2 = view.findViewById(R.id.star2);
            star3 = view.findViewById(R.id.star3);
            star4 = view.findViewById(R.id.star4);
            star5 = view.findViewById(R.id.star5);
            overallRatingTextView = view.findViewById(R.id.overallRatingTextView);
            qualityLayout = view.findViewById(R.id.qualityLayout);
            valueLayout = view.findViewById(R.id.valueLayout);
            qulityRatingBar = view.findViewById(R.id.qulityRatingBar);
            qualityRatingTextView = view.findViewById(R.id.qualityRatingTextView);
            valueRatingBar = view.findViewById(R.id.valueRatingBar);
            valueRatingTextView = view.findViewById(R.id.valueRatingTextView);
            sortButton = view.findViewById(R.id.sortButton);
            sortTextView = view.findViewById(R.id.sortTextView);

            // Any dialog still attached under the same tag is removed in the same transaction
            // before the new one is shown, so only one sort sheet exists; the transaction goes on
            // the back stack, so Back closes the sheet.
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).hideKeyboard(view);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    Fragment fragment = getFragmentManager().findFragmentByTag("sortListsDialog");
                    if (fragment != null)
                        fragmentTransaction.remove(fragment);
                    fragmentTransaction.addToBackStack(null);
                    SortReviewsDialog sortReviewsDialog = SortReviewsDialog.newInstance();
                    sortReviewsDialog.instance = instance;
                    sortReviewsDialog.show(fragmentTransaction, "sortListsDialog");
                }
            });

        }

        /**
         * Fills the header from reviewStatistics. If none have arrived, the views keep their
         * layout defaults until a later notifyDataSetChanged binds the header again.
         */
        void bind(){
            if (reviewStatistics != null){
                reviewCountText.setText(reviewStatistics.getTotalReviewCount() + " Customer Reviews");
                ViewFactory.fillStarsForReviewRating(getContext(), star1, star2, star3, star4, star5, reviewStatistics.getAverageOverallRating());
                overallRatingTextView.setText(String.format("%.1f", reviewStatistics.getAverageOverallRating()));

                // Each secondary rating row is shown only when the statistics contain that key, so
                // a product without Quality ratings hides that row.
                if (reviewStatistics.getSecondaryRatingsAverages().containsKey("Quality")){
                    qualityLayout.setVisibility(View.VISIBLE);
                    // Maps a 0 to 5 average onto the bar's progress as a percentage; for example,
                    // an average of 2.5 gives 2.5 / 5 × 100 = 50, and the int cast truncates any
                    // fraction.
                    qulityRatingBar.setProgress((int)(reviewStatistics.getSecondaryRatingsAverages().get("Quality").getAverageOverallRating() / 5f * 100f));
                    qualityRatingTextView.setText(String.format("%.1f", reviewStatistics.getSecondaryRatingsAverages().get("Quality").getAverageOverallRating()));
                }else {
                    qualityLayout.setVisibility(View.GONE);
                }
                if (reviewStatistics.getSecondaryRatingsAverages().containsKey("Value")){
                    valueLayout.setVisibility(View.VISIBLE);
                    valueRatingBar.setProgress((int)(reviewStatistics.getSecondaryRatingsAverages().get("Value").getAverageOverallRating() / 5f* 100f));
                    valueRatingTextView.setText(String.format("%.1f", reviewStatistics.getSecondaryRatingsAverages().get("Value").getAverageOverallRating()));
                } else {
                    valueLayout.setVisibility(View.GONE);
                }
                sortTextView.setText(sortText);
            }
        }
    }

    /**
     * Row 0 is always the header, so the count is one more than the number of reviews, and an
     * empty list still shows the header.
     */
    public class ReviewAdapter extends RecyclerView.Adapter {

        private static final int HEADER = 0;
        private static final int REVIEW = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            // The view type comes from getItemViewType: HEADER only for row 0, REVIEW for every
            // other row.
            if (viewType == HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_reviews_header, parent, false);
                viewHolder = new ReviewHeaderViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_review, parent, false);
                viewHolder = new ViewHolderReview(view);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Review rows are shifted by one for the header, so row 1 shows reviews.get(0).
            if (position == 0) {
                ((ReviewHeaderViewHolder)holder).bind();
            } else {
                ((ViewHolderReview)holder).bind(getContext(), reviews.get(position-1));
            }

            // Load the next page when nearing the end of the list
            if (position == getItemCount() - 5 && reviews.size() < reviewStatistics.getTotalReviewCount() && !loadingPage){
                // Fires when row getItemCount()-5 is bound, more reviews exist on the server and
                // no page is being loaded, so binding the row again asks for no page twice.
                // With 10 loaded reviews there are 11 rows, so binding row 6 requests the next
                // page. A reset list with few reviews never reaches this threshold, so nothing is
                // fetched here until data arrives.
                getReviews();
            }
        }

        @Override
        public int getItemCount() {
            return reviews.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? HEADER : REVIEW;
        }
    }

    /**
     * Bottom sheet listing five sorts. Checking a button sets only this dialog's sort fields and
     * divider colours; Done copies them into the fragment and reloads from the first page.
     */
    public static class SortReviewsDialog extends BottomSheetDialogFragment {
        private TextView doneButton;
        private RadioGroup sortResultsRadioGroup;
        private View divider0;
        private RadioButton radioButton1;
        private View divider1;
        private RadioButton radioButton2;
        private View divider2;
        private RadioButton radioButton3;
        private View divider3;
        private RadioButton radioButton4;
        private View divider4;
        private RadioButton radioButton5;
        private View divider5;
        private TextView resetLink;
        /**
         * Divider colours read from resources when the view is created: grey for idle dividers,
         * black for the pair around the checked button.
         */
        int grey;
        int black;

        /**
         * Fragment being sorted, set by the header's click handler before show; it is null when
         * the framework recreates the dialog itself.
         */
        AllReviewsFragment instance;
        /**
         * The sort checked in the dialog; Done hands it to the fragment.
         */
        com.bazaarvoice.bvandroidsdk.ReviewOptions.Sort sort;
        /**
         * Order paired with sort; buttons 4 and 5 share the Rating sort and differ only in this
         * order.
         */
        SortOrder sortOrder;

        static SortReviewsDialog newInstance() {
            return new SortReviewsDialog();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // A dialog that the framework recreates (after a rotation) has no reviews screen to
            // sort, so it closes.
            if (instance == null) {
                dismiss();
                return null;
            }

            View view = inflater.inflate(R.layout.dialog_sort_reviews, container, false);

            grey = ContextCompat.getColor(getContext(), R.color.shadowGray);
            black = ContextCompat.getColor(getContext(), R.color.primary);

            doneButton = view.findViewById(R.id.doneButton);
            sortResultsRadioGroup = view.findViewById(R.id.sortResultsRadioGroup);
            divider0 = view.findViewById(R.id.divider0);
            radioButton1 = view.findViewById(R.id.radioButton1);
            divider1 = view.findViewById(R.id.divider1);
            radioButton2 = view.findViewById(R.id.radioButton2);
            divider2 = view.findViewById(R.id.divider2);
            radioButton3 = view.findViewById(R.id.radioButton3);
            divider3 = view.findViewById(R.id.divider3);
            radioButton4 = view.findViewById(R.id.radioButton4);
            divider4 = view.findViewById(R.id.divider4);
            radioButton5 = view.findViewById(R.id.radioButton5);
            divider5 = view.findViewById(R.id.divider5);
            resetLink = view.findViewById(R.id.resetLink);

            sortResultsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    updateSortOptions();
                }
            });

            // On first opening no button has been chosen yet, so the first (newest first) is
            // checked.
            if (instance.selectedSort == 0) {
                instance.selectedSort = radioButton1.getId();
            }
            RadioButton checkedRadio = (RadioButton) sortResultsRadioGroup.findViewById(instance.selectedSort);
            // Checking the button fires the group listener, which sets the dialog's sort fields
            // and highlights the dividers before the dialog is shown.
            checkedRadio.setChecked(true);

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the button checked at the moment of Done, and the fragment keeps its
                    // label for the header and its id for the next opening.
                    RadioButton selectedRadio = (RadioButton) sortResultsRadioGroup.findViewById(sortResultsRadioGroup.getCheckedRadioButtonId());
                    instance.sortText = selectedRadio.getText().toString();
                    instance.selectedSort = sortResultsRadioGroup.getCheckedRadioButtonId();
                    instance.sort = sort;
                    instance.sortOrder = sortOrder;
                    // Both the offset and the list must be reset before getReviews. Otherwise the
                    // new sort's results would be appended after the old ones, starting partway
                    // into the sort. The adapter is told at once, so no row binds a cleared review.
                    instance.offset = 0;
                    instance.reviews.clear();
                    instance.reviewAdapter.notifyDataSetChanged();
                    instance.getReviews();
                    dismiss();
                }
            });

            // Reset only re-checks the first button. Through the group listener this restores the
            // newest-first sort in the dialog, and it reaches the fragment only when Done is
            // pressed.
            resetLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radioButton1.setChecked(true);
                }
            });


            return view;
        }

        /**
         * Recomputes the dialog's sort from the checked button. All dividers go grey first, then
         * the two on either side of the checked button take black. For example, checking button 3
         * sets Helpfulness descending and darkens dividers 2 and 3.
         */
        private void updateSortOptions(){
            divider0.setBackgroundColor(grey);
            divider1.setBackgroundColor(grey);
            divider2.setBackgroundColor(grey);
            divider3.setBackgroundColor(grey);
            divider4.setBackgroundColor(grey);
            divider5.setBackgroundColor(grey);

            // Each choice is kept in the dialog until Done hands it to the fragment, so dismissing
            // the dialog without Done leaves the list's sort as it was.
            if (radioButton1.isChecked()){
                sort = com.bazaarvoice.bvandroidsdk.ReviewOptions.Sort.SubmissionTime;
                sortOrder = SortOrder.DESC;
                divider0.setBackgroundColor(black);
                divider1.setBackgroundColor(black);
            }
            if (radioButton2.isChecked()){
                sort = com.bazaarvoice.bvandroidsdk.ReviewOptions.Sort.HasPhotos;
                sortOrder = SortOrder.DESC;
                divider1.setBackgroundColor(black);
                divider2.setBackgroundColor(black);
            }
            if (radioButton3.isChecked()){
                sort = com.bazaarvoice.bvandroidsdk.ReviewOptions.Sort.Helpfulness;
                sortOrder = SortOrder.DESC;
                divider2.setBackgroundColor(black);
                divider3.setBackgroundColor(black);
            }
            if (radioButton4.isChecked()){
                sort = com.bazaarvoice.bvandroidsdk.ReviewOptions.Sort.Rating;
                sortOrder = SortOrder.DESC;
                divider3.setBackgroundColor(black);
                divider4.setBackgroundColor(black);
            }
            if (radioButton5.isChecked()){
                sort = com.bazaarvoice.bvandroidsdk.ReviewOptions.Sort.Rating;
                sortOrder = SortOrder.ASC;
                divider4.setBackgroundColor(black);
                divider5.setBackgroundColor(black);
            }
        }
    }
}
