/*
 * Jackson sets IsFenceBroken by its exact name; when the property is absent it stays false.
 */
package com.meltevio.clients.obreria.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the geofence check: whether the user has crossed the store's fence.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FenceCheck {
	public boolean IsFenceBroken;
}
