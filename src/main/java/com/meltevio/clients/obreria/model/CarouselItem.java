/*
 * Jackson fills the public fields by their exact names and skips properties the class lacks;
 * absent numbers stay 0 and absent text null.
 */
package com.meltevio.clients.obreria.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One home carousel image, read by Jackson from the public field names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarouselItem {
	public int DisplayOrder;
	public String Name;
	public String ImageUrl;
	public String ImageAltText;
	public String Link;
	public CarouselItemLinkType LinkType;
}
