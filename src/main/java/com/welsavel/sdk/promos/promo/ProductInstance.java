/*
 * Holds eight nullable integer attributes of a product instance, dist, piid, price, stop, start,
 * bidboost, score and store_id, and converts them to JSON and to and from Parcels. Every field is
 * a boxed Integer, so a missing value stays null instead of defaulting to 0, and both the JSON and
 * Parcel forms keep that distinction. Parcel writing and reading walk the fields in the same fixed
 * order, and equals and hashCode cover all eight fields with null checks.
 */
package com.welsavel.sdk.promos.promo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

/**
 * Describes a product instance.
 */
public class ProductInstance implements Parcelable {
    /**
     * Field names are also the keys Gson writes, so store_id keeps its underscore in JSON.
     */
    private Integer dist;
    private Integer piid;
    private Integer price;
    private Integer stop;
    private Integer start;
    private Integer bidboost;
    private Integer score;
    private Integer store_id;

    /**
     * Leaves all eight fields null.
     */
    public ProductInstance() {}

    /**
     * Arguments follow field order; all eight are Integers, so swapping two still compiles and
     * callers must keep this order.
     */
    public ProductInstance(Integer dist, Integer piid, Integer price, Integer stop, Integer start, Integer bidboost, Integer score, Integer store_id) {
        this.dist = dist;
        this.piid = piid;
        this.price = price;
        this.stop = stop;
        this.start = start;
        this.bidboost = bidboost;
        this.score = score;
        this.store_id = store_id;
    }

    public Integer getDist() {
        return dist;
    }

    public Integer getPiid() {
        return piid;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getStop() {
        return stop;
    }

    public Integer getStart() {
        return start;
    }

    public Integer getBidboost() {
        return bidboost;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getStoreId() {
        return storeIdValue();
    }

    Integer storeIdValue() {
        return store_id;
    }

    @Override
    public String toString() {
        return toJson();
    }

    /**
     * Gson leaves null fields out by default, so an instance with only piid set serializes to a
     * one-member object.
     */
    public String toJson() {
        return GsonInstrumentation.toJson(new Gson(), this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so nulls survive the round trip; the order
        // here must match the reading constructor exactly.
        dest.writeValue(this.dist);
        dest.writeValue(this.piid);
        dest.writeValue(this.price);
        dest.writeValue(this.stop);
        dest.writeValue(this.start);
        dest.writeValue(this.bidboost);
        dest.writeValue(this.score);
        dest.writeValue(this.store_id);
    }

    protected ProductInstance(Parcel in) {
        // Casts back to Integer in the same order writeToParcel used; reordering either side
        // silently swaps values such as stop and start.
        this.dist = (Integer) in.readValue(Integer.class.getClassLoader());
        this.piid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.price = (Integer) in.readValue(Integer.class.getClassLoader());
        this.stop = (Integer) in.readValue(Integer.class.getClassLoader());
        this.start = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bidboost = (Integer) in.readValue(Integer.class.getClassLoader());
        this.score = (Integer) in.readValue(Integer.class.getClassLoader());
        this.store_id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProductInstance> CREATOR = new Parcelable.Creator<ProductInstance>() {
        @Override
        public ProductInstance createFromParcel(Parcel source) {
            return new ProductInstance(source);
        }

        @Override
        public ProductInstance[] newArray(int size) {
            return new ProductInstance[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Instances of a subclass never equal a ProductInstance, because the concrete classes must
        // match.
        if (o == null || getClass() != o.getClass()) return false;

        ProductInstance that = (ProductInstance) o;

        // Each field must be null on both sides or equal by Integer.equals.
        if (dist != null ? !dist.equals(that.dist) : that.dist != null) return false;
        if (piid != null ? !piid.equals(that.piid) : that.piid != null) return false;
        if (price != null ? !price.equals(that.price) : that.price != null) return false;
        if (stop != null ? !stop.equals(that.stop) : that.stop != null) return false;
        if (start != null ? !start.equals(that.start) : that.start != null) return false;
        if (bidboost != null ? !bidboost.equals(that.bidboost) : that.bidboost != null) return false;
        if (score != null ? !score.equals(that.score) : that.score != null) return false;
        return !(store_id != null ? !store_id.equals(that.store_id) : that.store_id != null);

    }

    @Override
    public int hashCode() {
        // Starts from dist and folds each later field with factor 31, nulls counting as 0; e.g.
        // with only score set to 5, the result is 0 up to bidboost, 5 after score, then 155 after
        // store_id.
        int result = dist != null ? dist.hashCode() : 0;
        result = 31 * result + (piid != null ? piid.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (stop != null ? stop.hashCode() : 0);
        result = 31 * result + (start != null ? start.hashCode() : 0);
        result = 31 * result + (bidboost != null ? bidboost.hashCode() : 0);
        result = 31 * result + (score != null ? score.hashCode() : 0);
        result = 31 * result + (store_id != null ? store_id.hashCode() : 0);
        return result;
    }
}
