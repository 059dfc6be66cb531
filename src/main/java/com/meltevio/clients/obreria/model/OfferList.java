/*
 * Jackson reaches the Offers property only through the getter and setter, and both keep the field
 * non-null.
 */
package com.meltevio.clients.obreria.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The offers of one response, read by Jackson from its "Offers" array. A new list is empty, never
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfferList implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Offer> offers = new ArrayList<Offer>();

	@JsonProperty("Offers")
	public List<Offer> getOffers() {
		return offers;
	}

	/**
	 * A null list is stored as an empty one.
	 */
	@JsonProperty("Offers")
	public void setOffers(List<Offer> offers) {
		this.offers = offers == null ? new ArrayList<Offer>() : offers;
	}

	/**
	 * JsonIgnore keeps Count out of the JSON Jackson writes.
	 */
	@JsonIgnore
	public int getCount() {
		return offers.size();
	}

	/**
	 * Returns the first offer whose OfferId equals offerId, or null.
	 */
	public Offer getOfferById(String offerId) {
		// Scans in list order; a null offerId never matches, because equals(null) is false, and
		// entries without an OfferId are skipped.
		for (Offer offer : offers) {
			if (offer.OfferId != null && offer.OfferId.equals(offerId)) {
				return offer;
			}
		}
		return null;
	}
}
