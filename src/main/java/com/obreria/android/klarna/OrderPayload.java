/*
 * A mutable request body that Gson writes field by field, so the snake_case field names become the
 * JSON keys. The top-level values are filled through setters, while order lines, addresses and the
 * attachment are set once through their constructors. By Gson's default, null fields are left out
 * of the JSON, so an unset address or attachment is not sent. The long amounts are always sent, as
 * 0 when unset.
 */
package com.obreria.android.klarna;

import java.util.List;

/**
 * Order data for a payment session or order; amounts are in minor units (cents). Field names are
 * the wire keys.
 */
public class OrderPayload {

    private String purchase_country;
    private String purchase_currency;
    private String locale;
    /**
     * Minor units, so a total of 19.99 is sent as 1999.
     */
    private long order_amount;
    private long order_tax_amount;
    private List<OrderLine> order_lines;
    private Address billing_address;
    private Address shipping_address;
    private String merchant_reference1;
    private Attachment attachment;

    public void setPurchase_country(String purchase_country) {
        this.purchase_country = purchase_country;
    }

    public void setPurchase_currency(String purchase_currency) {
        this.purchase_currency = purchase_currency;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setOrder_amount(long order_amount) {
        this.order_amount = order_amount;
    }

    public void setOrder_tax_amount(long order_tax_amount) {
        this.order_tax_amount = order_tax_amount;
    }

    public void setOrder_lines(List<OrderLine> order_lines) {
        this.order_lines = order_lines;
    }

    public void setBilling_address(Address billing_address) {
        this.billing_address = billing_address;
    }

    public void setShipping_address(Address shipping_address) {
        this.shipping_address = shipping_address;
    }

    public void setMerchant_reference1(String merchant_reference1) {
        this.merchant_reference1 = merchant_reference1;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    /**
     * One line of the order; the field names are its wire keys and the values are fixed at
     * construction.
     */
    public static class OrderLine {
        String type;
        String reference;
        String name;
        long quantity;
        long unit_price;
        long tax_rate;
        long total_amount;
        long total_discount_amount;
        long total_tax_amount;

        public OrderLine(String type, String reference, String name, long quantity, long unit_price, long tax_rate,
                         long total_amount, long total_discount_amount, long total_tax_amount) {
            this.type = type;
            this.reference = reference;
            this.name = name;
            this.quantity = quantity;
            this.unit_price = unit_price;
            this.tax_rate = tax_rate;
            this.total_amount = total_amount;
            this.total_discount_amount = total_discount_amount;
            this.total_tax_amount = total_tax_amount;
        }
    }

    /**
     * A billing or shipping address; any null part is left out of the JSON.
     */
    public static class Address {
        String given_name;
        String family_name;
        String email;
        String street_address;
        String street_address2;
        String postal_code;
        String city;
        String region;
        String phone;
        String country;

        public Address(String given_name, String family_name, String email, String street_address, String street_address2,
                       String postal_code, String city, String region, String phone, String country) {
            this.given_name = given_name;
            this.family_name = family_name;
            this.email = email;
            this.street_address = street_address;
            this.street_address2 = street_address2;
            this.postal_code = postal_code;
            this.city = city;
            this.region = region;
            this.phone = phone;
            this.country = country;
        }
    }

    /**
     * Extra merchant data: the body is the JSON text of the data, as the payments service expects.
     */
    public static class Attachment {
        /**
         * The content type is fixed for every attachment; only the body varies.
         */
        String content_type = "application/vnd.klarna.internal.emd-v2+json";
        String body;

        public Attachment(String body) {
            // The body is a String, so Gson writes it quoted with its inner quotes escaped: a body
            // of {"a":1} goes out as "{\"a\":1}".
            this.body = body;
        }
    }
}
