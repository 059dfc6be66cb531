/*
 * Runs the search screen: it reads what the user types in the shared toolbar search bar, waits 500
 * ms after the last change, then fetches autocomplete phrases from either the OCAPI service or the
 * Constructor.io client, depending on the preference flag. The phrases become tappable rows in
 * scrollLayout with the typed part highlighted, and the recommendation panel is hidden while they
 * show. When a search is submitted, the fragment pops itself off the back stack and hands its
 * SearchRequest to the fragment that sent the user here, or to a new ShopProductsFragment or
 * SearchResultsFragment chosen by search type. onCreateView must run before any suggestion method,
 * because it assigns the views and colours those methods use.
 */
package com.obreria.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.obreria.android.custom.GenericSearchBar;
import com.obreria.android.custom.ProductRecommendationsLayout;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.SearchRequest;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.rest.ConstructorIORestClient;
import com.obreria.android.rest.OCAPIRestClient;
import com.obreria.android.rest.models.OCAPI.Category;
import com.obreria.android.rest.models.OCAPI.SuggestionResult;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.ConstructorEvents;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.SearchManager;
import com.obreria.android.utilities.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * A search-entry fragment; the searchRequest field carries type, term, filter, category and page
 * from whoever opened it through to the results screen.
 */
public class SearchFragment extends BaseFragment {

    // Views
    NestedScrollView scrollView;
    LinearLayout containerLayout;
    LinearLayout scrollLayout;
    FrameLayout searchInCategoryLayout;
    GenericSearchBar searchBar;
    ProductRecommendationsLayout recommendationLayout;
    /**
     * Resolved from the primaryDark and primary colours in onCreateView; headers and messages use
     * black, suggestion rows use gray.
     */
    int black, gray;

    // Objects
    public BaseFragment sendingFragment = null;
    /**
     * A Handler built with no arguments posts to the looper of the thread that creates the
     * fragment; it is used only to delay suggestionRunnable.
     */
    Handler suggestionHandler = new Handler();
    /**
     * searchClick and beginSearchWithoutClick pass this same object on to the next fragment, so
     * any field set here travels with it.
     */
    SearchRequest searchRequest;

    public SearchFragment(SearchRequest searchRequest) {
        this.searchRequest = searchRequest;
    }

    /**
     * With no arguments, the screen defaults to a product search with no term or category.
     */
    public SearchFragment() {
        this.searchRequest = new SearchRequest();
        searchRequest.setSearchType(SearchManager.PRODUCT);
    }

    public SearchFragment(int searchType) {
        this.searchRequest = new SearchRequest();
        searchRequest.setSearchType(searchType);
    }

