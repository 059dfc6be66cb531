/*
 * Plain Serializable holder with no mapping annotations; absent text stays null and IsDefault
 * false.
 */
package com.meltevio.clients.obreria.model;

import java.io.Serializable;

/**
 * One product image; IsDefault marks the image shown first.
 */
public class ProductImage implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Id;
	public String Url;
	public boolean IsDefault;
}
