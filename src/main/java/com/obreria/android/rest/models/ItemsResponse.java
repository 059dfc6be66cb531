/*
 * Gson model that holds the coupon_banners and text_headers lists of one reply.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemsResponse {

	/**
	 * Both lists start null and stay null when their key is missing from the JSON, so callers must
	 * check them before iterating.
	 */
	@SerializedName("coupon_banners")
	private List<CouponBanner> couponBanners = null;
	@SerializedName("text_headers")
	private List<TextHeader> textHeaders = null;

	public List<CouponBanner> getCouponBanners() {
		return couponBanners;
	}

	public void setCouponBanners(List<CouponBanner> couponBanners) {
		this.couponBanners = couponBanners;
	}

	public List<TextHeader> getTextHeaders() {
		return textHeaders;
	}

	public void setTextHeaders(List<TextHeader> textHeaders) {
		this.textHeaders = textHeaders;
	}
}
