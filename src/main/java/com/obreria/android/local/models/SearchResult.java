/*
 * Holds one page of search results along with the total count, page position, suggested term, and
 * the filter and query that produced it. The result count is kept as text and parsed only when the
 * HTML header strings are built. getResultString also appends the filter's summary from
 * SearchFilter.getResultForString.
 */
package com.obreria.android.local.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResult {
	private Object[] resultArray;
	private int pageCount = 0;
	private int currentPage = 0;
	private String suggestedTerm = "";

	private int searchType;
	private SearchFilter searchFilter;
	private Map<String, ArrayList> searchQuery;
	private List resultList;
	public String resultCount;
	
	/**
	 * Starts with an empty filter, query and list, so those getters return non-null until a setter
	 * passes null.
	 */
	public SearchResult( int searchType) {
		this.searchType = searchType;

		searchFilter = new SearchFilter();
		searchQuery = new HashMap<String, ArrayList>();
		resultList = new ArrayList();
	}

	//// *****               	Getters/Setters and other public methods       ****** /////////
	public Map<String, ArrayList> getSearchQuery() {
		return searchQuery;
	}

	public String getSuggestedTerm() {
		return suggestedTerm;
	}

	public void setSuggestedTerm(String suggestedTerm) {
		this.suggestedTerm = suggestedTerm;
	}

	public SearchFilter getSearchFilter() {
		return searchFilter;
	}

	public void setSearchFilter(SearchFilter searchFilter) {
		this.searchFilter = searchFilter;
	}
	
	
	public void clearResults() {
		resultList.clear();
		
	}
	
	/**
	 * Returns the live list; clearResults and setResultList change it in place, so callers holding
	 * it see the new results.
	 */
	public List getResultList() {
		return resultList;
	}

	public Object[] getResultArray() {
		return (resultList.toArray());
	}
	
	/**
	 * Copies the input first, so passing this object's own list, as returned by getResultList, is
	 * not emptied by clear before addAll.
	 */
	@SuppressWarnings("unchecked")
	public void setResultList(List resultList){
		List copy = new ArrayList(resultList);
		this.resultList.clear();
		this.resultList.addAll(copy);
		resultArray = copy.toArray();
	}
	
	public void setResultCount(String resultCount) {
		this.resultCount = resultCount;
	}
	
	public String getResultCount() {
		return resultCount;
	}
	
	public String getResultString() {
		return getResultString(searchFilter);
	}
	
	/**
	 * resultCount must hold a decimal integer, since Integer.valueOf throws NumberFormatException
	 * on null or other text. Example: "1" gives "<b>1</b> Result" and "12" gives "<b>12</b>
	 * Results", each followed by the filter's " for ..." part.
	 */
	public String getResultString(SearchFilter searchFilter) {
        
        	return new StringBuilder().append("<b>").append(resultCount).append("</b>").append(Integer.valueOf(resultCount) == 1 ? " Result" : " Results").toString()
                    + searchFilter.getResultForString(searchType);


	}
	
	/**
	 * Same count text as getResultString, without any filter summary.
	 */
	public String getResultStringForConstructorEnable(SearchFilter searchFilter) {
        
    	return new StringBuilder().append("<b>").append(resultCount).append("</b>").append(Integer.valueOf(resultCount) == 1 ? " Result" : " Results").toString()
                ;


}
	
	public String getResultStringForConstructorEnable() {
		
		return getResultStringForConstructorEnable(searchFilter);
	}
	
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	
	public int getPageCount() {
		return pageCount;
	}
	
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	/**
	 * True while currentPage is below pageCount. Both start at 0, so a fresh result reports no
	 * more pages.
	 */
	public boolean morePagesToLoad() {
		return (currentPage < pageCount);
	}

	public int getSearchType() {
		return searchType;
	}
	
	/**
	 * Copies the entries into a fresh map, so later changes to the caller's map do not show here,
	 * though the value lists are shared. A null map throws NullPointerException.
	 */
	public void setSearchQuery(Map<String, ArrayList> searchQuery) {
		
		this.searchQuery = new HashMap<String, ArrayList>();
		for (Map.Entry<String, ArrayList> entry : searchQuery.entrySet()) {
			this.searchQuery.put(entry.getKey(), entry.getValue());
		}
	}	
}
