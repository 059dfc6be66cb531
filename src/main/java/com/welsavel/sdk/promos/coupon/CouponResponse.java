/*
 * Wraps the single Coupon returned by a coupon request and supplies the Gson adapter that
 * CouponRequest registers for it. The adapter reads the whole reply element as a Coupon, and
 * writes the coupon nested under the Coupon.TAG key. The response can also travel through a
 * Parcel, where only the coupon is written, and equality and hashing depend on the coupon alone.
 */
package com.welsavel.sdk.promos.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.welsavel.sdk.network.response.SdkAbsGsonResponse;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;
import com.welsavel.sdk.utility.GsonParserUtils;

import java.lang.reflect.Type;

/**
 * Response type for a request for a coupon. See {@link CouponRequest}.
 */
public class CouponResponse extends SdkAbsGsonResponse implements Parcelable {
    /**
     * Stays null until the type adapter sets it or a Parcel supplies it; the public no-argument
     * constructor leaves it unset.
     */
    private Coupon coupon;

    public CouponResponse() {}

    public Coupon getCoupon() {
        return coupon;
    }

    void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    /**
     * Returns a new adapter instance on each call.
     */
    public static CouponResponseTypeAdapter getTypeAdapter() {
        return new CouponResponseTypeAdapter();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.coupon, 0);
    }

    protected CouponResponse(Parcel in) {
        // Reads the one value writeToParcel writes, using Coupon's class loader so the Parcelable
        // class can be found.
        this.coupon = in.readParcelable(Coupon.class.getClassLoader());
    }

    public static final Parcelable.Creator<CouponResponse> CREATOR = new Parcelable.Creator<CouponResponse>() {
        @Override
        public CouponResponse createFromParcel(Parcel source) {
            return new CouponResponse(source);
        }

        @Override
        public CouponResponse[] newArray(int size) {
            return new CouponResponse[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CouponResponse that = (CouponResponse) o;

        // Null-safe, so two responses without coupons are equal.
        return !(coupon != null ? !coupon.equals(that.coupon) : that.coupon != null);

    }

    @Override
    public int hashCode() {
        return coupon != null ? coupon.hashCode() : 0;
    }

    static class CouponResponseTypeAdapter extends AbsGsonTypeAdapter<CouponResponse> {

        @Override
        public CouponResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The coupon fields are read from the top level of the element, not from under a key.
            CouponResponse couponResponse = new CouponResponse();

            couponResponse.setCoupon(
                    GsonParserUtils.<Coupon>deserialize(context, json, Coupon.class)
            );

            return couponResponse;
        }

        @Override
        public JsonElement serialize(CouponResponse src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            // Produces an object with one member, named after Coupon.TAG, holding the coupon's
            // JSON.
            jsonObject.add(Coupon.TAG, GsonParserUtils.<Coupon>serialize(context, src.getCoupon(), Coupon.class));
            return jsonObject;
        }
    }
}
