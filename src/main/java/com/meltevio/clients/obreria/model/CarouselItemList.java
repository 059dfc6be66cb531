/*
 * Backed by one ArrayList; getCarouselItems hands out that same list, so changes made through it
 * change this object.
 */
package com.meltevio.clients.obreria.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel items in the order they were added.
 */
public class CarouselItemList {
	private List<CarouselItem> _items = new ArrayList<CarouselItem>();

	public void addCarouselItem(CarouselItem item) {
		_items.add(item);
	}

	public List<CarouselItem> getCarouselItems() {
		return _items;
	}
}
