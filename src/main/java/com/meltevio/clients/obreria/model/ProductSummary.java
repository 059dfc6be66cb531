/*
 * Plain Serializable holder of text fields only, so a row can be passed in a Bundle.
 */
package com.meltevio.clients.obreria.model;

import java.io.Serializable;

/**
 * One row of a category's or a search's product list.
 */
public class ProductSummary implements Serializable {
	private static final long serialVersionUID = 1L;

	public String ExternalProductId;
	public String Name;
	public String Description;
	public String ImageUrl;
	public String ProductUrl;
}
