/*
 * Holds one customer account record: identifiers, login and email, name, an enabled flag, and
 * creation, modification, login and visit times kept as raw strings, plus business, loyalty and
 * tax-exemption details. Nearly every method is a plain getter or setter over one field; the only
 * derived value is getMembershipYear, which slices creation_date. Nothing is validated or
 * converted, so each field holds exactly what was set, and any field may be null.
 */
package com.obreria.android.rest.models;

public class DemandwareUser {

	private String _type;
	private String _v;
	private String auth_type;
	/**
	 * Stored as unparsed text; getMembershipYear returns its first four characters, so a change to
	 * this value's format changes that result.
	 */
	private String creation_date;
	private String customer_id;
	private String customer_no;
	private String email;
	/**
	 * A Boolean wrapper, not a boolean: it is null when never set, and unboxing it in a condition
	 * would then throw NullPointerException.
	 */
	private Boolean enabled;
	private String first_name;
	/**
	 * Like the other time fields, kept as text with no parsing, so ordering or comparing times is
	 * left to callers.
	 */
	private String last_login_time;
	private String last_modified;
	private String last_name;
	private String last_visit_time;
	private String login;
	private String previous_login_time;
	private String previous_visit_time;
	// joannplus fields
	private String obreriaPlusBarcode;
	/**
	 * The fields in this group are read and written through accessors whose names differ from the
	 * field names, so a search by field name will not turn up the getter or setter that uses it.
	 */
	private String obreriaPlusBusinessName;
	private String obreriaPlusBusinessRevenue;
	private String obreriaPlusBusinessType;
	private String obreriaPlusBusinessType2;
	private String obreriaPlusEIN;
	/**
	 * Held as a String, unlike the Boolean c_taxExempt and c_wantPromotionalEmails, so callers
	 * compare its text rather than test it as a flag.
	 */
	private String c_isBusiness;
	private String c_loyaltyId;
	/**
	 * Stored as text, not a number, so any arithmetic on it needs a parse by the caller.
	 */
	private String obreriaPlusNumberOfEmployees;
	/**
	 * Null when never set, as with the other Boolean fields here, so callers must handle null
	 * separately from false.
	 */
	private Boolean c_taxExempt;
	private String c_taxExemptId;
	private Boolean c_wantPromotionalEmails;


	public String get_v() {
		return _v;
	}

	public void set_v(String _v) {
		this._v = _v;
	}

	public String get_type() {
		return _type;
	}

	public void set_type(String _type) {
		this._type = _type;
	}

	public String getAuth_type() {
		return auth_type;
	}

	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}

	public String getCreation_date() {
		return creation_date;
	}

	public void setCreation_date(String creation_date) {
		this.creation_date = creation_date;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getCustomer_no() {
		return customer_no;
	}

	public void setCustomer_no(String customer_no) {
		this.customer_no = customer_no;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	public String getLast_modified() {
		return last_modified;
	}

	public void setLast_modified(String last_modified) {
		this.last_modified = last_modified;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getLast_visit_time() {
		return last_visit_time;
	}

	public void setLast_visit_time(String last_visit_time) {
		this.last_visit_time = last_visit_time;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPrevious_login_time() {
		return previous_login_time;
	}

	public void setPrevious_login_time(String previous_login_time) {
		this.previous_login_time = previous_login_time;
	}

	public String getPrevious_visit_time() {
		return previous_visit_time;
	}

	public void setPrevious_visit_time(String previous_visit_time) {
		this.previous_visit_time = previous_visit_time;
	}

	public String getjoannPlusBarcode() {
		return obreriaPlusBarcode;
	}

	public void setjoannPlusBarcode(String obreriaPlusBarcode) {
		this.obreriaPlusBarcode = obreriaPlusBarcode;
	}

	public String getjoannPlusBusinessName() {
		return obreriaPlusBusinessName;
	}

	public void setjoannPlusBusinessName(String obreriaPlusBusinessName) {
		this.obreriaPlusBusinessName = obreriaPlusBusinessName;
	}

	public String getjoannPlusBusinessRevenue() {
		return obreriaPlusBusinessRevenue;
	}

	public void setjoannPlusBusinessRevenue(String obreriaPlusBusinessRevenue) {
		this.obreriaPlusBusinessRevenue = obreriaPlusBusinessRevenue;
	}

	public String getjoannPlusBusinessType() {
		return obreriaPlusBusinessType;
	}

	public void setjoannPlusBusinessType(String obreriaPlusBusinessType) {
		this.obreriaPlusBusinessType = obreriaPlusBusinessType;
	}

	public String getjoannPlusBusinessType2() {
		return obreriaPlusBusinessType2;
	}

	public void setjoannPlusBusinessType2(String obreriaPlusBusinessType2) {
		this.obreriaPlusBusinessType2 = obreriaPlusBusinessType2;
	}

	public String getjoannPlusEIN() {
		return obreriaPlusEIN;
	}

	public void setjoannPlusEIN(String obreriaPlusEIN) {
		this.obreriaPlusEIN = obreriaPlusEIN;
	}

	public String getC_isBusiness() {
		return c_isBusiness;
	}

	public void setC_isBusiness(String c_isBusiness) {
		this.c_isBusiness = c_isBusiness;
	}

	public String getC_loyaltyId() {
		return c_loyaltyId;
	}

	public void setC_loyaltyId(String c_loyaltyId) {
		this.c_loyaltyId = c_loyaltyId;
	}

	public String getjoannPlusNumberOfEmployees() {
		return obreriaPlusNumberOfEmployees;
	}

	public void setjoannPlusNumberOfEmployees(String obreriaPlusNumberOfEmployees) {
		this.obreriaPlusNumberOfEmployees = obreriaPlusNumberOfEmployees;
	}

	public Boolean getC_taxExempt() {
		return c_taxExempt;
	}

	public void setC_taxExempt(Boolean c_taxExempt) {
		this.c_taxExempt = c_taxExempt;
	}

	public String getC_taxExemptId() {
		return c_taxExemptId;
	}

	public void setC_taxExemptId(String c_taxExemptId) {
		this.c_taxExemptId = c_taxExemptId;
	}

	public Boolean getC_wantPromotionalEmails() {
		return c_wantPromotionalEmails;
	}

	public void setC_wantPromotionalEmails(Boolean c_wantPromotionalEmails) {
		this.c_wantPromotionalEmails = c_wantPromotionalEmails;
	}

	/**
	 * Returns creation_date.substring(0, 4) with no parsing or checks: when the text begins with
	 * four digits, those four digits come back as a String. A null creation_date throws
	 * NullPointerException, and one shorter than four characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getMembershipYear() {
		return creation_date.substring(0,4);
	}

}
