/*
 * Describes one shipped line of an order: ship date, quantity, item ID, tracking number and URL,
 * and the store it shipped from, each a plain String with a getter and setter and null until set.
 */
package com.obreria.android.rest.models;

public class OrderFulfilledProduct {

	private String shipDate;
	/**
	 * The quantity is text, not a number, so any count or sum needs a parse by the caller.
	 */
	private String shippedQty;
	private String itemID;
	private String trackingNumber;
	private String trackingUrl;
	private String fromStoreId;

	public String getShipDate() {
		return shipDate;
	}

	public void setShipDate(String shipDate) {
		this.shipDate = shipDate;
	}

	public String getShippedQty() {
		return shippedQty;
	}

	public void setShippedQty(String shippedQty) {
		this.shippedQty = shippedQty;
	}

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public String getTrackingUrl() {
		return trackingUrl;
	}

	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}

	public String getFromStoreId() {
		return fromStoreId;
	}

	public void setFromStoreId(String fromStoreId) {
		this.fromStoreId = fromStoreId;
	}
}
