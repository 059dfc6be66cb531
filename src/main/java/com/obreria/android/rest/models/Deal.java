/*
 * Deal data filled from a reply: text, prices, sale dates, a sneak-peek flag and a buy-online
 * link. The getters read the fields as received. sanitizeBuyOnlineLink is the only logic. It works
 * on the link it is passed, not on the stored field, so callers pass getBuyOnlineLinkURL
 * themselves.
 */
package com.obreria.android.rest.models;

public class Deal {

    /**
     * Has no getter, so only the mapping reads or writes it.
     */
    private Integer id;
    private String title;
    private String brand;
    private String description;
    private String finePrint;
    private String deal;
    private String originalDeal;
    private String additionalDealInformation;
    private String departments;
    private String image;
    private String buyOnlineLinkURL;
    /**
     * Boxed Doubles, so each price can be null when the reply omits it; callers that unbox must
     * check first.
     */
    private Double lowPrice;
    private Double highPrice;
    private Double finalPrice;
    /**
     * Integers kept as received; nothing here converts them to dates.
     */
    private Integer saleStartDate;
    private Integer saleEndDate;
    /**
     * Primitive boolean, false when the key is absent.
     */
    private boolean sneakpeek;

    public String getTitle() {
        return title;
    }

    public String getBrand() {
        return brand;
    }

    public String getDescription() {
        return description;
    }

    public String getFinePrint() {
        return finePrint;
    }

    public String getDeal() {
        return deal;
    }

    public String getOriginalDeal() {
        return originalDeal;
    }

    public String getAdditionalDealInformation() {
        return additionalDealInformation;
    }

    public String getDepartments() {
        return departments;
    }

    public String getImage() {
        return image;
    }

    public String getBuyOnlineLinkURL() {
        return buyOnlineLinkURL;
    }

    public Double getLowPrice() {
        return lowPrice;
    }

    public Double getHighPrice() {
        return highPrice;
    }

    public Double getFinalPrice() {
        return finalPrice;
    }

    public Integer getSaleStartDate() {
        return saleStartDate;
    }

    public Integer getSaleEndDate() {
        return saleEndDate;
    }

    public boolean isSneakpeek() {
        return sneakpeek;
    }

    /**
     * Trims the link and gives it an https scheme when it has none, so "www.x.com/a b" becomes
     * "https://www.x.com/a%20b".
     */
    public String sanitizeBuyOnlineLink(String link) {
        if (link == null) {
            return null;
        }
        // Trimming comes first, so leading spaces are removed before the scheme check. Only spaces
        // are encoded; other characters are left as they are.
        String sanitized = link.trim().replace(" ", "%20");
        if (sanitized.startsWith("//")) {
            sanitized = "https:" + sanitized;
        } else if (!sanitized.contains("://")) {
            sanitized = "https://" + sanitized;
        }
        return sanitized;
    }
}
