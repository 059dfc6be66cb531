/*
 * Holds one retailer image: its URL and a list of integer sizes. Instances come from Gson JSON,
 * from a Parcel, or from copies, and toJson gives the JSON form back. The Parcel constructor must
 * read in the order writeToParcel writes: the URL first, then the size list.
 */
package com.welsavel.sdk.promos.promo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class RetailerInventoryImage implements Parcelable
{
    /** SDK logging tag. */
    @SuppressWarnings("unused")
    public static final String RetailerInventoryImage =
            RetailerInventoryImage.class.getSimpleName();

    /** Image URL. */
    private String       img;

    /** Image size list. */
    private List<Integer> size = new ArrayList<>();

    /**
     * No-argument constructor, so Gson creates instances through it and the empty size list
     * initializer runs.
     */
    public RetailerInventoryImage()
    {
    }

    /**
     * Reads the URL, then fills a new list; readList restores the Integers written by writeList,
     * and the class loader from List.class is enough for those platform types.
     */
    protected RetailerInventoryImage(Parcel in)
    {
        this.img = in.readString();

        this.size = new ArrayList<>();
        in.readList(this.size, List.class.getClassLoader());
    }

    /**
     * Shares other's size list rather than copying it, so a change made through either object
     * shows in both.
     */
    public RetailerInventoryImage(RetailerInventoryImage other)
    {
        this.img = other.getImg();
        this.size = other.getSize();
    }

    public RetailerInventoryImage(String img, List<Integer> size)
    {
        this.img = img;
        this.size = size;
    }

    /**
     * Gson parses into a temporary object whose fields are then copied; the declared List<Integer>
     * type makes a JSON size array come back as Integers.
     */
    public RetailerInventoryImage(String jsonString) {
        this(GsonInstrumentation.fromJson(new Gson(), jsonString, RetailerInventoryImage.class));
    }


    public String getImg()
    {
        return img;
    }

    public List<Integer> getSize()
    {
        return size;
    }

    @Override
    public String toString()
    {
        return toJson();
    }

    public String toJson()
    {
        Gson gson = new Gson();
        return GsonInstrumentation.toJson(gson,this);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order must match the Parcel constructor: URL first, then the list.
        dest.writeString(this.img);
        dest.writeList(this.size);
    }

    public static final Parcelable.Creator<RetailerInventoryImage> CREATOR = new Parcelable.Creator<RetailerInventoryImage>()
    {
        @Override
        public RetailerInventoryImage createFromParcel(Parcel source)
        {
            return new RetailerInventoryImage(source);
        }

        @Override
        public RetailerInventoryImage[] newArray(int size)
        {
            return new RetailerInventoryImage[size];
        }
    };


    /**
     * Equal when both URL and size list match, nulls included; list equality is by position, so
     * [100, 200] differs from [200, 100].
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        RetailerInventoryImage that = (RetailerInventoryImage) o;

        if (img != null ? !img.equals(that.img) : that.img != null)
            return false;

        return size == null ? that.size == null : size.equals(that.size);

    }

    /**
     * Uses the same two fields as equals, with null counting as 0.
     */
    @Override
    public int hashCode() {
        int result = img != null ? img.hashCode() : 0;
        result = 31 * result + (size != null ? size.hashCode() : 0);
        return result;
    }
}
