/*
 * Public-field holder for two flyers, direct mail and newspaper, each with id, title, image URL
 * and two dates as strings.
 */
package com.meltevio.clients.obreria.model;

public class WeeklyAdsFlyersInfo 
{
	public String DirectMailId;
	public String DirectMailTitle;
	public String DirectMailImageUrl;
	public String DirectMailPostEndDate;
	public String DirectMailStartDate;
	public String NewspaperId;
	public String NewspaperTitle;
	public String NewspaperImageUrl;
	public String NewspaperPostEndDate;
	public String NewspaperStartDate;
}
