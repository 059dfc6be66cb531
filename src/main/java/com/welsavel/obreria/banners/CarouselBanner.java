/*
 * Holds one carousel banner (id, label, position, script type and value, image URL) and lets it
 * cross process or activity boundaries as a Parcelable. Its getters never return null: each
 * replaces a null field with an empty string on first read and keeps it. The Parcel constructor
 * reads the fields in the same order writeToParcel writes them.
 */
package com.welsavel.obreria.banners;

import android.os.Parcel;
import android.os.Parcelable;

public class CarouselBanner implements Parcelable{

    long id;
    String label;
    String position;
    String scriptType;
    String scriptValue;
    String imageUrl;

    public CarouselBanner(long id, String label, String position, String scriptType, String scriptValue, String imageUrl) {
        this.id = id;
        this.label = label;
        this.position = position;
        this.scriptType = scriptType;
        this.scriptValue = scriptValue;
        this.imageUrl = imageUrl;
    }

    public long getId() {
        return id;
    }


    public String getLabel() {
        // The field itself is overwritten, so after the first call the stored value is the empty
        // string, not null; the other string getters do the same.
        if (label == null) {
            label = "";
        }
        return label;
    }

    public String getImageUrl() {
        if (imageUrl == null) {
            imageUrl = "";
        }
        return imageUrl;
    }

    public String getPosition() {
        if (position == null) {
            position = "";
        }
        return position;
    }

    public String getScriptType() {
        if (scriptType == null) {
            scriptType = "";
        }
        return scriptType;
    }

    public String getScriptValue() {
        if (scriptValue == null) {
            scriptValue = "";
        }
        return scriptValue;
    }

    /**
     * Reads id, label, imageUrl, position, scriptType, scriptValue, which is not the public
     * constructor's order; it must match writeToParcel exactly, or values land in the wrong
     * fields.
     */
    private CarouselBanner(Parcel in) {
        id = in.readLong();
        label = in.readString();
        imageUrl = in.readString();
        position = in.readString();
        scriptType = in.readString();
        scriptValue = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(label);
        dest.writeString(imageUrl);
        dest.writeString(position);
        dest.writeString(scriptType);
        dest.writeString(scriptValue);
    }

    /**
     * Android rebuilds banners from a Parcel through this static field, which Parcelable classes
     * must expose under this name.
     */
    public static final Creator<CarouselBanner> CREATOR = new Creator<CarouselBanner>() {
        @Override
        public CarouselBanner createFromParcel(Parcel in) {
            return new CarouselBanner(in);
        }

        @Override
        public CarouselBanner[] newArray(int size) {
            return new CarouselBanner[size];
        }
    };
}
