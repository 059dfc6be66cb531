/*
 * Gson model of one inventory answer for an article at a site, with upper-case JSON keys mapped
 * onto lower-case fields by @SerializedName. Every value, quantity included, is kept as a String;
 * getInvqtyAsInt is the only conversion.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class InventoryResponse {

	@SerializedName("ARTICLE")
	private String article;
	@SerializedName("AVAIL")
	private String avail;
	@SerializedName("INVQTY")
	private String invqty;
	@SerializedName("SITE")
	private String site;
	@SerializedName("SHIP_TO_STORE")
	private String shiptostore;
	@SerializedName("SHIP_FROM_STORE")
	private String shipfromstore;
	@SerializedName("IN_STORE_PICKUP")
	private String instorepickup;

	public String getInvqty() {
		return invqty;
	}

	public void setInvqty(String invqty) {
		this.invqty = invqty;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getInstorepickup() {
		return instorepickup;
	}

	public void setInstorepickup(String instorepickup) {
		this.instorepickup = instorepickup;
	}

	public String getArticle() {
		return article;
	}

	public void setArticle(String article) {
		this.article = article;
	}

	public String getAvail() {
		return avail;
	}

	public void setAvail(String avail) {
		this.avail = avail;
	}

	public String getShiptostore() {
		return shiptostore;
	}

	public void setShiptostore(String shiptostore) {
		this.shiptostore = shiptostore;
	}

	public String getShipfromstore() {
		return shipfromstore;
	}

	public void setShipfromstore(String shipfromstore) {
		this.shipfromstore = shipfromstore;
	}

	/**
	 * Parses invqty as a double and truncates toward zero, so "12.0" gives 12 and "3.9" gives 3;
	 * values beyond the int range saturate at Integer.MAX_VALUE or MIN_VALUE. A null invqty throws
	 * NullPointerException, and non-numeric text throws NumberFormatException.
	 */
	public int getInvqtyAsInt() {
		return Double.valueOf(getInvqty()).intValue();
	}
}
