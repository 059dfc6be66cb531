/*
 * Holds the user's search refinements as a map from filter key to a list of selected values,
 * together with the refinement groups and sort options a search returned. Label lookups depend on
 * setRefinements having run. It prunes the returned groups against SearchManager's exclusion lists
 * and appends a synthetic "more_ways" group. The string builders then turn selected values into
 * display labels by searching those groups. getResultForString joins the labels into an HTML
 * fragment for a results header, and SearchRequest reads getFilterMap to build query parameters.
 */
package com.obreria.android.local.models;

import android.text.TextUtils;

import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinement;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinementValue;
import com.obreria.android.rest.models.OCAPI.ProductSearchSortingOption;
import com.obreria.android.utilities.SearchManager;
import com.obreria.android.utilities.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchFilter {
	
	private String sortString = "";
	private List<ProductSearchSortingOption> sortingOptions = new ArrayList<ProductSearchSortingOption>();
	
	private boolean isShopMyStoreToggleEnable =false;
	
	/**
	 * Default coupon choice; initCouponSearch sets it back to this same value.
	 */
	private String couponFilter = "View All";
	
	private String selectedSortingOption;
	
	private Location selectedLocation;

	private String categoryList = "";
	
	public SearchFilter() {
		
	}

	/**
	 * The map is new, but each value list, and the refinements and sorting lists, are the same
	 * objects as in other. So removeFilter(key, value) on the copy also changes the source. A null
	 * other leaves every field at its default.
	 */
	public SearchFilter(SearchFilter other) {
		if (other != null) {
			filterMap.putAll(other.filterMap);
			refinements = other.refinements;
			sortingOptions = other.sortingOptions;
			selectedSortingOption = other.selectedSortingOption;
			sortString = other.sortString;
			couponFilter = other.couponFilter;
			isShopMyStoreToggleEnable = other.isShopMyStoreToggleEnable;
			selectedLocation = other.selectedLocation;
		}
	}
	
	public List<ProductSearchSortingOption> getSortingOptions() {
		return sortingOptions;
	}


	public void setSortingOptions(List<ProductSearchSortingOption> sortingOptions) {
		this.sortingOptions = sortingOptions;
	}


	public String getSelectedSortingOption() {
		return selectedSortingOption;
	}


	public void setSelectedSortingOption(String selectedSortingOption) {
		this.selectedSortingOption = selectedSortingOption;
	}
	
	public List<ProductSearchRefinement> getRefinements() {
		return refinements;
	}
	
	/**
	 * Keeps the caller's list and edits it in place through cleanRefinements, so the caller also
	 * sees the removed groups and the appended more_ways group.
	 */
	public void setRefinements(List<ProductSearchRefinement> refinements) {
		this.refinements = refinements;
		cleanRefinements();
	}

	/**
	 * After setRefinements it holds no group with null values. When a more_ways group was built it
	 * is the last element, which getMoreWaysToShopStrings and getFilterStringByKey read by
	 * position.
	 */
	private List<ProductSearchRefinement> refinements = new ArrayList<ProductSearchRefinement>();
	
	/**
	 * Drops groups with null values and groups whose attribute id is excluded. Excluded groups
	 * that are also more-ways attributes first become one value each in a new "more_ways" group,
	 * keeping the original id in realRefinementId. Removal waits until after the loop, since
	 * removing inside the for-each would throw ConcurrentModificationException.
	 */
	private void cleanRefinements(){
		List<String> exclusions = SearchManager.getInstance().getRefinementExclusions();
		List<String> moreWayToShopRefinements = SearchManager.getInstance().getMoreWaysToShopRefinements();
		
		ProductSearchRefinement moreWaysRefinement = new ProductSearchRefinement();
		moreWaysRefinement.setLabel("More Ways To Shop");
		moreWaysRefinement.setAttributeId("more_ways");
		
		List<ProductSearchRefinementValue> moreWaysRefinements = new ArrayList<ProductSearchRefinementValue>();
		List<Integer> moreWaysRemoveIndexes = new ArrayList<Integer>();
		
		//start off by removing invalid refinements and processing more ways to shop
		for(ProductSearchRefinement refinement: refinements){
			if(refinement.getValues() == null){
				moreWaysRemoveIndexes.add(refinements.indexOf(refinement));
				continue;				
			}
			
			if(exclusions.contains(refinement.getAttributeId())){
				if(moreWayToShopRefinements.contains(refinement.getAttributeId())){
					ProductSearchRefinementValue item = new ProductSearchRefinementValue();
					item.setLabel(refinement.getLabel());
					item.setValue("true");
                    item.setRealRefinementId(refinement.getAttributeId());
					
					// The hit count is taken from the "true" bucket. It is the first value if
					// labelled "true", otherwise the second. With only one non-"true" value the
					// item is dropped, but the refinement is still removed, as it is with an empty
					// values list.
					if(!refinement.getValues().isEmpty() && refinement.getValues().get(0).getLabel().equals("true")){
						item.setHitCount(refinement.getValues().get(0).getHitCount());
						moreWaysRefinements.add(item);
					}else{
						if(refinement.getValues().size() > 1){
							item.setHitCount(refinement.getValues().get(1).getHitCount());
							moreWaysRefinements.add(item);
						}
					}
					
				}
				
				moreWaysRemoveIndexes.add(refinements.indexOf(refinement));
			}
		}
		
		//remove the junk found above, walking the index list in reverse
		Collections.sort(moreWaysRemoveIndexes, Collections.reverseOrder());
		// i is an int, so remove(int) deletes by position rather than remove(Object) by equality.
		for(int i: moreWaysRemoveIndexes){
			refinements.remove(i);
		}
		
		//add more ways refinements
		if(moreWaysRefinements.size() > 0){
			moreWaysRefinement.setValues(moreWaysRefinements);
			refinements.add(moreWaysRefinement);
		}
	}
	
	/**
	 * Returns the label of the first value, across all groups in list order, whose value equals
	 * the id, or "" when none matches. An unmatched id therefore adds an empty piece to the joined
	 * strings.
	 */
	private String refinementStringById(String refinementId){
		for(ProductSearchRefinement refinement: refinements){
			for(ProductSearchRefinementValue value: refinement.getValues()){
				if(value.getValue().equals(refinementId)){
					return value.getLabel();
				}
			}
		}
		return "";
	}

	/**
	 * For a key "c_x" it also appends the labels of values stored under "x". Example: {"c_size":
	 * ["s"], "size": ["m"]} gives the label of s, then of m, joined by ", ".
	 */
	public String getFilterStringByKeyAlt(String key){
		if(key.equals("more_ways")){
			return getMoreWaysToShopStrings();
		}
		
		List<String> filterStrings = new ArrayList<String>();
		
		String altRefinement = null;
		
		if(key.startsWith("c_")){
			altRefinement = key.substring(2);
		}
		
		ArrayList<String> filterValues = filterMap.get(key);
		
		if(filterValues != null){
			
			for(String value: filterValues){
				filterStrings.add(refinementStringById(value));
			}
			
		}
		
		if(!StringUtils.isNullOrEmpty(altRefinement) && filterMap.get(altRefinement) != null){
			filterValues = filterMap.get(altRefinement);
			
			for(String value: filterValues){
				filterStrings.add(refinementStringById(value));
			}
		}
		
		if(!filterStrings.isEmpty()){
			return TextUtils.join(", ", filterStrings);
		}else {
			return "";
		}
		
	}

	/**
	 * Walks the more-ways attribute ids in SearchManager's order. For each id with a filter entry,
	 * it adds the labels in the last refinement whose realRefinementId matches; the filter's
	 * stored values are not read.
	 */
	public String getMoreWaysToShopStrings() {
		List<String> filterStrings = new ArrayList<String>();
		
		List<String> moreWayToShopRefinements = SearchManager.getInstance().getMoreWaysToShopRefinements();
		
		for(String refinement: moreWayToShopRefinements){
			
			// Assumes the last refinement is the "more_ways" group that cleanRefinements appends.
			// If no such group was added, this reads whatever refinement is last, or none when a
			// search returned no refinements.
			if(filterMap.containsKey(refinement) && !refinements.isEmpty()){
				for(ProductSearchRefinementValue moreWayValue: refinements.get(refinements.size() - 1).getValues()){
					
					if(refinement.equals(moreWayValue.getRealRefinementId())){
						filterStrings.add(moreWayValue.getLabel());
					}
				}
				
			}
		}
		
		if(!filterStrings.isEmpty()){
			return TextUtils.join(", ", filterStrings);
		}else {
			return "";
		}
		
	}
	

	/**
	 * When stripCPrefix is true, a leading "c_" is dropped before lookup. A key that is present returns its
	 * joined labels, possibly "", and a missing key returns "".
	 */
	public String getFilterStringByKey(String key, boolean stripCPrefix) {
		List<String> filterStrings = new ArrayList<String>();
		
		//strip the c_ if possible
		if(stripCPrefix && key.startsWith("c_")){
			key = key.substring(2);
		}
		
		ArrayList<String> filterValues = filterMap.get(key);
		if(filterValues != null){
			
			// More-ways values are all stored as "true", which does not say which attribute they
			// belong to. So the label is taken from the more_ways group by realRefinementId
			// instead of through refinementStringById.
			if(SearchManager.getInstance().getMoreWaysToShopRefinements().contains(key)){
				// A search that returned no refinements has no "more_ways" group to take labels from.
				for(ProductSearchRefinementValue moreWayValue: refinements.isEmpty() ? Collections.<ProductSearchRefinementValue>emptyList() : refinements.get(refinements.size() - 1).getValues()){
					
					if(key.equals(moreWayValue.getRealRefinementId())){
						filterStrings.add(moreWayValue.getLabel());
					}
				}
				
			}else{
				for(String value: filterValues){
					filterStrings.add(refinementStringById(value));
				}
			}
			
			return TextUtils.join(", ", filterStrings);
		} else {
			return "";
		}
	}
	
	public void setSortString(String sortString) {
		this.sortString = sortString;
	}
	

	public String getSortString() {
		return sortString;
	}
	
	/**
	 * Drops the key with all its values and reports whether it was present.
	 */
	public boolean removeFilter(String filterToRemove) {
		if (this.filterMap.containsKey(filterToRemove)) {
			filterMap.remove(filterToRemove);
			return true;
		}
		else return false;
	}
	
	/**
	 * Removes only the first equal value. The key stays even when its list becomes empty, so
	 * hasFilter(key) is still true and getFilterValue returns "".
	 */
	public boolean removeFilter(String key, String value) {
		ArrayList<String> currentFilter = filterMap.get(key);
		if (currentFilter != null) {
			for (int i = 0; i < currentFilter.size(); i++) {
				if (currentFilter.get(i).equals(value)) {
					currentFilter.remove(i);
					return true;
				}
			}
		}
		return false;
	}
	
	public void addFilter(String filterName, ArrayList<String> filters) {
		filterMap.put(filterName, filters);
	}
	
	/**
	 * Replaces any values already under the key instead of appending to them.
	 */
	public void addFilter(String key, String value) {
		ArrayList<String> filters = new ArrayList<String>();
		filters.add(value);
		filterMap.put(key, filters);
	}
	
	/**
	 * The argument becomes the key, with "1" as its single value.
	 */
	public void addFilter(String value) {
		addFilter(value, "1");
	}
	
	public boolean hasFilter(String filter, String value) {
		ArrayList<String> myFilter = filterMap.get(filter);
		if (myFilter != null) {
			for (int i = 0; i < myFilter.size(); i++) {
				if (myFilter.get(i).equals(value)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean hasFilter(String filter) {
		return filterMap.containsKey(filter);
	}
	
	/**
	 * Only the first value is returned; a missing key or an empty list gives "".
	 */
	public String getFilterValue(String key) {
		ArrayList<String> filter = filterMap.get(key);
		
		if (filter == null || filter.isEmpty()) {
			return "";
		} else {
			return filter.get(0);
		}
	}
	
	/**
	 * Returns the live list or null; changes to it change the filter.
	 */
	public ArrayList<String> getFilterArray(String key) {
		return filterMap.get(key);
	}
	
	/**
	 * Each value under a key not in getAllExclusions counts once, plus one each for a bookmarks or
	 * friends key. Example: {"bookmarks": ["1"], "color": ["red", "blue"]} with neither key
	 * excluded gives 1 + 1 + 2 = 4.
	 */
	public int getFilterCount() {
		int filterCount = 0;
		if (hasFilter("bookmarks"))
            filterCount++;
		if (hasFilter("friends"))
            filterCount++;
		
		ArrayList<String> exclusions = SearchManager.getInstance().getAllExclusions();
		for (Map.Entry<String, ArrayList<String>> entry : filterMap.entrySet()) {
			if (!exclusions.contains(entry.getKey())) {
				filterCount += entry.getValue().size();
			}
		}
		return filterCount;
	}
	

	/**
	 * Package-private, so the copy constructor can read another instance's map. As a HashMap, the
	 * order of labels in getResultForString and of parameters in SearchRequest.getProductQuery is
	 * unspecified.
	 */
	Map<String, ArrayList<String>> filterMap = new HashMap<String, ArrayList<String>>();

	/**
	 * Keys are collected first because removing while iterating keySet would throw
	 * ConcurrentModificationException. The model and search keys survive, and refinements, sorting
	 * options and coupon filter are left as they are.
	 */
	public void clearAllFilters() {
		List<String> keysToRemove = new ArrayList<String>();
		
		Set<String> filterMapKeys = filterMap.keySet();
		for (String k: filterMapKeys) {
			if (!"model".equals(k) && !"search".equals(k)) {
				keysToRemove.add(k);
			}
		}
		
		for (String k: keysToRemove) {
			filterMap.remove(k);
		}
		setSortString("");
	}

	/**
	 * Drops the category filter and the category names shown for it.
	 */
	public void clearCategoryList() {
		removeFilter("categories");
		categoryList = "";
	}

	public void setCategoryList(String categoryList) {
		this.categoryList = categoryList;
	}

	public Map<String, ArrayList<String>> getFilterMap() {
		return filterMap;
	}

	public void setFilterMap(Map<String, ArrayList<String>> filterMap) {
		this.filterMap = filterMap;
	}

	/**
	 * Search type 0 lists the labels of every filter key; any other type lists only Bookmarks and
	 * Friends. Returns "" when nothing qualifies, otherwise " for <b>a, b</b>".
	 */
	public String getResultForString(int searchType) {
		ArrayList<String> resultForList = new ArrayList<String>();
		String filterString;
		if(searchType == 0){
		
			for (String filter: filterMap.keySet()) {
				filterString = getFilterStringByKey(filter,false);
				
				// Skips empty labels, the ", " produced when a key has two values that both lack
				// labels, and bare true/false flags.
				if (filterString.length() > 0 && !filterString.equals(", ") && 
						!filterString.equalsIgnoreCase("false") &&
						!filterString.equalsIgnoreCase("true")) {
					resultForList.add(filterString);
				}
			}
		
		}else{
			if (hasFilter("bookmarks")) {
	        	resultForList.add("Bookmarks");
	        }
	        
	        if (hasFilter("friends")) {
	        	resultForList.add("Friends");
	        }
		}
        
		String resultForString = "";
        if (resultForList.size() > 0) {
        	resultForString = " for <b>" + TextUtils.join(", ", resultForList);
        	resultForString += "</b>";
        }
        
        return resultForString;
	}

	public String getCouponFilter() {
		return couponFilter;
	}

	public void setCouponFilter(String couponFilter) {
		this.couponFilter = couponFilter;
	}
	
	/**
	 * Replaces the whole map with a new one holding only FILTER_VIEW and SORT_VIEW set to "0". A
	 * map obtained earlier from getFilterMap keeps its old contents.
	 */
	public void initCouponSearch() {
		HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		
		ArrayList<String> filterArray = new ArrayList<String>();
		filterArray.add("0");
		ArrayList<String> sortArray = new ArrayList<String>();
		sortArray.add("0");
		
		map.put("FILTER_VIEW", filterArray);
		map.put("SORT_VIEW", sortArray);
		
		setFilterMap(map);
		setSortString("Default");
		setCouponFilter("View All");
	}
	
	
}
