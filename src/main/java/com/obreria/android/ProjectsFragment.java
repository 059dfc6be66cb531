/*
 * Shows a paged list of projects under a header row, with a horizontal strip of category tabs that
 * narrows the list. When the list is empty, onResume starts getProjects and getCategories. Their
 * Retrofit callbacks fill categoryList and projects, then call resetCategories and resetProjects
 * to redraw. getProjects builds its query from the SearchRequest's shared other-query map, and the
 * adapter asks for the next page when the last row is bound. Search and filter results coming back
 * through SearchManager go through the same projects list and redraw path. The callbacks, adapter
 * and tab listener all share the paging counters, projectFilterId and the loadingContent guard.
 */
package com.obreria.android;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obreria.android.custom.GenericSearchBar;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.SearchFilter;
import com.obreria.android.local.models.SearchRequest;
import com.obreria.android.local.models.SearchResult;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Category;
import com.obreria.android.rest.models.Filters;
import com.obreria.android.rest.models.Project;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.HintManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.SearchManager;
import com.obreria.android.utilities.ViewFactory;

import io.branch.referral.util.BranchEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each new instance stores itself in the static instance field, and onDestroy clears it again, so
 * getInstance returns the most recently constructed fragment or null.
 */
public class ProjectsFragment extends BaseFragment {
    RecyclerView rcView;

    /**
     * Backing array for the adapter, rebuilt by resetProjects. Index 0 is always the header
     * placeholder string and every later index holds a Project, which matches getItemViewType
     * treating position 0 as the header.
     */
    Object[] projectArray;
    /**
     * Collects projects across pages: page 1 replaces the contents and later pages are appended.
     */
    List<Project> projects = new ArrayList<>();
    List<Category> categoryList = new ArrayList<>();
    String resultsString = "";
    /**
     * Id of the active category tab. With 0, getProjects adds no category key. Per the code's own
     * comments, 777 is the "For You" tab and 888 is Trending.
     */
    int projectFilterId = 0;
    /**
     * Name of the tab whose id matched projectFilterId during the last resetCategories; used in
     * the results text and the filter's category list.
     */
    String selectedCategory = "";

    /**
     * Paging state taken from the pagination headers or the search result. A currentPage of 0
     * means the next request is sent without a page parameter.
     */
    int totalCount = 0;
    int pageCount = 0;
    int currentPage = 0;
    /**
     * True while a project request is in flight; getProjects returns early while it is set, and
     * both callback paths clear it.
     */
    boolean loadingContent = false;
    private LoaderGif progressBar;

    RadioGroup radioGroupCategories;
    HorizontalScrollView horizontalScrollViewCategories;
    String[] categories;
    boolean[] selectedCategories;

    TextView textViewResults;
    TextView textViewNoResults;
    ImageView imageViewNoResults;
    SwipeRefreshLayout swipeRefreshLayout;
    public SearchRequest searchRequest;

    boolean hintsShown;

    /**
     * Static reference set by the constructor and cleared in onDestroy.
     */
    static ProjectsFragment instance;

    public ProjectsFragment() {
        //required empty constructor
        instance = this;
    }

