/*
 * Absent numbers stay 0 and absent text null. Serializable, so the map's tap dialog can pass a
 * whole store to the details screen in a Bundle.
 */
package com.meltevio.clients.obreria.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One store of a store search, read by Jackson from the public field names. Distance is in miles
 * from the searched location.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ObreRiaStore implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Id;
	public String Address;
	public String City;
	public String State;
	public String ZipCode;
	public String Phone;
	public String Hours;
	public double Latitude;
	public double Longitude;
	public double Distance;
}
