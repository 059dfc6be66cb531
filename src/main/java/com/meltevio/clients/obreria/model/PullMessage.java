/*
 * Holds one pull message and moves it between two forms: Jackson fills it from JSON through the
 * annotated setters, whose capitalized names such as Id and StartDate match the incoming keys.
 * toBundle and the Bundle constructor copy every field through Android Bundles under the shared
 * *_KEY names. Dates arrive in JSON as strings and are turned into Date objects by parseJsonDate,
 * while Bundles carry them as Serializable values.
 */
package com.meltevio.clients.obreria.model;

import android.os.Bundle;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

public class PullMessage
{
	private String id;
	private String name;
	private String html;
	private String link;
	private String buttonTitle;
	private Date startDate;
	private Date endDate;
	private String viewedJson;
	private String clickedJson;
	
	public static final String ID_KEY = "id";
	public static final String NAME_KEY = "name";
	public static final String HTML_KEY = "html";
	public static final String LINK_KEY = "link";
	public static final String BUTTON_TITLE_KEY = "buttonTitle";
	public static final String START_DATE_KEY = "startDate";
	public static final String END_DATE_KEY = "endDate";
	public static final String VIEWED_JSON_KEY = "viewedJson";
	public static final String CLICKED_JSON_KEY = "clickedJson";
	
	public PullMessage()
	{}
	
	/**
	 * Reads back what toBundle writes; a key absent from the bundle leaves its field null.
	 */
	public PullMessage(Bundle bundle)
	{
		this.id = bundle.getString(ID_KEY);
		this.name = bundle.getString(NAME_KEY);
		this.html = bundle.getString(HTML_KEY);
		this.link = bundle.getString(LINK_KEY);
		this.buttonTitle = bundle.getString(BUTTON_TITLE_KEY);
		this.startDate = (Date)bundle.getSerializable(START_DATE_KEY);
		this.endDate = (Date)bundle.getSerializable(END_DATE_KEY);
		this.viewedJson = bundle.getString(VIEWED_JSON_KEY);
		this.clickedJson = bundle.getString(CLICKED_JSON_KEY);
	}

	public String getId()
	{
		return id;
	}

	@JsonProperty("Id")
	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	@JsonProperty("Name")
	public void setName(String name)
	{
		this.name = name;
	}

	public String getHtml()
	{
		return html;
	}

	@JsonProperty("Html")
	public void setHtml(String html)
	{
		this.html = html;
	}

	public String getLink()
	{
		return link;
	}

	@JsonProperty("Link")
	public void setLink(String link)
	{
		this.link = link;
	}

	public String getButtonTitle()
	{
		return buttonTitle;
	}

	@JsonProperty("ButtonTitle")
	public void setButtonTitle(String buttonTitle)
	{
		this.buttonTitle = buttonTitle;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public void setStartDate(Date date)
	{
		this.startDate = date;
	}

	/**
	 * The JSON StartDate string comes in through this setter and is converted by parseJsonDate;
	 * EndDate works the same way below.
	 */
	@JsonProperty("StartDate")
	public void setStartDateFromJsonString(String date)
	{
		this.startDate = parseJsonDate(date);
	}
	
	public Date getEndDate()
	{
		return endDate;
	}

	public void setEndDate(Date date)
	{
		this.endDate = date;
	}

	@JsonProperty("EndDate")
	public void setEndDateFromJsonString(String date)
	{
		this.endDate = parseJsonDate(date);
	}
	
	public String getClickedJson()
	{
		return clickedJson;
	}

	@JsonProperty("ClickedJson")
	public void setClickedJson(String clickedJson)
	{
		this.clickedJson = clickedJson;
	}

	public String getViewedJson()
	{
		return viewedJson;
	}

	@JsonProperty("ViewedJson")
	public void setViewedJson(String viewedJson)
	{
		this.viewedJson = viewedJson;
	}
	
	/**
	 * Uses the same keys the Bundle constructor reads, so new PullMessage(m.toBundle()) restores
	 * every field; the order of the puts does not matter.
	 */
	public Bundle toBundle()
	{
		Bundle bundle = new Bundle();
		bundle.putString(ID_KEY, id);
		bundle.putString(NAME_KEY, name);
		bundle.putString(HTML_KEY, html);
		bundle.putString(LINK_KEY, link);
		bundle.putString(BUTTON_TITLE_KEY, buttonTitle);
		bundle.putSerializable(START_DATE_KEY, startDate);
		bundle.putSerializable(END_DATE_KEY, endDate);
		bundle.putString(CLICKED_JSON_KEY, clickedJson);
		bundle.putString(VIEWED_JSON_KEY, viewedJson);
		return bundle;
	}
	
	/**
	 * Strips the /Date( and )/ wrapper and reads the rest as milliseconds since the epoch:
	 * "/Date(1300000000000)/" becomes 1300000000000. Text that is not a plain long after
	 * stripping, such as one still carrying an offset like "+0100", leaves milliseconds at 0 and
	 * yields the epoch date.
	 */
	private static Date parseJsonDate(String stringDate)
	{
		String cleanedDate = stringDate.replace("/Date(", "").replace(")/", "");
		long milliseconds = 0;
		try
		{
			milliseconds = Long.parseLong(cleanedDate);
		} catch (NumberFormatException ex)
		{}
		return new Date(milliseconds);
	}
}
