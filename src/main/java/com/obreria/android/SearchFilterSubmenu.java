/*
 * Builds a list of checkbox rows for one search refinement or sort choice, and writes each
 * selection straight into the shared SearchFilter. A constructor inflates the layout through init
 * and then picks a builder: product sorting options, fixed label/value arrays for project or
 * coupon screens, or a ProductSearchRefinement from the product search API. Single-select builders
 * react to clicks and track the chosen row in lastIndex. Multi-select builders react to
 * checked-state changes and keep a list of values for each key. optionBuilder pre-checks rows the
 * filter already holds, updateStrings turns stored filter values back into display strings, and
 * the clear button undoes the current selection.
 */
package com.obreria.android;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.android.local.models.SearchFilter;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinement;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinementValue;
import com.obreria.android.rest.models.OCAPI.ProductSearchSortingOption;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.ContentMapper;
import com.obreria.android.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SearchFilterSubmenu extends FrameLayout {

    /**
     * Index into checkBoxes of the row a single-select builder has selected, or -1 when none is.
     * The builders seed it from rows that optionBuilder pre-checked, and a second click on the
     * same row sets it back to -1.
     */
    int lastIndex = -1;
    public SearchFilter filter;
    int black;
    int gray;
    /**
     * Stays -1 when built from a refinement or by the two-argument constructor, 0 means product
     * search and 1 means coupons. updateStrings and the clear button branch on it.
     */
    int type = -1;
    String key = "";
    /**
     * Parallel with sortNames: the value at an index is stored under the "sort" key and the name
     * at the same index is the text shown. updateStrings relies on this pairing to map a stored
     * value back to its name.
     */
    String[] sortValues = new String[]{"-rating,-rating_count", "rating,-rating_count", "-created_at", "created_at"};
    String[] sortNames = new String[]{"Rating - High to Low", "Rating - Low to High", "Most Recent", "Least Recent"};
    private LinearLayout optionLayout;
    /**
     * Holds the rows of the most recent builder call only. Each builder replaces the array, and
     * the click handlers index it by position.
     */
    private CheckBox[] checkBoxes;
    Listener listener;
    TextView clearButton;
    /**
     * Each value equals its own index, so updateStrings can parse the stored string and index
     * couponFilterNames directly, e.g. "2" gives "In-Store".
     */
    int[] couponFilterValues = new int[]{0, 1, 2, 3};
    String[] couponFilterNames = new String[]{"View All", "Online", "In-Store", "Just For You"};
    /**
     * Same rule as the coupon filter values: each sort value is its own index into
     * couponSortNames.
     */
    int[] couponSortValues = new int[]{0, 1, 2};
    String[] couponSortNames = new String[]{"Default", "Recently Added", "Expires Soon"};

    /**
     * Key of the last row optionBuilder built. The clear button removes this key from the filter.
     */
    String filterKey = "";

    /**
     * Only stores the filter: init is not called, so no layout is inflated and no rows are built.
     */
    public SearchFilterSubmenu(Context context, SearchFilter filter) {
        super(context);
        this.filter = filter;
    }

    /**
     * Type 0 with "Sort By" builds rows from the filter's own sorting options, and type 1 goes to
     * the coupon builders. Anything else goes to the project builder, which only handles "Sort
     * By", so other keys build no rows.
     */
    public SearchFilterSubmenu(Context context, SearchFilter filter, int type, String filterKey) { // project search & coupons type filter sub menu
        super(context);
        this.filter = filter;
        this.type = type;
        this.init(context);

        if (filterKey.equals("Sort By") && type == 0) {
            this.addProductSort();
        } else if (type == 1) {
            buildCouponFilters(filterKey);
        } else {
            buildProjectFilters(filterKey);
        }
    }

    /**
     * type stays -1 here. With the constructor IO flag on, the refinement's own multiselect flag
     * decides the row style. With it off, only the "price" attribute is single-select and every
     * other attribute is multi-select.
     */
    public SearchFilterSubmenu(Context context, final SearchFilter filter, final ProductSearchRefinement pref) { // product search sub menu
        super(context);
        this.filter = filter;
        this.init(context);
        if (PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {
            if (pref.isMultiselect()) {
                addCheckboxesMultiSelect(pref);
            } else {
                addCheckboxesSingleSelect(pref);
            }
        } else {
            if (pref.getAttributeId().equals("price")) {
                addCheckboxesSingleSelect(pref);
            } else {
                addCheckboxesMultiSelect(pref);
            }
        }


    }


    /**
     * Rows come from the filter's sorting options. The option id is stored under "sort" and its
     * label is kept as the sort string, so optionBuilder and updateStrings can each match on one
     * of them.
     */
    public void addProductSort() {

        final List<ProductSearchSortingOption> sortingOptions = this.filter.getSortingOptions();
        int i = 0;
        int l = sortingOptions.size();
        checkBoxes = new CheckBox[l];
        for (i = 0; i < l; ++i) {
            View option = this.optionBuilder("sort", sortingOptions.get(i).getLabel(), sortingOptions.get(i).getId(), sortingOptions.get(i).getLabel());
            checkBoxes[i] = (CheckBox) option.findViewById(R.id.optionText);
            final int finalI = i;
            checkBoxes[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles itself before onClick runs, so the handler forces the
                    // states, unchecking the previous row and removing its value first. E.g. with
                    // row 1 selected, tapping row 3 removes option 1, adds option 3 and sets
                    // lastIndex to 3. Tapping row 3 again removes it and sets lastIndex to -1.
                    if (lastIndex != -1) {
                        filter.removeFilter("sort", sortingOptions.get(lastIndex).getId());
                        checkBoxes[lastIndex].setChecked(false);
                    }
                    if (lastIndex != finalI) {
                        filter.setSortString(sortingOptions.get(finalI).getLabel());
                        filter.addFilter("sort", sortingOptions.get(finalI).getId());
                        checkBoxes[finalI].setChecked(true);
                        lastIndex = finalI;
                        AnalyticsManager.getInstance().logEvent("plp_sortby", "plp interaction", "Sort By", sortingOptions.get(finalI).getLabel());

                    } else {
                        filter.setSortString("");
                        lastIndex = -1;
                    }
                    // Drops the "sort" key once its list is empty, so hasFilter("sort") turns
                    // false after a deselect.
                    if (filter.getFilterArray("sort") != null) {
                        if (filter.getFilterArray("sort").size() == 0) {
                            filter.removeFilter("sort");
                        }
                    }

                }
            });

            // Rows that optionBuilder pre-checked seed lastIndex; if several are checked, the last
            // one wins.
            if (checkBoxes[i].isChecked()) {
                lastIndex = i;
            }
            optionLayout.addView(option);
        }
    }

    public void buildProjectFilters(String name) {
        Timber.d("Project filter key= %s", name);
        switch (name) {
            case "Sort By":
                key = "sort";
                addCheckboxesSingleSelect(sortNames, sortValues, "sort");
                break;
        }
    }

    public void buildCouponFilters(String name) {

        switch (name) {
            case "Sort By":
                key = "SORT_VIEW";
                addCheckboxesSingleSelect(couponSortNames, couponSortValues, "SORT_VIEW");
                break;

            case "FILTER_VIEW":
                key = "FILTER_VIEW";
                addCheckboxesSingleSelect(couponFilterNames, couponFilterValues, "FILTER_VIEW");
                break;
        }
    }

    void init(Context context) {
        View v = inflate(context, R.layout.searchfilter_submenu, this);
        this.optionLayout = v.findViewById(R.id.optionLayout);
        addClearButton(v);

    }

    /**
     * Needs a non-empty array. Splitting on the brackets leaves an empty first element, so s[1]
     * holds the comma list; for "[]" there is no second element.
     */
    public void addCheckboxesSingleSelect(String[] labels, int values[], final String key) {
        // converts the int values to their string forms, e.g. [0, 1, 2] -> {"0", "1", "2"}
        String valuesText = Arrays.toString(values);
        String[] s = valuesText.split("[\\[\\]]");
        String[] stringValues = s[1].split(", ");
        addCheckboxesSingleSelect(labels, stringValues, key);
    }

    /**
     * labels and values are paired by index, so values needs at least labels.length entries.
     * Clicks are handled as in addProductSort, but without the sort string or analytics. The
     * setChecked calls inside the handler do not fire the click listener again.
     */
    public void addCheckboxesSingleSelect(String[] labels, final String[] values, final String key) {
        int i = 0;
        int l = labels.length;
        checkBoxes = new CheckBox[l];

        for (i = 0; i < l; ++i) {
            String label = labels[i];

            View option = this.optionBuilder(key, label, values[i], label);
            checkBoxes[i] = (CheckBox) option.findViewById(R.id.optionText);
            final int finalI = i;
            checkBoxes[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lastIndex != -1) {
                        filter.removeFilter(key, values[lastIndex]);
                        checkBoxes[lastIndex].setChecked(false);
                    }
                    if (lastIndex != finalI) {
                        filter.addFilter(key, values[finalI]);
                        checkBoxes[finalI].setChecked(true);
                        lastIndex = finalI;
                    } else {
                        lastIndex = -1;
                    }
                    // When a deselect empties the list, the key itself is removed as well.
                    if (filter.getFilterArray(key).size() == 0) {
                        filter.removeFilter(key);
                    }
                }
            });

            if (checkBoxes[i].isChecked()) {
                lastIndex = i;
            }
            this.optionLayout.addView(option);
        }
    }

    /**
     * Works like the String[] single-select, but each row is labelled "Label (hitCount)", the key
     * is the refinement's attribute id, and each new selection logs an analytics event.
     */
    public void addCheckboxesSingleSelect(final ProductSearchRefinement pref) {
        int i = 0;
        int l = pref.getValues().size();

        final String key = pref.getAttributeId();

        checkBoxes = new CheckBox[l];
        for (i = 0; i < l; ++i) {
            View option = this.optionBuilder(pref.getAttributeId(), pref.getValues().get(i).getLabel() + " (" + pref.getValues().get(i).getHitCount() + ")", pref.getValues().get(i).getValue(), pref.getValues().get(i).getLabel());
            checkBoxes[i] = (CheckBox) option.findViewById(R.id.optionText);
            final int finalI = i;
            checkBoxes[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lastIndex != -1) {
                        filter.removeFilter(key,  pref.getValues().get(lastIndex).getValue());
                        checkBoxes[lastIndex].setChecked(false);
                    }
                    if (lastIndex != finalI) {
                        filter.addFilter(key, pref.getValues().get(finalI).getValue());
                        checkBoxes[finalI].setChecked(true);
                        lastIndex = finalI;
                        AnalyticsManager.getInstance().logEvent("plp_applyfilter", "plp interaction", "Filter Applied",  pref.getLabel() + ": " +  pref.getValues().get(finalI).getValue());
                    } else {
                        lastIndex = -1;
                    }
                    if (filter.getFilterArray(key).size() == 0) {
                        filter.removeFilter(key);
                    }
                }
            });

            if (checkBoxes[i].isChecked()) {
                lastIndex = i;
            }
            this.optionLayout.addView(option);
        }
    }

    /**
     * Same conversion as the single-select int overload, with the same requirement for a non-empty
     * array.
     */
    public void addCheckboxesMultiSelect(String[] labels, int[] values, final String key) {
        // converts the int values to their string forms, e.g. [0, 1, 2] -> {"0", "1", "2"}
        String valuesText = Arrays.toString(values);
        String[] s = valuesText.split("[\\[\\]]");
        String[] stringValues = s[1].split(", ");
        addCheckboxesMultiSelect(labels, stringValues, key);
    }


    /**
     * Each row acts on its own through a checked-change listener, adding or removing its value in
     * the list under key. The listener is attached after optionBuilder has pre-checked the row, so
     * existing selections are not added a second time.
     */
    public void addCheckboxesMultiSelect(String[] labels, final String[] values, final String key) {

        int i = 0;
        int l = labels.length;
        checkBoxes = new CheckBox[l];

        for (i = 0; i < l; ++i) {
            final String label = labels[i];
            View option = this.optionBuilder(key, label, values[i], label);

            checkBoxes[i] = (CheckBox) option.findViewById(R.id.optionText);

            final int finalI = i;
            checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    if (isChecked) {

                        // Appends to the existing list, or starts a new one, and stores it back;
                        // checking "a" and then "b" leaves ["a", "b"] under the key.
                        ArrayList<String> filterValue = filter.getFilterArray(key);
                        if (filterValue == null) {
                            filterValue = new ArrayList<String>();
                        }
                        filterValue.add(values[finalI]);
                        filter.addFilter(key, filterValue);

                    } else {

                        filter.removeFilter(key, values[finalI]);
                        ArrayList<String> filterValue = filter.getFilterArray(key);
                        // Removing the key when its last value goes keeps hasFilter false for an
                        // empty selection.
                        if (filterValue != null) {
                            if (filterValue.size() == 0) {
                                filter.removeFilter(key);
                            }
                        }
                    }
                }
            });
            this.optionLayout.addView(option);
        }
    }

    /**
     * Works like the String[] multi-select, but each value may carry its own key and its own hit
     * count.
     */
    public void addCheckboxesMultiSelect(final ProductSearchRefinement pref) {

        int i = 0;
        int l = pref.getValues().size();
        final String key = pref.getAttributeId();


        checkBoxes = new CheckBox[l];

        for (i = 0; i < l; ++i) {
            String newKey = key;
            View option = null;
            // For "more_ways" each row can belong to a different refinement. The pre-check in
            // optionBuilder and the listener both use that value's own refinement id instead of
            // the attribute id.
            if (key.equals("more_ways")) {
                newKey = pref.getValues().get(i).getRealRefinementId(); // use the actual refinement id from the refinement value id
            }
            final String realKey = newKey;
            // Rows without a hit count show the bare label rather than "Label (null)".
            if (pref.getValues().get(i).getHitCount() != null) {
                option = this.optionBuilder(newKey, pref.getValues().get(i).getLabel() + " (" + pref.getValues().get(i).getHitCount() + ")", pref.getValues().get(i).getValue(), pref.getValues().get(i).getLabel());

            } else {
                option = this.optionBuilder(newKey, pref.getValues().get(i).getLabel(), pref.getValues().get(i).getValue(), pref.getValues().get(i).getLabel());
            }
            checkBoxes[i] = (CheckBox) option.findViewById(R.id.optionText);

            final int finalI = i;
            checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    if (isChecked) {

                        // The list is read and stored under realKey, which differs from the
                        // attribute id for "more_ways" values.
                        ArrayList<String> filterValue = filter.getFilterArray(realKey);
                        if (filterValue == null) {
                            filterValue = new ArrayList<String>();
                        }
                        filterValue.add(pref.getValues().get(finalI).getValue());
                        filter.addFilter(realKey, filterValue);
                        AnalyticsManager.getInstance().logEvent("plp_applyfilter", "plp interaction", "Filter Applied",  pref.getLabel() + ": " +  pref.getValues().get(finalI).getValue());

                    } else {

                        filter.removeFilter(realKey, pref.getValues().get(finalI).getValue());
                        // For a "c_" key, unchecking also removes the value under the key without
                        // the prefix, e.g. both "c_size" and "size". This matches optionBuilder,
                        // which shows a branded row as checked when either key holds the value.
                        if (key.startsWith("c_")){
                            // also remove the value from the non-branded refinement
                            String unbrandedKey = key.substring(2);
                            filter.removeFilter(unbrandedKey, pref.getValues().get(finalI).getValue());
                        }
                        ArrayList<String> filterValue = filter.getFilterArray(realKey);
                        if (filterValue != null) {
                            if (filterValue.size() == 0) {
                                filter.removeFilter(realKey);
                            }
                        }
                    }
                }
            });
            this.optionLayout.addView(option);
        }
    }

    /**
     * Inflates one row with no parent, so the caller must add it to optionLayout. id is the filter
     * key, name the shown text, valueId the stored value, and valueLabel the plain label used for
     * colour lookups.
     */
    private View optionBuilder(String id, String name, String valueId, String valueLabel) {
        View item = inflate(getContext(), R.layout.form_drop_down_option, null);

        ImageView imageView = item.findViewById(R.id.imageView);
        // Colour refinements get a swatch. The branded ids look it up by value; the flag-gated
        // "refinementColors" id looks it up by label.
        if (id.equalsIgnoreCase("c_refinementColors") || id.equalsIgnoreCase("c_refinementColor")) {
            imageView.setBackground(ContentMapper.getRefinementColorDrawable(valueId));
            imageView.setVisibility(VISIBLE);
        }
        if (PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {
            if (id.equalsIgnoreCase("refinementColors")) {
                imageView.setBackground(ContentMapper.getRefinementColorDrawable(valueLabel));
                imageView.setVisibility(VISIBLE);
            }
        }

        CheckBox checkBox = item.findViewById(R.id.optionText);
        checkBox.setText(name);

        boolean filterHasString = false;

        // The row starts checked in three cases. Either the filter holds this value, or it holds
        // it under the key without a "c_" prefix, or, for "sort", the sort string equals the shown
        // text, which is how product sort rows are matched by label.
        if (filter.hasFilter(id, valueId) == true) {
            filterHasString = true;
        } else if (id.startsWith("c_") && filter.hasFilter(id.substring(2), valueId) == true) { // for branded facets remove "c_" to get the non-branded refinement
            filterHasString = true;
        } else if (id.equalsIgnoreCase("sort") && (filter.getSortString().equals(name))) {
            filterHasString = true;
        }
        if (filterHasString) checkBox.setChecked(true);
        // Overwritten for every row, so after a builder finishes it holds the key of its last row.
        // For "more_ways" that is the last value's own refinement id.
        filterKey = id;
        return item;
    }

    /**
     * Brings the filter's display strings, the sort string and the coupon filter name, in line
     * with its stored filter map.
     */
    public void updateStrings() {

        // With no sort key of either kind, the sort string is cleared first. For product search it
        // then falls back to the label of the filter's selected sorting option, if an id matches.
        if (!filter.hasFilter("sort") && !filter.hasFilter("SORT_VIEW")) filter.setSortString("");

        if (type == 0) {
            if (!filter.hasFilter("sort")) {
                if (filter.getSortingOptions().size() > 0) {
                    if (filter.getSelectedSortingOption() != null) {
                        for(ProductSearchSortingOption so : filter.getSortingOptions()){
                            if(so.getId().equals(filter.getSelectedSortingOption())){
                                filter.setSortString(so.getLabel());
                                break;
                            }
                        }
                    }
                }
            }
        }
        Map<String, ArrayList<String>> filters = filter.getFilterMap();

        for (Map.Entry<String, ArrayList<String>> entry : filters.entrySet()) {

            ArrayList<String> thisArray = entry.getValue();

            if (thisArray == null) continue;

            switch (entry.getKey()) {
                case "SORT_VIEW":

                    // Stored coupon values are index strings made by the int overloads, so the
                    // first one is parsed and used as an index into the names. E.g. "1" under
                    // SORT_VIEW gives "Recently Added".
                    filter.setSortString(couponSortNames[Integer.parseInt(thisArray.get(0))]);
                    break;

                case "FILTER_VIEW":

                    filter.setCouponFilter(couponFilterNames[Integer.parseInt(thisArray.get(0))]);
                    break;

                case "sort":
                    // Product search maps the first stored id to its option label; if no option
                    // matches, the sort string is left as it was.
                    if (type == 0) { // special case
                        for(ProductSearchSortingOption so : filter.getSortingOptions()){
                            if(so.getId().equals(thisArray.get(0))){
                                filter.setSortString(so.getLabel());
                                break;
                            }
                        }
                    } else if (type != 0) {
                        // Other screens look the stored value up in sortValues, e.g. "-created_at"
                        // is index 2, which gives "Most Recent". An unknown value gives -1 and
                        // changes nothing.
                        int sortID = Arrays.asList(sortValues).indexOf(filter.getFilterValue("sort"));

                        if (sortID >= 0) {
                            filter.setSortString(sortNames[sortID]);
                        }
                    }
                    break;

            }

        }
        // Stores the map read above back on the filter.
        filter.setFilterMap(filters);
    }


    public void setListener(Listener l) {
        this.listener = l;
    }

    /**
     * Callback type for passing the filter on after a selection; setListener only stores it.
     */
    public interface Listener {
        public void onSelected(SearchFilter filter);
    }


    /**
     * Finds the clear button in the inflated view and underlines its text through the paint flags.
     */
    public void addClearButton(View v) {
        clearButton = (TextView) v.findViewById(R.id.clearButton);
        clearButton.setPaintFlags(clearButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Coupon lists always keep one choice: every row is unchecked, then the first
                    // row (value 0, "View All" or "Default") is checked. The filter is reset
                    // through initCouponSearch, because setChecked does not run the rows' click
                    // listeners.
                    if (type == 1) { // coupon page
                        if (checkBoxes != null) {
                            for (CheckBox cb : checkBoxes) {
                                if (cb.isChecked())
                                    cb.setChecked(false);
                            }
                            checkBoxes[0].setChecked(true);
                            lastIndex = 0;
                            filter.initCouponSearch();
                        }
                    } else {
                        // Outside coupons, the key of the last built option is removed when the
                        // filter holds it. Unchecking the boxes also fires multi-select listeners,
                        // which remove values kept under other refinement ids.
                        if (checkBoxes != null) {
                            if (!TextUtils.isEmpty(filterKey) && filter.hasFilter(filterKey)) {
                                filter.removeFilter(filterKey);
                            }
                            for (CheckBox cb : checkBoxes) {
                                if (cb.isChecked())
                                    cb.setChecked(false);
                            }
                            // With no row left selected, the next single-select click starts from
                            // lastIndex -1.
                            lastIndex = -1;
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as indexing checkBoxes[0] on an empty array, is logged
                    // and not rethrown; steps already done before it stay done.
                    Timber.e(e);
                }
            }
        });
    }

}
