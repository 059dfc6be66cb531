/*
 * Serializable with a fixed serialVersionUID, so the user can be kept in a Bundle.
 */
package com.meltevio.clients.obreria.model;

import java.io.Serializable;

/**
 * The signed-in user: the id and token the offer endpoints take in their paths.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Id;
	public String Token;
}
