/*
 * Holds one account record in four groups: registration status, extra signup details with preset
 * defaults, profile and address, and spend and reward figures. Telephone and EIN are normalized on
 * the way in, because their setters strip every dash, and the formatted getters put dashes back at
 * fixed positions. All other accessors pass values through unchanged, and lastUpdated is a plain
 * long that only setLastUpdated changes.
 */
package com.obreria.android.rest.models;

import java.util.List;

public class CouponBoss {

    //REGISTER
    private int StatusCode;
    private String StatusDescription;
    private String AlreadySignedUp;
    /**
     * Null until set, as no empty list is created by default.
     */
    private List<LoyaltyError> Errors;

    //EXTENDED SIGNUP DATA
    private String WebsiteURL = "";
    /**
     * WebsiteURL, BusinessRevenue and NumberOfEmployees start as empty strings, not null.
     */
    private String BusinessRevenue = "";
    private String NumberOfEmployees = "";
    /**
     * TaxExempt starts as "N", WantPromotionalEmails as "Y" and SourceCode as a fixed tag, so an
     * unmodified record reads those values.
     */
    private String TaxExempt = "N";
    private String TaxExemptCertificate = "";
    private String WantPromotionalEmails = "Y";
    private String SourceCode = "PLUSAPP";

    //PROFILE
    private String FirstName;
    private String LastName;
    private String Email;
    private String Password;
    /**
     * Starts null, so getFormattedTelephone throws NullPointerException until setTelephone has
     * run.
     */
    private String Telephone;
    private String BusinessName;
    private String BusinessType;
    private String BusinessType2;
    /**
     * Street, City, State, ZipCode and EIN start as empty strings, while the name, contact and
     * business fields above start null.
     */
    private String Street = "";
    private String City = "";
    private String State = "";
    private String ZipCode = "";
    /**
     * Holds digits with the dashes already removed by setEIN. It starts empty, so getFormattedEIN
     * returns "" before any set.
     */
    private String EIN = "";
    private String DemandwareCustomerId;
    private String Barcode;

