/*
 * Holds one coupon's validity number, end date, code and barcode URL, and moves it between three
 * forms: Gson JSON, an Android Parcel and plain fields. The JSON constructor parses into a
 * temporary Coupon and copies it through the copy constructor, and toString emits the same JSON
 * through toJson. Field names double as JSON keys under Gson's default naming, so renaming a field
 * changes the JSON it reads and writes.
 */
package com.welsavel.sdk.promos.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

/**
 * Describes a coupon.
 */
public class Coupon implements Parcelable {
    /**
     * The simple class name; CouponResponse uses it as the JSON key when it serializes a coupon.
     */
    public static final String TAG = Coupon.class.getSimpleName();
    private int validity;
    private String end_date;
    private String code;
    private String barcode_url;

    public Coupon() {}

    public Coupon(int validity, String end_date, String code, String barcode_url) {
        this.validity = validity;
        this.end_date = end_date;
        this.code = code;
        this.barcode_url = barcode_url;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, end date, code, barcode
     * URL. Changing either side alone mixes up the three strings.
     */
    public Coupon(Parcel in) {
        validity = in.readInt();
        end_date = in.readString();
        code = in.readString();
        barcode_url = in.readString();
    }

    /**
     * Goes through the accessors, so the copy holds the same field values, nulls included.
     */
    public Coupon(Coupon copy) {
        validity = copy.getValidity();
        end_date = copy.endDateValue();
        code = copy.getCode();
        barcode_url = copy.barcodeUrlValue();
    }

    /**
     * The json must parse to an object, because Gson returns null for null input and the copy
     * constructor would then throw a NullPointerException.
     */
    public Coupon(String json) {
        this(GsonInstrumentation.fromJson(new Gson(), json, Coupon.class));
    }

    public int getValidity() {
        return validity;
    }

    public String getEndDate() {
        return endDateValue();
    }

    String endDateValue() {
        return end_date;
    }

    public String getCode() {
        return code;
    }

    public String getBarcodeUrl() {
        return barcodeUrlValue();
    }

    String barcodeUrlValue() {
        return barcode_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(validity);
        dest.writeString(end_date);
        dest.writeString(code);
        dest.writeString(barcode_url);
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    @Override
    public String toString() {
        return toJson();
    }

    public String toJson() {
        return GsonInstrumentation.toJson(new Gson(), this);
    }

    @Override
    public boolean equals(Object other) {
        // Equal only for the same concrete class with equal validity and null-safe equal code, end
        // date and barcode URL, the same fields hashCode uses.
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        Coupon coupon = (Coupon) other;

        if (validity != coupon.validity) return false;
        if (code != null ? !code.equals(coupon.code) : coupon.code != null) return false;
        if (end_date != null ? !end_date.equals(coupon.end_date) : coupon.end_date != null) return false;
        return !(barcode_url != null ? !barcode_url.equals(coupon.barcode_url) : coupon.barcode_url != null);

    }

    @Override
    public int hashCode() {
        // Folds validity, code, end date and barcode URL with factor 31, nulls counting as 0; e.g.
        // validity 2 with all strings null gives 2, 62, 1922, then 59582.
        int result = validity;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (end_date != null ? end_date.hashCode() : 0);
        result = 31 * result + (barcode_url != null ? barcode_url.hashCode() : 0);
        return result;
    }
}
