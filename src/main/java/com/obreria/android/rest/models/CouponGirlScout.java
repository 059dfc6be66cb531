/*
 * Holds one record made of a status code, an online promo code, an in-store barcode, a code, an
 * organization ID, a person's name, contact and address details, an ID type, a tax-exempt
 * certificate, a birth month, a signed-up value kept as text, and a list of LoyaltyError entries.
 * Every accessor is a plain getter or setter over one private field, with no validation, so the
 * object can be filled and read field by field in any order. Only the constructor sets values of
 * its own.
 */
package com.obreria.android.rest.models;

import java.util.List;

public class CouponGirlScout {

	/**
	 * Primitive int, so it reads 0 until set, and a 0 cannot be told apart from a status that was
	 * never filled in.
	 */
	private int StatusCode;
	private String OnlinePromoCode;
	private String InStoreBarcode;
	private String Code;
	private String OrganizationID;
	private String FirstName;
	private String LastName;
	private String Email;
	private String Street;
	private String City;
	private String State;
	private String ZipCode;
	private String Mobile;
	private String TaxExemptCertificate;
	private String TypeOfId;
	private String BirthMonth;
	/**
	 * Kept as a String rather than a boolean, so callers compare its text; it is null until set.
	 */
	private String AlreadySignedUp;
	/**
	 * Null until setErrors is called, and getErrors returns this same list reference, so changes
	 * made to the returned list change this object.
	 */
	private List<LoyaltyError> Errors;

	/**
	 * BirthMonth, Code and TaxExemptCertificate start as empty strings, so their getters return ""
	 * instead of null on a fresh object, while every other String field and Errors start null. The
	 * setters accept null and overwrite these defaults.
	 */
	public CouponGirlScout() {
		BirthMonth = "";
		Code = "";
		TaxExemptCertificate = "";
	}

	public int getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(int statusCode) {
		StatusCode = statusCode;
	}

	public String getOnlinePromoCode() {
		return OnlinePromoCode;
	}

	public void setOnlinePromoCode(String onlinePromoCode) {
		OnlinePromoCode = onlinePromoCode;
	}

	public String getInStoreBarcode() {
		return InStoreBarcode;
	}

	public void setInStoreBarcode(String inStoreBarcode) {
		InStoreBarcode = inStoreBarcode;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getOrganizationID() {
		return OrganizationID;
	}

	public void setOrganizationID(String organizationID) {
		OrganizationID = organizationID;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getTaxExemptCertificate() {
		return TaxExemptCertificate;
	}

	public void setTaxExemptCertificate(String taxExemptCertificate) {
		TaxExemptCertificate = taxExemptCertificate;
	}

	public String getTypeOfId() {
		return TypeOfId;
	}

	public void setTypeOfId(String typeOfId) {
		TypeOfId = typeOfId;
	}

	public String getBirthMonth() {
		return BirthMonth;
	}

	public void setBirthMonth(String birthMonth) {
		BirthMonth = birthMonth;
	}

	public String getAlreadySignedUp() {
		return AlreadySignedUp;
	}

	public void setAlreadySignedUp(String alreadySignedUp) {
		AlreadySignedUp = alreadySignedUp;
	}

	public List<LoyaltyError> getErrors() {
		return Errors;
	}

	public void setErrors(List<LoyaltyError> errors) {
		Errors = errors;
	}
}
