/*
 * Public-field holder for one search suggestion; MatchingProductCount starts at 0.
 */
package com.meltevio.clients.obreria.model;

public class SearchSuggestion 
{
	public String Id;
	public String Url;
	public String Name;
	public String Type;
	public String ExternalId;
	public int Score;
	public int MatchingProductCount = 0;
}
