/*
 * Models the body of an address validation fault. The outer object's fedexResponse holds the
 * classification, whether the customer must confirm, a validity flag and a suggested address.
 * Under Gson's default naming the field names double as JSON keys, since none carries an
 * annotation.
 */
package com.obreria.android.rest.models.OCAPI;

/**
 * Status details of an address validation fault; the suggested address is offered when validation
 * needs the customer.
 */
public class FedexResponse {

    private ActualFedexResponse fedexResponse;

    public ActualFedexResponse getFedexResponse() {
        return fedexResponse;
    }

    /**
     * The Boolean fields are boxed, so a missing key reads as null, and callers must handle null
     * apart from true and false.
     */
    public static class ActualFedexResponse {
        private String classification;
        private Boolean needCustomerValidation;
        private AddressValidationAttributes addressValidationAttributes;
        private Address fedexAddress;

        public String getClassification() {
            return classification;
        }

        public Boolean getNeedCustomerValidation() {
            return needCustomerValidation;
        }

        public AddressValidationAttributes getAddressValidationAttributes() {
            return addressValidationAttributes;
        }

        public Address getFedexAddress() {
            return fedexAddress;
        }
    }

    public static class AddressValidationAttributes {
        private Boolean valid;

        public Boolean getValid() {
            return valid;
        }
    }

    /**
     * The suggested address has its own shape: state and zip rather than the state_code and
     * postal_code keys of CustomerAddress.
     */
    public static class Address {
        private String address1;
        private String address2;
        private String city;
        private String state;
        private String zip;

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZip() {
            return zip;
        }
    }
}
