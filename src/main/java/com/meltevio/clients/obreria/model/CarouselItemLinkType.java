/*
 * Jackson matches the LinkType text to a constant by its exact name.
 */
package com.meltevio.clients.obreria.model;

/**
 * What a home carousel image opens when tapped.
 */
public enum CarouselItemLinkType {
	Coupon
}
