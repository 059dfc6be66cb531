/*
 * Builds a request body whose Email key carries a hash of the given address and whose APIKey key
 * carries a fixed key.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

public class MissionRequest {

	@SerializedName("Email")
	private String email;
	@SerializedName("APIKey")
	private String apiKey;

	public MissionRequest(String email) {
		this.apiKey = "YOUR_API_KEY";
		// toUpperCase uses the default locale, and a null email throws NullPointerException here.
		this.email = email.toUpperCase();
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			Timber.e(e);
		}
		// the email is sent as a lowercase hex SHA-256 hash of its uppercase form
		if (md != null) {
			md.reset();
			byte[] buffer = this.email.getBytes();
			byte[] digest = md.digest(buffer);
			BigInteger bigInt = new BigInteger(1, digest);
			// The width is twice the digest length, 64 hex digits for SHA-256's 32 bytes, and the
			// zero-padding keeps leading zeros that BigInteger would drop.
			String hexText = String.format("%0" + (digest.length << 1) + "X", bigInt);
			this.email = hexText.toLowerCase();
		}
	}

	public String getEmailhash() {
		return email;
	}
}
