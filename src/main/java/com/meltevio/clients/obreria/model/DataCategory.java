/*
 * Plain public fields with no mapping annotations, Serializable with a fixed serialVersionUID so a
 * category can be put into a Bundle and read back.
 */
package com.meltevio.clients.obreria.model;

import java.io.Serializable;

/**
 * One catalog category. ParentCategoryId is "root" for a top-level category.
 */
public class DataCategory implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Id;
	public String ExternalId;
	public String Url;
	public String Name;
	public String ImageUrl;
	public String ParentCategoryId;
	public int SortOrder;
	public boolean IsVisible;
	public String IphoneAppIcon;
}
