/*
 * No mapping annotations; the lists and the map start empty, so adding to them needs no null
 * check.
 */
package com.meltevio.clients.obreria.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A catalog product with its images, reviews and named attributes (each attribute holds a list of
 * values, such as the "ColorSwatch" URLs). The default image and review are kept at the front of
 * their lists.
 */
public class Product implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Id;
	public String Name;
	public String Description;
	public String Url;
	public String ExternalId;
	public List<ProductImage> Images = new ArrayList<ProductImage>();
	public List<ProductReview> Reviews = new ArrayList<ProductReview>();
	public HashMap<String, List<String>> Attributes = new HashMap<String, List<String>>();

	private ProductImage _defaultImage;

	/**
	 * The image goes to index 0 and is also remembered, so getDefaultImage returns it even if the
	 * list is later reordered. Calling this twice keeps both images, newest first.
	 */
	public void addDefaultImage(ProductImage image) {
		_defaultImage = image;
		Images.add(0, image);
	}

	/**
	 * Falls back to the first image, and to an image without a URL when the product has none.
	 */
	public ProductImage getDefaultImage() {
		if (_defaultImage != null) {
			return _defaultImage;
		}
		return Images.size() > 0 ? Images.get(0) : new ProductImage();
	}

	public void addDefaultReview(ProductReview review) {
		// Only inserts at index 0; no default review is remembered apart from the list order.
		Reviews.add(0, review);
	}
}
