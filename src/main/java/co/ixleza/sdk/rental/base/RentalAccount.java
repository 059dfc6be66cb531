/*
 * Holds who is renting: account type, age, affiliate number and country of residence. The
 * constructors store null for whichever of age and affiliate number is omitted, and age alone
 * decides validity.
 */
package co.ixleza.sdk.rental.base;

public class RentalAccount {
    AccountType accountType;
    Integer age;
    String affiliateNumber;
    String countryOfResidence;

    public RentalAccount(AccountType accountType, Integer age, String affiliateNumber, String countryOfResidence) {
        this.accountType = accountType;
        this.age = age;
        this.affiliateNumber = affiliateNumber;
        this.countryOfResidence = countryOfResidence;
    }

    public static RentalAccount empty() {
        return new RentalAccount(AccountType.BUSINESS, 0, "", "");
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public String getAffiliateNumber() {
        return affiliateNumber;
    }

    public Integer getAge() {
        return age;
    }

    public String getCountryOfResidence() {
        return countryOfResidence;
    }

    /**
     * True only for a positive age: age 0, as in empty(), compares equal to 0 and gives false,
     * while age 18 gives a positive result and true. Age must be non-null, so only an instance
     * from a constructor that takes an age can be checked.
     */
    public Boolean isValid() {
        return age.compareTo(0) > 0;
    }

    public RentalAccount(AccountType accountType, Integer age, String countryOfResidence) {
        this.accountType = accountType;
        this.age = age;
        this.affiliateNumber = null;
        this.countryOfResidence = countryOfResidence;
    }

    public RentalAccount(AccountType accountType, String affiliateNumber, String countryOfResidence) {
        this.accountType = accountType;
        this.age = null;
        this.affiliateNumber = affiliateNumber;
        this.countryOfResidence = countryOfResidence;
    }

    public RentalAccount(AccountType accountType, String countryOfResidence) {
        this.accountType = accountType;
        this.age = null;
        this.affiliateNumber = null;
        this.countryOfResidence = countryOfResidence;
    }
}
