/*
 * Collects the inputs of one search: term, filter, category, page and a completion listener.
 * getProductQuery turns them into "key=value" strings: the term under "search", each filter key
 * with its values joined by "|", and the category as "cgid". Search and filter keys are skipped
 * when listed in SearchManager's exclusions, while the category is added whenever its id is
 * non-empty.
 */
package com.obreria.android.local.models;

import android.text.TextUtils;

import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.SearchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchRequest {
	private int searchType;

	
	private String c_constructorCollectionId;

	private String searchTerm = "";
	/**
	 * Stays null until setSearchFilter or getSearchFilter is called. getProductQuery reads the
	 * field directly, so a request whose filter was never touched sends only the term and
	 * category.
	 */
	private SearchFilter searchFilter = null;
	private String categoryId = null;
	private String categoryName = "";
	private int page = 0;
	private Map<String, String> otherQuery = new HashMap<String, String>();
	
	private SearchManager.OnSearchCompleteListener listener;

	public void setSearchFilter(SearchFilter sf) {
		this.searchFilter = sf;
	}
	
	public SearchFilter getSearchFilter() {
		if (searchFilter == null) {
			searchFilter = new SearchFilter();
		}
		return searchFilter;
	} 
	
	//getters and setters
	public int getSearchType() {
		return searchType;
	}



	public String getC_constructorCollectionId() {
		return c_constructorCollectionId;
	}



	public void setC_constructorCollectionId(String c_constructorCollectionId) {
		this.c_constructorCollectionId = c_constructorCollectionId;
	}



	/**
	 * When the PreferencesManager feature flag is on, a page of 0 is raised to 1 so paging starts
	 * at 1; any other page is kept.
	 */
	public void setSearchType(int searchType) {
		this.searchType = searchType;
		if(PreferencesManager.getInstance().isConstructorIOFeatureEnable()){
			if(page == 0){
				page=1;
			}
		}
	}
	
	/**
	 * Type 0, which SearchFilter.getResultForString also handles as its label-listing case, is the
	 * only type with a name.
	 */
	public String getSearchTypeString() {
		if (searchType == 0) {
			return "Product";
		} else {
			return "";
		}
	}
	
	public String getSearchTerm() {
		return searchTerm;
	}



	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}



	public int getPage() {
		return page;
	}



	/**
	 * Same rule as setSearchType: with the flag on, 0 is stored as 1.
	 */
	public void setPage(int page) {
		this.page = page;
		if (PreferencesManager.getInstance().isConstructorIOFeatureEnable() && this.page == 0) {
			this.page = 1;
		}
	}

	/**
	 * Plain increment; the flag rule is not applied here.
	 */
	public void incrementPage() {
		page++;
	}


	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}
	
	public void setCategory(String id, String name) {
		categoryId = id;
		categoryName = name;
	}

	/**
	 * Query parameters of a project search. The map itself is handed out, so what callers put in
	 * it stays for the next call.
	 */
	public Map<String, String> getOtherQuery() {
		return otherQuery;
	}

	public SearchManager.OnSearchCompleteListener getListener() {
		return listener;
	}

	public void setListener(SearchManager.OnSearchCompleteListener listener) {
		this.listener = listener;
	}

	//private methods
	
	private Map<String, ArrayList> createBaseQuery() {
		Map<String, ArrayList> map = new HashMap<String, ArrayList>();
		
		ArrayList<String> mySearchTerm = new ArrayList<String>();
		mySearchTerm.add(searchTerm);
		map.put("search", mySearchTerm);
		
		return map;
	}
	
	//////*** Public Methods ***//////
	public ArrayList<String> getProductQuery() {

	
		// Example: term "shoe", filter {"color": ["red", "blue"]} with neither key excluded, and
		// category id "men" give ["search=shoe", "color=red|blue", "cgid=men"]. Filter entries
		// appear in HashMap order.
		ArrayList<String> exclusions = SearchManager.getInstance().getExclusions();
		Map<String, ArrayList> searchQuery = createBaseQuery();
		ArrayList<String> qList = new ArrayList<String>();
		for (Map.Entry<String, ArrayList> entry : searchQuery.entrySet()) {
			String key = entry.getKey();
			if (!exclusions.contains(key)) {
				qList.add(key + "=" + TextUtils.join("|", entry.getValue()));
			}
		}
		
		//filterMap
		if (searchFilter != null) {
			Map<String, ArrayList<String>> filterMap = searchFilter.getFilterMap();
			
			for (Map.Entry<String, ArrayList<String>> entry : filterMap.entrySet()) {
				String key = entry.getKey();
				if (!exclusions.contains(key)) {
					qList.add(key + "=" + TextUtils.join("|", entry.getValue()));
				}
			}
		}
		
		// category
		if (categoryId != null && categoryId.length() > 0) {
			qList.add("cgid=" + categoryId);
		}
		
		return qList;
	}

	
}
