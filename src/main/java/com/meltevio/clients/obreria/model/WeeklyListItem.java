/*
 * Public-field holder for one weekly listing; every value except ListingId is a string, including
 * the price and dates.
 */
package com.meltevio.clients.obreria.model;

	public class WeeklyListItem
	{
		public String Title;
		public String Description;
		public String Price;
		public String ListingStart;
		public String ListingEnd;
		public String Buynow;
		public String ImageUrl;
		public String AdditionalInfo;
		public String Date;
		public String Fineprint;
		public String OriginalDeal;
		public int ListingId;		
	}
