/*
 * A plain Serializable object, so a coupon can travel in a Bundle; Jackson skips unknown
 * properties and leaves absent dates null and absent numbers 0.
 */
package com.meltevio.clients.obreria.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One coupon, filled by Jackson from the public field names. Type is "standard", "image" or
 * "promo"; MetaDetails holds the headings, disclaimer and codes each type shows. ActivationDate
 * stays null until the coupon is activated, and ActivationMinutes is how long an activation lasts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Offer implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Id is numeric, while OfferId is the text key that OfferList.getOfferById matches.
	 */
	public long Id;
	public String OfferId;
	public String Title;
	public String Type;
	public String ImageUrl;
	public Date StartDate;
	public Date ExpirationDate;
	public Date ActivationDate;
	public int ActivationMinutes;
	/**
	 * Starts as an empty map, so lookups on a fresh Offer need no null check.
	 */
	public HashMap<String, String> MetaDetails = new HashMap<String, String>();

	public Date getActivationDate() {
		return ActivationDate;
	}
}