    //ACCOUNT
    private String RemovalStatus;
    private String LoyaltyId;
    /**
     * Spend and reward figures are kept as Strings; nothing here parses them as numbers.
     */
    private String CurrQtrSpend;
    private String CurrQtrRewards;
    private String PrevQtrSpend;
    private String PrevQtrRewards;
    private String YTDRewardsPaid;
    /**
     * Stays 0 until setLastUpdated is called.
     */
    private long lastUpdated;

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        this.StatusCode = statusCode;
    }

    public String getStatusDescription() {
        return StatusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.StatusDescription = statusDescription;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) { this.LastName = lastName; }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public String getTelephone() {
        return Telephone;
    }

    /**
     * Copies the stored chars one by one and appends a dash after indexes 2 and 5, giving groups
     * of 3, 3 and the rest. Example: "5551234567" becomes "555-123-4567". The dash is added even
     * when that index is the last char, so "555" becomes "555-" and "1234" becomes "123-4".
     */
    public String getFormattedTelephone() {
        String formattedPhone = "";
        for (int i = 0; i < Telephone.length(); i++) {
            formattedPhone += String.valueOf(Telephone.charAt(i));
            if (i == 2 || i == 5)
                formattedPhone += "-";
        }
        return formattedPhone;
    }

    public void setTelephone(String telephone) {
        // Removes every dash, so "555-123-4567" is stored as "5551234567", while spaces or
        // parentheses stay. A null argument throws NullPointerException.
        Telephone = telephone.replaceAll("-", "");
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public String getBusinessType() {
        return BusinessType;
    }

    public void setBusinessType(String businessType) {
        BusinessType = businessType;
    }

    public String getBusinessType2() {
        return BusinessType2;
    }

    public void setBusinessType2(String businessType) {
        BusinessType2 = businessType;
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

    public String getEIN() {
        return EIN;
    }

    /**
     * Inserts one dash after index 1: "123456789" becomes "12-3456789", and a two-char EIN becomes
     * "12-".
     */
    public String getFormattedEIN() {
        String formattedEIN = "";
        for (int i = 0; i < EIN.length(); i++) {
            formattedEIN += String.valueOf(EIN.charAt(i));
            if (i == 1)
                formattedEIN += "-";
        }
        return formattedEIN;
    }

    public void setEIN(String EIN) {
        // Strips every dash, so "12-3456789" is stored as "123456789"; a null argument throws
        // NullPointerException.
        this.EIN = EIN.replaceAll("-", "");
    }

    public String getWebsiteURL() {
        return WebsiteURL;
    }

    public void setWebsiteURL(String websiteURL) {
        WebsiteURL = websiteURL;
    }

    public String getBusinessRevenue() {
        return BusinessRevenue;
    }

    public void setBusinessRevenue(String businessRevenue) {
        BusinessRevenue = businessRevenue;
    }

    public String getNumberOfEmployees() {
        return NumberOfEmployees;
    }

    public void setNumberOfEmployees(String numberOfEmployees) {
        this.NumberOfEmployees = numberOfEmployees;
    }

    public String getTaxExempt() {
        return TaxExempt;
    }

    public void setTaxExempt(String taxExempt) {
        this.TaxExempt = taxExempt;
    }

    public String getTaxExemptCertificate() {
        return TaxExemptCertificate;
    }

    public void setTaxExemptCertificate(String taxExemptCertificate) {
        this.TaxExemptCertificate = taxExemptCertificate;
    }

    public String getWantPromotionalEmails() {
        return WantPromotionalEmails;
    }

    public void setWantPromotionalEmails(String wantPromotionalEmails) {
        this.WantPromotionalEmails = wantPromotionalEmails;
    }

    public String getAlreadySignedUp() {
        return AlreadySignedUp;
    }

    public void setAlreadySignedUp(String alreadySignedUp) {
        this.AlreadySignedUp = alreadySignedUp;
    }

    public String getSourceCode() {
        return SourceCode;
    }

    public void setSourceCode(String sourceCode) {
        SourceCode = sourceCode;
    }

    public String getDemandwareCustomerId() {
        return DemandwareCustomerId;
    }

    public void setDemandwareCustomerId(String demandwareCustomerId) {
        this.DemandwareCustomerId = demandwareCustomerId;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        this.Barcode = barcode;
    }

    public String getLoyaltyId() {
        return LoyaltyId;
    }

    public void setLoyaltyId(String loyaltyId) {
        this.LoyaltyId = loyaltyId;
    }

    public String getCurrQtrSpend() {
        return CurrQtrSpend;
    }

    public void setCurrQtrSpend(String currQtrSpend) {
        this.CurrQtrSpend = currQtrSpend;
    }

    public String getCurrQtrRewards() {
        return CurrQtrRewards;
    }

    public void setCurrQtrRewards(String currQtrRewards) {
        this.CurrQtrRewards = currQtrRewards;
    }

    public String getPrevQtrSpend() {
        return PrevQtrSpend;
    }

    public void setPrevQtrSpend(String prevQtrSpend) {
        this.PrevQtrSpend = prevQtrSpend;
    }

    public String getPrevQtrRewards() {
        return PrevQtrRewards;
    }

    public void setPrevQtrRewards(String prevQtrRewards) {
        this.PrevQtrRewards = prevQtrRewards;
    }

    public String getYTDRewardsPaid() {
        return YTDRewardsPaid;
    }

    public void setYTDRewardsPaid(String YTDRewardsPaid) {
        this.YTDRewardsPaid = YTDRewardsPaid;
    }

    public String getRemovalStatus() {
        return RemovalStatus;
    }

    public void setRemovalStatus(String removalStatus) {
        this.RemovalStatus = removalStatus;
    }

    public List<LoyaltyError> getErrors() {
        return Errors;
    }

    public void setErrors(List<LoyaltyError> errors) {
        this.Errors = errors;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
