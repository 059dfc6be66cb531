/*
 * Public-field holder for one weekly ad item; its dates stay strings, its type and retailer ids
 * ints.
 */
package com.meltevio.clients.obreria.model;

public class WeeklyAdItem
	{
		public String Title;
		public String Code;
		public String ImageUrl;
		public String PostEndDate;
		public String StartDate;
		public String PromotionId;
		public int TypeId;
		public int RetailerId;
		public String RetailerName;
	}