    /**
     * The initial term is stored only in the request; onCreateView reads the search bar, not this
     * term, to decide whether to fetch suggestions.
     */
    public SearchFragment(int searchType, String initialSearchTerm) {
        this.searchRequest = new SearchRequest();
        searchRequest.setSearchType(searchType);
        searchRequest.setSearchTerm(initialSearchTerm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar = true;
        hideSearchBar = false;
    }

    @Override
    public void setupToolBar() {
        super.setupToolBar();
    }

    @Override
    public void resetToolbar() {
        super.resetToolbar();
    }

    //region Main Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);
        black = ContextCompat.getColor(getContext(), R.color.primaryDark);
        gray = ContextCompat.getColor(getContext(), R.color.primary);
        scrollView = view.findViewById(R.id.scrollView);
        containerLayout = view.findViewById(R.id.containerLayout);
        scrollLayout = view.findViewById(R.id.scrollLayout);
        searchInCategoryLayout = view.findViewById(R.id.searchInCategoryLayout);
        recommendationLayout = view.findViewById(R.id.recommendationLayout);
        // These flags are set before recommendations are requested, so the loaded results render
        // in search mode.
        recommendationLayout.setSearchView(true);
        recommendationLayout.setRecentlyViewedInSearch(true);
        // Recommendations are requested each time the view is created, and are disposed in
        // onDestroy.
        getSearchRecommendations();

        // The bar belongs to the ToolBar singleton, not this layout, so text typed before this
        // screen opened is still there; its click listener is cleared so taps reach the text
        // field.
        searchBar = ToolBar.getInstance().getSearchBar();
        searchBar.setOrnamental(false);
        searchBar.setOnClickListener(null);

        // Existing text gets a delayed suggestion fetch; an empty bar instead records an
        // input-focus event when Constructor.io is enabled.
        if (searchBar.getText().length() > 0) {
            suggestionHandler.postDelayed(suggestionRunnable, 500);
        } else if (searchBar.getText().length() == 0 && PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {
            ConstructorEvents.getInstance().trackInputFocus();
        }

        // For text of two or more characters, suggestions are also fetched right away. For
        // example, "dr" triggers an immediate fetch plus the delayed one, while "d" gets only the
        // delayed one.
        if (searchBar.getText().length() > 1) {
            getSearchSuggestions(searchBar.getText());
        }

        String categoryId = searchRequest.getCategoryId();
        // The "search in category" panel appears only for a non-empty category id other than
        // "shopping"; its thumbnail falls back to the profile drawable while loading and on error.
        if (!StringUtils.isNullOrEmpty(categoryId) && !categoryId.equals("shopping")) {
            searchInCategoryLayout.setVisibility(View.VISIBLE);
            ImageView categoryImage = view.findViewById(R.id.categoryImage);
            Picasso.get().load(Category.Companion.resolveThumbnail(categoryId)).placeholder(R.drawable.obreria_profile).error(R.drawable.obreria_profile).noFade().fit().centerInside().into(categoryImage);
            TextView categoryName = view.findViewById(R.id.categoryName);
            categoryName.setText(searchRequest.getCategoryName());
            View searchAllButton = view.findViewById(R.id.searchAllButton);
            searchAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchBar.setSearchHint("Search Stores & Online");
                    // Clearing the category widens the scope. The search reruns only if there is
                    // text, otherwise the user simply continues typing.
                    searchRequest.setCategory(null, "");
                    searchInCategoryLayout.setVisibility(View.GONE);
                    if (searchBar.getText() != null && searchBar.getText().length() > 0) {
                        searchClick();
                    }
                }
            });
        }
        // A default hint is set only when none was set, so a hint from the caller or the category
        // path is kept.
        if(searchBar.getSearchHint().length() == 0){
            searchBar.setSearchHint("Search Stores & Online");
        }
        searchBar.setFilterButtonShown(false);
        searchBar.requestSearchFocus(false);
        searchBar.requestSearchFocus(true);

        searchBar.setScanListener(new GenericSearchBar.ScanListener() {
            @Override
            public void onScanRequested() {
                // The search screen is popped first and the bar hidden; the barcode screen is
                // opened 100 ms later through the bar's message queue.
                NavigationManager.getInstance().getFragmentManager().popBackStack(); // pop search
                searchBar.setVisibility(View.GONE);
                searchBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final BarcodeFragment barcodeFragment = new BarcodeFragment();
                        NavigationManager.getInstance().slideUp(barcodeFragment);
                    }
                }, 100);
            }
        });

        searchBar.setSearchListener(new GenericSearchBar.SearchListener() {
            @Override
            public void onSearchRequested(String searchText) {
                if (PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {
                    // The typed text is passed as both arguments of the submit event.
                    ConstructorEvents.getInstance().trackSearchSubmit(searchText, searchText);
                }
                AnalyticsManager.getInstance().trackSearchScreen_ixleza();
                searchClick();

            }

            @Override
            public void onSearchTextChanged(String searchText) {
                // Guarded because the listener lives on the shared bar and may fire after this
                // fragment's view is gone.
                if (getView() != null) {
                    // Each change cancels the pending fetch, so only the last change counts.
                    // Typing "d", "r", "i" 200 ms apart gives one fetch, 500 ms after "i".
                    suggestionHandler.removeCallbacks(suggestionRunnable);
                    if(searchText.length() == 0){
                        // Clearing the text brings back the recommendations and empties the
                        // suggestion list without waiting.
                        recommendationLayout.setVisibility(View.VISIBLE);
                        scrollLayout.removeAllViews();
                    }else{
                        suggestionHandler.postDelayed(suggestionRunnable, 500);
                    }
                }
            }

            @Override
            public void onSearchCanceled() {
                // Canceling pops this screen unless the first fragment in the manager is a
                // ShopProductsFragment.
                if (!(NavigationManager.getInstance().getFragmentManager().getFragments().get(0) instanceof ShopProductsFragment)) {
                    NavigationManager.getInstance().getFragmentManager().popBackStack(); // pop search
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        // Releases the recommendation subscription, and the Constructor.io subscriptions when that
        // feature is on.
        ObreriaRecommendations.INSTANCE.dispose();
        if (PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {
            ConstructorIORestClient.INSTANCE.clearDisposables();
        }
        super.onDestroy();
    }

    private void getSearchRecommendations() {
        // "app-search-one" is the placement requested. The lambda returns Unit because the
        // callback is a Kotlin function type.
        ObreriaRecommendations.INSTANCE.getRecommendations("app-search-one", (recommendation) -> {
            recommendationLayout.setRecommendations(recommendation);
            return Unit.INSTANCE;
        });
    }

    //endregion

    //region auto complete suggestions
    private Runnable suggestionRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the bar at run time rather than capturing text when posted, so the fetch uses
            // whatever is typed when the delay ends.
            String text = ToolBar.getInstance().getSearchBar().getText();
            if (text.length() > 0) {
                getSearchSuggestions(text);
            }
        }
    };

    public void getSearchSuggestions(String text) {

        // Clearing comes first so old rows never sit beside the spinner; empty text leaves the
        // list blank.
        scrollLayout.removeAllViews();
        if (text.length() == 0) return;

        // A null call is what selects the Constructor.io branch below; the OCAPI call is built
        // only when that feature is off.
        Call<SuggestionResult> call = !PreferencesManager.getInstance().isConstructorIOFeatureEnable()? OCAPIRestClient.getService().searchSuggestions(text) : null;

        // The spinner stays in scrollLayout until a success or failure path calls removeAllViews.
        showSpinner();

        if(call != null){
            call.enqueue(new Callback<SuggestionResult>() {
                @Override
                public void onResponse(Call<SuggestionResult> call, Response<SuggestionResult> response) {

                    SuggestionResult result = response.body();
                    // A failed response or any missing level of the nested suggestion list just
                    // clears the spinner, with no message shown.
                    if (!response.isSuccessful() || result == null || result.getCustomSuggestions() == null || result.getCustomSuggestions().getCustomSuggestions() == null) {
                        scrollLayout.removeAllViews();
                        return;
                    }

                    List<String> phrases = result.getCustomSuggestions().getCustomSuggestions();
                    // Highlighting uses the text this request was made for, which can differ from
                    // what the bar holds by now.
                    showSearchSuggestions(phrases, text);
                }

                @Override
                public void onFailure(Call<SuggestionResult> call, Throwable t) {
                    scrollLayout.removeAllViews();
                    Timber.w(t);
                }
            });
        }else{
            ConstructorIORestClient.INSTANCE.getSuggestions(text, new ConstructorIORestClient.AutoSuggestInterface() {
                @Override
                public void onResultFailure(Throwable throwable) {
                    // Failures here clear the spinner but are not logged, unlike the OCAPI path.
                    scrollLayout.removeAllViews();
                }

                @Override
                public void onResultSuccess(ArrayList<String> suggestions) {
                    showSearchSuggestions(suggestions, text);
                }
            });
        }
    }

    public void showSpinner() {
        // The toolbar's context is used, so the spinner can be built without reading this
        // fragment's context.
        ProgressBar progressBar = new ProgressBar(ToolBar.getInstance().getContext());
        progressBar.setIndeterminate(true);
        scrollLayout.addView(progressBar);
    }

    public void showSearchSuggestions(List<String> searches, String searchTerm) {

        // This removes the spinner added by getSearchSuggestions.
        scrollLayout.removeAllViews();

        // Rows are built only while the view exists and the list is non-empty; only then is the
        // recommendation panel hidden.
        if (getView() != null && searches.size() > 0) {
            recommendationLayout.setVisibility(View.GONE);
            int padding = getResources().getDimensionPixelOffset(R.dimen.padding_medium);
            TextView header = new TextView(getContext());
            header.setText("Suggested Searches");
            header.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
            header.setTextColor(black);
            header.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_14));
            scrollLayout.addView(header);
            for (final String suggestion : searches) {
                String replacementString = "";
                TextView box = new TextView(getContext());
                if (!PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {
                    // Bolds the first case-insensitive match, keeping its original casing through
                    // $1; Pattern.quote makes characters such as "." or "+" in the term match
                    // literally. Suggestion "Drill Bits" with term "dr" becomes "<b>Dr</b>ill
                    // Bits".
                    replacementString = suggestion.replaceFirst("(?i)(" + Pattern.quote(searchTerm) + ")", "<b>$1</b>");
                } else {
                    // bold the whole suggestion except the typed term
                    replacementString = "<b>" + suggestion.replaceFirst("(?i)(" + Pattern.quote(searchTerm) + ")", "</b>$1<b>") + "</b>";
                }
                // Html.fromHtml turns the inserted tags into styled text for the TextView.
                box.setText(Html.fromHtml(replacementString));
                box.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
                box.setTextColor(gray);
                box.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_16));
                // Padding goes on the left and top only, so rows stack with a gap above each one.
                box.setPadding(padding, padding, 0, 0);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {
                            // The event is recorded before setText, so it still sees the partial
                            // text the user typed.
                            ConstructorEvents.getInstance().trackAutocompleteSelect(suggestion, searchBar.getText());
                        }
                        // searchClick reads the term from the bar, so the suggestion must be
                        // placed there first.
                        searchBar.setText(suggestion);
                        searchClick();
                    }
                });
                scrollLayout.addView(box);
            }
        } else if (searches.size() == 0 && searchBar.getText().length() > 1 && getContext() != null) {
            TextView none = new TextView(getContext());
            none.setText("No Search Suggestions Found");
            none.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
            none.setTextColor(black);
            none.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_14));
            scrollLayout.addView(none);
        }
    }
    //endregion

    //region click methods
    public void searchClick() {
        // Hides the keyboard, cancels any pending fetch so no suggestions load after leaving, and
        // copies the bar text into the request.
        ToolBar.getInstance().hideKeyboard();
        suggestionHandler.removeCallbacks(suggestionRunnable);
        searchRequest.setSearchTerm(ToolBar.getInstance().getSearchBar().getText());
        final SearchRequest request = searchRequest;

        // The search screen leaves the back stack before results open, so Back from results does
        // not return to it.
        NavigationManager.getInstance().getFragmentManager().popBackStack(); // pop search

        // Routing: a SearchResultsFragment sender is reused for non-product searches, with its
        // term updated and reopened. A ShopProductsFragment sender just receives the request for
        // product searches. All other cases open a new fragment, except a sender of any other
        // type, where nothing opens after the pop.
        if (sendingFragment != null) {
            if (sendingFragment instanceof SearchResultsFragment) {
                if (request.getSearchType() == SearchManager.PRODUCT) {
                    startNewResultFragment(request);
                } else {
                    final SearchResultsFragment searchResultsFragment = (SearchResultsFragment) sendingFragment;
                    searchResultsFragment.searchTerm = ToolBar.getInstance().getSearchBar().getText();
                    NavigationManager.getInstance().open(searchResultsFragment);
                }
            } else if (sendingFragment instanceof ShopProductsFragment) {
                if (request.getSearchType() == SearchManager.PRODUCT) {
                    request.setSearchTerm(ToolBar.getInstance().getSearchBar().getText());
                    final ShopProductsFragment shopProductsFragment = (ShopProductsFragment) sendingFragment;
                    shopProductsFragment.setSearchRequest(request);
                } else {
                    startNewResultFragment(request);
                }
            }
        } else {
            startNewResultFragment(request);
        }

    }

    /**
     * Sets the term from the bar, then opens a ShopProductsFragment for product searches and a
     * SearchResultsFragment otherwise.
     */
    private void startNewResultFragment(final SearchRequest request) {
        final BaseFragment searchResultsFragment;
        request.setSearchTerm(ToolBar.getInstance().getSearchBar().getText());
        if (request.getSearchType() == SearchManager.PRODUCT) {
            searchResultsFragment = new ShopProductsFragment();
            ((ShopProductsFragment) searchResultsFragment).setSearchRequest(request);
            NavigationManager.getInstance().open(searchResultsFragment);
        } else {
            searchResultsFragment = new SearchResultsFragment();
            ((SearchResultsFragment) searchResultsFragment).setSearchRequest(request);
            NavigationManager.getInstance().open(searchResultsFragment);
        }
    }

    /**
     * Runs the stored request without hiding the keyboard, reading the bar or popping this screen.
     * Unlike searchClick, the ShopProductsFragment product branch explicitly opens the sender.
     */
    public void beginSearchWithoutClick() {

        suggestionHandler.removeCallbacks(suggestionRunnable);
        final SearchRequest request = searchRequest;

        if (sendingFragment != null) {
            if (sendingFragment instanceof SearchResultsFragment) {
                if (request.getSearchType() == SearchManager.PRODUCT) {
                    startNewResultFragmentWithRequest(request);
                } else {
                    final SearchResultsFragment searchResultsFragment = (SearchResultsFragment) sendingFragment;
                    NavigationManager.getInstance().open(searchResultsFragment);
                }
            } else if (sendingFragment instanceof ShopProductsFragment) {
                if (request.getSearchType() == SearchManager.PRODUCT) {
                    final ShopProductsFragment shopProductsFragment = (ShopProductsFragment) sendingFragment;
                    shopProductsFragment.setSearchRequest(request);
                    NavigationManager.getInstance().open(shopProductsFragment);
                } else {
                    startNewResultFragmentWithRequest(request);
                }
            }
        } else {
            startNewResultFragmentWithRequest(request);
        }
    }

    /**
     * Like startNewResultFragment, but keeps the request's own term instead of overwriting it from
     * the bar.
     */
    private void startNewResultFragmentWithRequest(final SearchRequest request) {
        final BaseFragment searchResultsFragment;
        if (request.getSearchType() == SearchManager.PRODUCT) {
            searchResultsFragment = new ShopProductsFragment();
            ((ShopProductsFragment) searchResultsFragment).setSearchRequest(request);
            NavigationManager.getInstance().open(searchResultsFragment);
        } else {
            searchResultsFragment = new SearchResultsFragment();
            ((SearchResultsFragment) searchResultsFragment).setSearchRequest(request);
            NavigationManager.getInstance().open(searchResultsFragment);
        }
    }

    /**
     * Copies each field into the existing request instead of replacing it, so the object later
     * handed to result fragments stays the same instance.
     */
    public void setSearchRequest(SearchRequest newRequest) {
        searchRequest.setSearchType(newRequest.getSearchType());
        searchRequest.setSearchFilter(newRequest.getSearchFilter());
        searchRequest.setSearchTerm(newRequest.getSearchTerm());
        searchRequest.setCategory(newRequest.getCategoryId(), newRequest.getCategoryName());
        searchRequest.setPage(newRequest.getPage());
    }
    //endregion
}
