/*
 * Plain Serializable holder; Rating and IsDefault start as 0 and false, and the text fields as
 * null.
 */
package com.meltevio.clients.obreria.model;

import java.io.Serializable;

/**
 * One customer review. Rating is the star count, CreateDate is kept as the text the server sent.
 */
public class ProductReview implements Serializable {
	private static final long serialVersionUID = 1L;

	public int Rating;
	public boolean IsDefault;
	public String Username;
	public String CreateDate;
	public String Heading;
	public String Text;
}