    static ProjectsFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These fields are read by the base fragment when it sets up the toolbar: a back icon, a
        // fixed title and a visible search bar.
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "Handmade How To";
        hideSearchBar = false;
    }

    @Override
    public void setupToolBar() {
        super.setupToolBar();

        ToolBar.getInstance().showTitleText(title);
        // The plus button opens the project creation screen. Signed-in users go there directly;
        // otherwise the same action is handed to the login dialog.
        ToolBar.getInstance().enableRightNavCustom(R.drawable.plus_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrapping the navigation in a Runnable lets one action either run now or be
                // passed to the login dialog.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ProjectCreateFragment frag = new ProjectCreateFragment();
                        NavigationManager.getInstance().add(frag);
                    }
                };

                //Force user to log in:
                if (AccountManager.getInstance().isSignedIn()) {
                    runnable.run();
                } else {
                    DialogManager.getInstance().showLoginDialog(runnable, getString(R.string.sign_in_project_header),
                            getString(R.string.sign_in_project_message));
                }
            }
        });
    }

    @Override
    public void resetToolbar() {
        super.resetToolbar();

        // The bar is ornamental here. Tapping it opens SearchFragment with this fragment's current
        // request instead of taking typed input in place.
        GenericSearchBar bar = ToolBar.getInstance().getSearchBar();
        bar.setSearchHint("Search Projects");
        bar.setOrnamental(true);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFragment newFragment = new SearchFragment();
                newFragment.setSearchRequest(searchRequest);
                NavigationManager.getInstance().open(newFragment);

                AnalyticsManager.getInstance().logHeaderEvent("Search");
            }
        });
        bar.setFilterListener(new GenericSearchBar.FilterListener() {
            @Override
            public void onFilterDialogRequested() {
                // With no request yet (before onCreateView), the filter button does nothing.
                if (searchRequest != null) {
                    SearchFilterDialog dialog = new SearchFilterDialog(getContext());
                    dialog.setSearchType(searchRequest.getSearchType());
                    dialog.setSearchFilter(searchRequest.getSearchFilter());
                    dialog.setFilterListener(new SearchFilterDialog.FilterListener() {
                        @Override
                        public void onFilterChanged(SearchFilter searchFilter) {
                            // The page is reset to 0 so the new filter starts from the first page.
                            // Results come back through the listener set in onCreateView.
                            searchRequest.setSearchFilter(searchFilter);
                            searchRequest.setPage(0);
                            SearchManager.getInstance().enqueue(searchRequest);
                        }
                    });
                    dialog.show(false);
                }
            }

            @Override
            public int onFilterCountRequested() {
                int count = 0;
                if (searchRequest != null) {
                    count = searchRequest.getSearchFilter().getFilterCount();
                }

                // A selected category tab counts as one filter for the badge. Example: the filter
                // reports 0 and tab id 12 is active, so the badge shows 1.
                if (count == 0 && projectFilterId != 0) {
                    count = 1;
                }

                return count;
            }
        });

        bar.setScanListener(new GenericSearchBar.ScanListener() {
            @Override
            public void onScanRequested() {
                BarcodeFragment newFragment = new BarcodeFragment();
                NavigationManager.getInstance().slideUp(newFragment);
            }
        });

        bar.setFilterButtonShown(true);
        bar.refreshFilterButton();

        // Puts the current search term back into the bar when the toolbar is rebuilt.
        if (searchRequest != null) {
            String term = searchRequest.getSearchTerm();
            if (term != null) {
                bar.setText(term);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_projects, container, false);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        horizontalScrollViewCategories = view.findViewById(R.id.horizontalScrollViewCategories);
        radioGroupCategories = view.findViewById(R.id.radioGroupCategories);
        textViewNoResults = view.findViewById(R.id.textViewNoResults);
        imageViewNoResults = view.findViewById(R.id.imageViewNoResults);

        // Blocking loader dialog; a touch outside it does not dismiss it, so it stays up until a
        // callback hides it.
        progressBar = new LoaderGif(getContext());
        progressBar.setCanceledOnTouchOutside(false);

        // Before any data arrives, the list holds only the header. With a count of 1, the
        // adapter's load-more check does not fire.
        projectArray = new Object[]{"headerPlaceholder"};
        rcView = view.findViewById(R.id.projectsRecycler);
        rcView.setLayoutManager(new LinearLayoutManager(getContext()));
        ProjectsAdapter adapter = new ProjectsAdapter();
        adapter.fragment = this;
        rcView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        // Pull-to-refresh resets paging to 0, so the page parameter is dropped. The server then
        // answers with page 1, and the callback clears and refills the list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                pageCount = 0;
                getProjects();
                getCategories();
            }
        });

        // A new request is built for each view creation. Type 1 is what this screen passes to
        // SearchManager and the filter dialog.
        searchRequest = new SearchRequest();
        searchRequest.setSearchType(1);
        searchRequest.setListener(new SearchManager.OnSearchCompleteListener() {
            @Override
            public void onSearchComplete(SearchResult result) {
                // resultCount arrives as a string and is parsed here; a non-numeric value throws
                // NumberFormatException.
                totalCount = Integer.valueOf(result.resultCount);
                pageCount = result.getPageCount();
                currentPage = result.getCurrentPage();

                // Same replace-or-append rule as projectsCallback: page 1 replaces the list and
                // later pages are appended.
                if (currentPage == 1) {
                    projects.clear();
                }
                projects.addAll(result.getResultList());

                if (searchRequest != null) {
                    // Brings the tab strip in line with whatever category keys the search left in
                    // the request's query map.
                    resetCategorySelector((HashMap<String, String>) searchRequest.getOtherQuery());
                }

                ToolBar.getInstance().getSearchBar().refreshFilterButton();

                resetProjects();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On first show, data is fetched. Once projects exist, the cached lists are only redrawn,
        // so returning to the screen does not start a new request.
        if (projects.isEmpty()) {
            getProjects();
            getCategories();
        } else {
            resetProjects();
            resetCategories();
        }
    }

    private void showProgress() {
        // Guards against showing an already visible dialog or dismissing a hidden one, since show
        // and hide calls come from several paths.
        if (progressBar != null && !progressBar.isShowing()) {
            progressBar.show();
        }
    }

    private void hideProgress() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * The first tab is declared in the layout rather than built in code. It is styled here and
     * highlighted when its tag equals projectFilterId.
     */
    private void resetFirstRadioButton() {
        if (getView() == null) return; //error protection

        RadioButton alwaysCheckedBox = getView().findViewById(R.id.radioButton0);
        if (alwaysCheckedBox != null) {
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(ViewFactory.dpToPx(16), 0, ViewFactory.dpToPx(19), 0);
            alwaysCheckedBox.setLayoutParams(params);
            alwaysCheckedBox.setTypeface(FontFactory.getInstance().getAvenirNextBold());
            int inactive = ContextCompat.getColor(getContext(), R.color.inactiveMedium);
            int primary = ContextCompat.getColor(getContext(), R.color.primaryDark);

            // The tag must hold a numeric string, because it is parsed as an int.
            if (projectFilterId == Integer.parseInt(alwaysCheckedBox.getTag().toString())) {
                alwaysCheckedBox.setTextColor(primary);
                alwaysCheckedBox.setBackgroundResource(R.drawable.tab_box);
            } else {
                alwaysCheckedBox.setTextColor(inactive);
                alwaysCheckedBox.setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    /**
     * Rebuilds the dynamic category tabs after the fixed first tab and highlights the one matching
     * projectFilterId. Returns early when detached, because it needs a Context for colours and new
     * views.
     */
    public void resetCategories() {
        if (getContext() == null) return;

        resetFirstRadioButton();

        //add buttons for each category:
        categories = new String[categoryList.size()];
        // Every entry is set to true, so the check inside the loop below passes for each category
        // and each one gets a tab.
        selectedCategories = new boolean[categoryList.size()];
        for (int j = 0; j < categoryList.size(); j++) {
            selectedCategories[j] = true; //select boxes.
        }

        if (radioGroupCategories != null) {
            int existingCount = radioGroupCategories.getChildCount();
            // Child 0 is the fixed layout tab. Only the dynamically added tabs are removed, so
            // repeated calls do not pile up duplicates.
            if (existingCount > 1) {
                radioGroupCategories.removeViews(1, existingCount - 1);
            }

            int inactive = 0;
            int primary = 0;
            if (getContext() != null) {
                inactive = ContextCompat.getColor(requireContext(), R.color.inactiveMedium);
                primary = ContextCompat.getColor(requireContext(), R.color.primaryDark);
            }

            // A single LayoutParams object is shared by all added tabs, giving them the same
            // margins.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(ViewFactory.dpToPx(19), 0, ViewFactory.dpToPx(19), 0);

            // Insert position, starting at 1 so new tabs follow the fixed first tab in
            // categoryList order.
            int id = 1;
            for (int i = 0; i < categoryList.size(); i++) {
                Category cat = categoryList.get(i);
                int cId = (int) cat.getId();
                if (selectedCategories.length > 0 && (selectedCategories[i])) {
                    RadioButton radioButton = new RadioButton(getContext());
                    radioButton.setText(cat.getName());
                    radioButton.setTypeface(FontFactory.getInstance().getAvenirNextBold());
                    radioButton.setButtonDrawable(android.R.color.transparent);
                    // The tag holds the category id as an Integer; the check listener reads it
                    // back through toString and parseInt.
                    radioButton.setTag(cId);
                    radioButton.setLayoutParams(params);

                    if (projectFilterId == cId) { //highlight the selected category
                        selectedCategory = cat.getName();
                        radioButton.setTextColor(primary);
                        radioButton.setBackgroundResource(R.drawable.tab_box);
                    } else {
                        radioButton.setTextColor(inactive);
                        radioButton.setBackgroundResource(android.R.color.transparent);
                    }
                    radioGroupCategories.addView(radioButton, id);
                    id++;
                }
            }
        }

        // The listener is set again on every rebuild. It works through view ids, then reads the
        // category id from the checked button's tag.
        radioGroupCategories.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.d("onCheckedChanged", "" + checkedId);
                RadioButton radioButton = radioGroupCategories.findViewById(checkedId);
                projectFilterId = Integer.parseInt(radioButton.getTag().toString());
                // Redraws the tabs so the highlight moves to the newly checked one.
                resetCategories();

                if (searchRequest != null) {
                    SearchFilter filter = searchRequest.getSearchFilter();
                    // The filter's category list is replaced by the single tab id, or left empty
                    // for id 0, so it always matches the selected tab.
                    filter.clearCategoryList();
                    if (projectFilterId != 0) {
                        filter.addFilter("categories", Integer.toString(projectFilterId));
                    }
                    searchRequest.setSearchFilter(filter);

                    HashMap<String, String> otherQuery = (HashMap<String, String>) searchRequest.getOtherQuery();
                    // Removes the old trending and category keys from the shared query map, so
                    // getProjects adds only the key for the new tab.
                    otherQuery.remove("trending");
                    otherQuery.remove("categories[0]");
                }

                // Resetting paging makes getProjects fetch the first page, and its response
                // replaces the list.
                currentPage = 0;
                pageCount = 0;
                getProjects();
                String categoryName = radioButton.getText().toString();
                AnalyticsManager.getInstance().trackScreenView(AnalyticsManager.PageType.PROJECTS_L2, categoryName);
                // Records the category browse with the Branch SDK under the tab's visible name.
                new BranchEvent("project_category_browsed")
                        .addCustomDataProperty("c_appCategoryName", categoryName)
                        .logEvent(getContext());
            }
        });
    }

    /**
     * Syncs the tab strip with a query map. One category key selects that tab; two or more hide
     * the strip, since one tab cannot stand for them; none selects id 0. Example:
     * {"categories[0]": "12"} sets projectFilterId to 12.
     */
    public void resetCategorySelector(HashMap<String, String> otherQuery) {
        horizontalScrollViewCategories.setVisibility(View.VISIBLE);
        if (otherQuery.get("categories[0]") != null && otherQuery.get("categories[1]") == null) {
            this.projectFilterId = Integer.parseInt(otherQuery.get("categories[0]"));
            resetCategories();

        } else if (otherQuery.get("categories[0]") != null && otherQuery.get("categories[1]") != null) {
            horizontalScrollViewCategories.setVisibility(View.GONE);

        } else {
            this.projectFilterId = 0;
            resetCategories();
        }
    }

    /**
     * Rebuilds the adapter array from projects, writes the "N Results" header text with a suffix
     * for the active filter, and switches between the list and the empty state.
     */
    public void resetProjects() {
        List<Object> projectItems = new ArrayList<>();
        projectItems.add("headerPlaceholder");
        projectItems.addAll(projects);

        projectArray = projectItems.toArray();
        Filters filterValues = SearchManager.getInstance().getProjectFilterOptions();
        // A raw cast lets the filter map be passed to getCurrentFilters.
        Map<String, ArrayList> currentFilters = (Map) searchRequest.getSearchFilter().getFilterMap();

        String between = "";
        // The suffix comes from the first case that applies: named filter values, then the active
        // tab, then nothing. Example: 42 results on tab 12 named "Knitting" gives "42 Results for
        // <b>Knitting</b>". On tab 777 the word "for" is left out.
        if (currentFilters != null && filterValues != null && filterValues.getCurrentFilters(currentFilters).size() > 0) {
            between = String.format(" for <b>%s</b>", TextUtils.join(", ", filterValues.getCurrentFilters(currentFilters)));
            searchRequest.getSearchFilter().setCategoryList(selectedCategory);
        } else if (projectFilterId != 0) {
            between = String.format((projectFilterId != 777 ? " for" : "") + " <b>%s</b>", selectedCategory);
            if (projectFilterId == 777) {
                HintManager.getInstance().showJustForYouHint();
            }
            searchRequest.getSearchFilter().setCategoryList(selectedCategory);
        } else {
            between = String.format("");
            searchRequest.getSearchFilter().setCategoryList("");
        }

        // The TextView exists only after the header row has been created, so it is null until the
        // list first binds.
        if (textViewResults != null) {
            resultsString = String.format("%s Results%s", totalCount, between);
            textViewResults.setText(Html.fromHtml(resultsString));
            textViewResults.setVisibility(View.VISIBLE);
        }

        rcView.setVisibility(View.VISIBLE);
        textViewNoResults.setVisibility(View.GONE);
        imageViewNoResults.setVisibility(View.GONE);

        // The "For You" tab with no results hides the list and the count and shows the empty-state
        // text and image instead.
        if (projectFilterId == 777 && totalCount == 0) {
            rcView.setVisibility(View.GONE);
            if (textViewResults != null)
                textViewResults.setVisibility(View.GONE);
            textViewNoResults.setVisibility(View.VISIBLE);
            imageViewNoResults.setVisibility(View.VISIBLE);
        }

        rcView.getAdapter().notifyDataSetChanged();

        // Only a page counter of 0 scrolls back to the top, for example after a response without
        // pagination headers, so appended pages keep the scroll position.
        if (currentPage == 0) {
            rcView.scrollToPosition(0);
        }
    }

    public void getCategories() {
        // Fetches the category list asynchronously; categoriesCallback handles the result.
        ObreriaRestClient.getService().getCategoriesIncludeGenerated().enqueue(categoriesCallback);
    }

    Callback<List<Category>> categoriesCallback = new Callback<List<Category>>() {
        @Override
        public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
            if (response.isSuccessful() && response.body() != null) {
                // The response list is used directly, and the additions and removal below change
                // it in place.
                categoryList = response.body();

                //add "for you" category if user is signed in
                if (AccountManager.getInstance().isSignedIn()) {
                    Category cat = new Category();
                    cat.setName("For You");
                    cat.setId(777);
                    // Inserted at index 0, so it becomes the first dynamic tab right after the
                    // fixed layout tab.
                    categoryList.add(0, cat);
                }

                //remove the category with id 999 if it exists
                Category categoryToRemove = null;
                for (Category category : categoryList) {
                    if (category.getId() == 999) {
                        categoryToRemove = category;
                        break;
                    }
                }
                if (categoryToRemove != null) {
                    categoryList.remove(categoryToRemove);
                }

                // The tabs are rebuilt only while the fragment is attached, since resetCategories
                // needs a Context and the view hierarchy.
                if (categoryList.size() > 0 && getContext() != null && isAdded()) {
                    resetCategories();
                }

            } else {
                // A non-success response shows the database error dialog, while a transport
                // failure below is only logged.
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<List<Category>> call, Throwable t) {
            Log.d("onFailure", t.getMessage());
        }
    };

    /**
     * Builds the project query from the request's shared map and the active tab, then sends it to
     * the "For You" or the general endpoint. projectsCallback handles the response.
     */
    public void getProjects() {
        if (loadingContent) { //do not allow multiple, simultaneous getProjects calls!
            return;
        }

        loadingContent = true;
        showProgress();

        HashMap<String, String> query = new HashMap<>();
        if (searchRequest != null) {
            // The map from searchRequest is written to directly, so the trending, category, page,
            // sort and a1c keys stay in the request's query for later calls; a tab change clears
            // trending and category, and a first-page load drops page.
            query = (HashMap<String, String>) searchRequest.getOtherQuery();
            // The Trending tab is sent as a flag rather than as a category id.
            if (projectFilterId == 888) {   //Trending
                query.put("trending", String.valueOf(1));
            } else if (projectFilterId != 0 && query.containsKey("categories[]") == false) {
                query.put("categories[0]", String.valueOf(projectFilterId));
            }
        }

        // Syncs the tabs with the query before it is sent, so the strip matches what is requested.
        resetCategorySelector(query);

        // The page parameter is sent only for pages after the first load; otherwise it is removed,
        // so the server's default page is used.
        if (currentPage > 0) {
            query.put("page", String.valueOf(currentPage));
        } else {
            query.remove("page");
        }

        // Adds the default sort only when none is set, so a sort chosen elsewhere in the shared
        // map is kept.
        if (!query.containsKey("sort")) {
            query.put("sort", "-created_at");
        }

        // Each request carries the Firebase instance ID under the a1c key.
        query.put("a1c", FirebaseInstanceId.getInstance().getId());

        // Id 777 is routed to its own endpoint; every other id uses the general project endpoint
        // with the same query.
        Call<List<Project>> call = projectFilterId == 777 ? //For you category id is 777
                ObreriaRestClient.getService().getJustForYouProjects(query) : ObreriaRestClient.getService().getProjects(query);

        call.enqueue(projectsCallback);
    }

    Callback<List<Project>> projectsCallback = new Callback<List<Project>>() {
        @Override
        public void onResponse(Call<List<Project>> call, Response<List<Project>> response) {
            // The guard, loader and refresh spinner are cleared before anything else on both
            // paths, so the next load can start even if the response is an error.
            loadingContent = false;
            hideProgress();
            swipeRefreshLayout.setRefreshing(false);

            if (response.isSuccessful() && response.body() != null) {
                if (response.headers() != null) {
                    // Paging comes from the response headers. Example: total 45, page count 3,
                    // current page 2 means this page is appended and the adapter will later ask
                    // for page 3.
                    if (response.headers().get("X-Pagination-Total-Count") != null) {
                        totalCount = Integer.valueOf(response.headers().get("X-Pagination-Total-Count"));
                        pageCount = Integer.valueOf(response.headers().get("X-Pagination-Page-Count"));
                        currentPage = Integer.valueOf(response.headers().get("X-Pagination-Current-Page"));
                    } else {
                        // Without the headers, paging falls back to 0. No further pages are
                        // requested, and since the page is not 1 the list is appended rather than
                        // cleared.
                        totalCount = 0;
                        pageCount = 0;
                        currentPage = 0;
                    }
                }

                if (currentPage == 1) {
                    projects.clear();
                }
                List<Project> projectList = response.body();
                projects.addAll(projectList);

                resetProjects();

                if (!hintsShown && isAdded()) {
                    HintManager.getInstance().showHowToPageHint();
                }

                // Refreshes the filter badge, whose count depends on projectFilterId and the
                // request's filter.
                ToolBar.getInstance().getSearchBar().refreshFilterButton();

            } else {
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<List<Project>> call, Throwable t) {
            loadingContent = false;
            hideProgress();
            swipeRefreshLayout.setRefreshing(false);
            Log.d("onFailure", t.getMessage());
        }
    };

    /**
     * Inner adapter that reads the fragment's projectArray, paging fields and getProjects
     * directly; it does not keep its own copy of the data.
     */
    public class ProjectsAdapter extends RecyclerView.Adapter {
        public static final int PROJECT = 1;
        static final int HEADER = 0;
        ProjectsFragment fragment;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            View v;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (viewType) {
                case PROJECT:
                    // rcView is passed only to supply layout parameters; the view is not attached
                    // here.
                    v = inflater.inflate(R.layout.list_item_projects, rcView, false);
                    viewHolder = new ViewHolderProject(v);
                    break;
                case HEADER:
                    v = inflater.inflate(R.layout.recycler_header_projects, rcView, false);
                    viewHolder = new HeaderViewHolder(v);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int itemPosition = holder.getAdapterPosition();
            int type = getItemViewType(itemPosition);

            Context context = holder.itemView.getContext();

            switch (type) {
                case PROJECT:
                    ViewHolderProject project = (ViewHolderProject) holder;
                    // The bound item is taken from projectArray at the holder's adapter position,
                    // cast to Project, and the list's measured width is passed in.
                    project.bindData(context, (Project) projectArray[itemPosition], projectDetailListener, rcView.getMeasuredWidth());
                    break;
            }

            //see if we're at the end of what's listed to load more data.
            if ((position + 1 == getItemCount()) && getItemCount() != 1) {
                Log.d("ProjectsAdapter", "try loading more projects");
                if (currentPage < pageCount) {
                    currentPage++;
                    getProjects();
                }
            }
        }

        @Override
        public int getItemCount() {
            return projectArray.length;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every other position is a project row, matching the
            // placeholder at projectArray[0].
            switch (position) {
                case 0:
                    return HEADER;
                default:
                    return PROJECT;
            }
        }
    }

    /**
     * When a detail screen reports a change, every row is rebound so the list shows the update.
     */
    ProjectsDetailFragment.Listener projectDetailListener = new ProjectsDetailFragment.Listener() {
        @Override
        public void onProjectChanged() {
            if (rcView != null) {
                rcView.getAdapter().notifyDataSetChanged();
            }
        }
    };

    /**
     * Hands the header's results TextView to the fragment so resetProjects can update it later,
     * and shows the last computed text right away.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);

            textViewResults = itemView.findViewById(R.id.textViewResults);
            textViewResults.setText(Html.fromHtml(resultsString));
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static reference so getInstance no longer returns this fragment.
        instance = null;
        super.onDestroy();
    }
}
