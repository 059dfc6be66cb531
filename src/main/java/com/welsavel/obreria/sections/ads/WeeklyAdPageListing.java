/*
 * Holds one weekly ad listing as seven strings, with getters only, so its fields are set just by
 * the constructors. It implements Parcelable so lists of listings can be put into a Bundle, as
 * AdsTabFragment does with putParcelableArrayList.
 */
package com.welsavel.obreria.sections.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class WeeklyAdPageListing implements Parcelable {

    private String listingType;
    private String title;
    private String salePrice;
    private String regularPrice;
    private String validDate;
    private String description;
    private String imageLocation;

    public WeeklyAdPageListing(String listingType, String title, String salePrice, String regularPrice, String validDate,
                               String description, String imageLocation) {

        this.listingType = listingType;
        this.title = title;
        this.salePrice = salePrice;
        this.regularPrice = regularPrice;
        this.validDate = validDate;
        this.description = description;
        this.imageLocation = imageLocation;
    }

    public String getListingType() {
        return listingType;
    }

    public String getTitle() {
        return title;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getDescription() {
        return description;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; adding, removing or
     * reordering a field must change both methods together, or values land in the wrong fields.
     */
    private WeeklyAdPageListing(Parcel in) {
        listingType = in.readString();
        title = in.readString();
        salePrice = in.readString();
        regularPrice = in.readString();
        validDate = in.readString();
        description = in.readString();
        imageLocation = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the parceled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(listingType);
        dest.writeString(title);
        dest.writeString(salePrice);
        dest.writeString(regularPrice);
        dest.writeString(validDate);
        dest.writeString(description);
        dest.writeString(imageLocation);
    }

    /**
     * Parcelable requires this public static CREATOR field to rebuild listings, and newArray lets
     * typed arrays and lists be unparceled.
     */
    public static final Parcelable.Creator<WeeklyAdPageListing> CREATOR = new Parcelable.Creator<WeeklyAdPageListing>() {
        public WeeklyAdPageListing createFromParcel(Parcel in) {
            return new WeeklyAdPageListing(in);
        }

        public WeeklyAdPageListing[] newArray(int size) {
            return new WeeklyAdPageListing[size];
        }
    };
}
