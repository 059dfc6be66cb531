/*
 * An immutable product line for commerce analytics, with unit price and quantity kept as doubles.
 * parsePrice turns a shown price string into the number this class stores.
 */
package com.obreria.android.rest.models;

/**
 * One product line of a commerce analytics event.
 */
public class AnalyticsProduct {

    private String sku;
    private String name;
    private String brand;
    private String category;
    private String variant;
    private double unitPrice;
    private double quantity;

    public AnalyticsProduct(String sku, String name, String brand, String category, String variant,
                            double unitPrice, double quantity) {
        this.sku = sku;
        this.name = name;
        this.brand = brand;
        this.category = category;
        this.variant = variant;
        this.unitPrice = unitPrice;
        this.quantity = quantity;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getCategory() {
        return category;
    }

    public String getVariant() {
        return variant;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getQuantity() {
        return quantity;
    }

    /**
     * Reads a shown price such as "4.99" or "$4.99"; a range such as "5.00-10.00" counts as its low
     * end, and anything unreadable as 0.
     */
    public static double parsePrice(String price) {
        if (price == null) {
            return 0;
        }
        String value = price.replace("$", "").trim();
        int dash = value.indexOf('-');
        // A dash at index 0 is kept as a minus sign: "-3" reads as -3.0, while "$5.00-10.00"
        // becomes "5.00" and reads as 5.0.
        if (dash > 0) {
            value = value.substring(0, dash).trim();
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "Free" or an empty string, reads as 0.
            return 0;
        }
    }
}
