/*
 * A holder for one ad cover as read from JSON. Every number is a boxed Integer, so a missing key
 * gives null rather than 0.
 */
package com.obreria.android.rest.models;

public class AdCover {

    private Integer id;
    private Integer typeID;
    private String code;
    private String title;
    private String image;
    private String link;
    private Integer saleStartDate;
    private Integer saleEndDate;

    public Integer getId() {
        return id;
    }

    public Integer getTypeID() {
        return typeID;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public Integer getSaleStartDate() {
        return saleStartDate;
    }

    public Integer getSaleEndDate() {
        return saleEndDate;
    }
}
