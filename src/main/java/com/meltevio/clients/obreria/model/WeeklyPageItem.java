/*
 * Public-field holder pairing a weekly page id with its image URL.
 */
package com.meltevio.clients.obreria.model;

public class WeeklyPageItem
	{
		public String ImageUrl;
		public String PageId;
	}
