/*
 * Holds one promo record and moves it between three forms: Gson JSON (the String constructor and
 * toJson), an Android Parcel (the Parcel constructor and writeToParcel), and field-by-field
 * copies. The Parcel constructor must read fields in exactly the order writeToParcel writes them.
 * supplemental_data travels as a JSON string, and the two lists travel as typed lists whose
 * element classes supply their own CREATOR. The supplemental_data map also drives classification:
 * hasSupplementalFlag reads loosely typed flags from it, and the is... methods combine those flags
 * with the store zip code to tell coupons and offers apart from plain products.
 */
package com.welsavel.sdk.promos.promo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Represents a promo (typically representing a product offering) which occurs at a certain store.
 */
@SuppressWarnings({"FieldCanBeLocal", "CanBeFinal"})
public class Promo implements Parcelable {
    public static final String TAG = "Promo";

    private Long             grpid;
    private String           sku;
    private String           name;
    private String           mpn;
    private String           brand;
    private String           retailerproductid;
    private String           upc;
    private Integer          bidboost;
    private Integer          score;
    private Integer          flags;
    private String           manufacturer;
    private String           store_zipcode;
    private String           short_desc;
    private String           image_url;
    private String           prod_name;
    private String           long_descr;
    private String           short_descr;

    // Free-form extra data; the enable... flag keys read by hasSupplementalFlag and the values
    // returned by getSupplementalDataValue both come from this map.
    private Map<String, Object>  supplemental_data;
    // Starts as an empty list, but every constructor reassigns it, so it is null whenever the
    // all-argument constructor is given null.
    private List<ProductInstance> pis             = new ArrayList<>();
    private List<RetailerInventoryImage> ri_images;

    // Reads fields in the same order writeToParcel writes them; adding, removing or reordering a
    // field in one method without the other shifts every later read. The three ints come back as
    // non-null Integers.
    public Promo(Parcel in) {
        this.grpid = in.readLong();
        this.sku = in.readString();
        this.name = in.readString();
        this.mpn = in.readString();
        this.brand = in.readString();
        this.retailerproductid = in.readString();
        this.upc = in.readString();
        this.bidboost = in.readInt();
        this.score = in.readInt();
        this.flags = in.readInt();
        this.manufacturer = in.readString();
        this.store_zipcode = in.readString();
        this.short_desc = in.readString();
        this.image_url = in.readString();
        this.prod_name = in.readString();
        this.long_descr = in.readString();
        this.short_descr = in.readString();

        // Gson reads JSON numbers into an Object-typed map as Double, so a numeric value put in as
        // Integer comes back as Double after a parcel round trip.
        String suppDataJson = in.readString();
        Type type = new TypeToken<Map<String, Object>>() {}.getType();
        Gson gson = new Gson();
        this.supplemental_data = GsonInstrumentation.fromJson(gson,suppDataJson,type);

        // createTypedArrayList builds elements through each class's CREATOR, matching the
        // writeTypedList calls in writeToParcel.
        pis = in.createTypedArrayList(ProductInstance.CREATOR);
        ri_images = in.createTypedArrayList(RetailerInventoryImage.CREATOR);
    }

    // Copies every field reference from other; the supplemental map and the pis and ri_images
    // lists are shared, not duplicated, so changing one object's list or map changes the other's.
    // The JSON constructor below also ends here.
    public Promo(Promo other)
    {
        this.grpid=other.getGrpid();
        this.sku=other.getSku();
        this.name=other.getName();
        this.mpn=other.getMpn();
        this.brand=other.getBrand();
        this.retailerproductid=other.getRetailerproductid();
        this.upc=other.getUpc();
        this.bidboost=other.getBidboost();
        this.score=other.getScore();
        this.flags=other.getFlags();
        this.manufacturer=other.getManufacturer();
        this.store_zipcode=other.store_zipcode;
        this.short_desc=other.short_desc;
        this.image_url=other.getImageUrlRaw();
        this.prod_name=other.getProdNameRaw();
        this.long_descr=other.getLongDescrRaw();
        this.short_descr=other.getShort_descr();
        this.supplemental_data=other.getSupplementalDataRaw();
        this.pis=other.getPis();
        this.ri_images=other.getRiImagesRaw();
    }

    public Promo(Long grpid, String sku, String name, String mpn, String brand,
                 String retailerproductid, String upc, Integer bidboost, Integer score, Integer flags,
                 String manufacturer, String store_zipcode, String short_desc, String image_url,
                 String prod_name, String long_descr, String short_descr, Map<String, Object> supplemental_data,
                 List<ProductInstance> pis, List<RetailerInventoryImage> ri_images) {
        this.grpid = grpid;
        this.sku = sku;
        this.name = name;
        this.mpn = mpn;
        this.brand = brand;
        this.retailerproductid = retailerproductid;
        this.upc = upc;
        this.bidboost = bidboost;
        this.score = score;
        this.flags = flags;
        this.manufacturer = manufacturer;
        this.store_zipcode = store_zipcode;
        this.short_desc = short_desc;
        this.image_url = image_url;
        this.prod_name = prod_name;
        this.long_descr = long_descr;
        this.short_descr = short_descr;
        this.supplemental_data = supplemental_data;
        this.pis = pis;
        this.ri_images = ri_images;
    }


    // The order of these writes defines the parcel layout that the Parcel constructor reads back.
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.grpid);
        parcel.writeString(this.sku);
        parcel.writeString(this.name);
        parcel.writeString(this.mpn);
        parcel.writeString(this.brand);
        parcel.writeString(this.retailerproductid);
        parcel.writeString(this.upc);
        parcel.writeInt(this.bidboost);
        parcel.writeInt(this.score);
        // A null flags is written as 0, so the read side yields 0 instead of null.
        parcel.writeInt(this.flags != null ? this.flags : 0);
        parcel.writeString(this.manufacturer);
        parcel.writeString(this.store_zipcode);
        parcel.writeString(this.short_desc);
        parcel.writeString(this.image_url);
        parcel.writeString(this.prod_name);
        parcel.writeString(this.long_descr);
        parcel.writeString(this.short_descr);

        // Gson turns a null map into the text null, which the Parcel constructor parses back to a
        // null map.
        Gson gson = new Gson();
        String suppDataJson = GsonInstrumentation.toJson(gson,supplemental_data);
        parcel.writeString(suppDataJson);

        parcel.writeTypedList(pis);
        parcel.writeTypedList(ri_images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Required by Parcelable; PromoResponse rebuilds its promo through this creator when it reads
    // a parcel.
    public static final Creator<Promo> CREATOR = new Creator<Promo>() {
        @Override
        public Promo createFromParcel(Parcel in) {
            return new Promo(in);
        }

        @Override
        public Promo[] newArray(int size) {
            return new Promo[size];
        }
    };

    // Gson parses the JSON into a temporary Promo, and the copy constructor then takes over its
    // fields. JSON keys must therefore match the field names here, such as store_zipcode and
    // supplemental_data.
    public Promo(String jsonString) {
        this(GsonInstrumentation.fromJson(new Gson(), jsonString, Promo.class));
    }

    public Long getGrpid() {
        return grpid;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getMpn() {
        return mpn;
    }

    public String getBrand() {
        return brand;
    }

    public String getRetailerproductid() {
        return retailerproductid;
    }

    public String getUpc() {
        return upc;
    }

    public Integer getBidboost() {
        return bidboost;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getFlags() {
        return flags;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    // The public getters for store_zipcode, short_desc, image_url, prod_name, long_descr,
    // supplemental_data and ri_images delegate to package-private Raw accessors, and the logic in
    // this class reads the Raw versions directly.
    public String getStoreZipcode() { return getStoreZipcodeRaw(); }
    String getStoreZipcodeRaw() { return store_zipcode; }

    public String getShortDesc() { return getShortDescRaw(); }
    String getShortDescRaw() { return short_desc; }

    public String getImageUrl() { return getImageUrlRaw(); }
    String getImageUrlRaw() {
        return image_url;
    }

    public String getProdName() { return getProdNameRaw(); }
    String getProdNameRaw() { return prod_name; }

    public String getLongDescr() { return getLongDescrRaw(); }
    String getLongDescrRaw() { return long_descr; }

    public String getShort_descr() {
        return short_descr;
    }

    public Map<String, Object> getSupplementalData() { return getSupplementalDataRaw(); }
    Map<String, Object> getSupplementalDataRaw() {
        return supplemental_data;
    }

    public List<ProductInstance> getPis() {
        return pis;
    }

    public List<RetailerInventoryImage> getRiImages() {return getRiImagesRaw();}
    List<RetailerInventoryImage> getRiImagesRaw(){return ri_images;}

    // Each of these three checks reads one key from supplemental_data, and more than one can be
    // true for the same promo.
    public boolean isStandardCoupon() { return hasSupplementalFlag("enableCoupon"); }
    public boolean isUniqueCoupon() { return hasSupplementalFlag("enableUniqueCoupon"); }
    public boolean isOffer() { return hasSupplementalFlag("enableOffer"); }
    // A product is any promo with none of the three flags set, so a null or empty
    // supplemental_data makes the promo a product.
    public boolean isProduct()
    {
        return !isOffer() && !isStandardCoupon() && !isUniqueCoupon();
    }
    public boolean isCouponOrOffer()
    {
        return (isOffer() || isStandardCoupon() || isUniqueCoupon());
    }
    // The zip code is trimmed and then matched exactly and case-sensitively, so " online " counts
    // as online while "Online" does not; a null zip code is not online.
    public boolean isOnlineStore() {
        return (getStoreZipcodeRaw() != null && getStoreZipcodeRaw().trim().equals("online"));
    }
    public boolean isOnlineProduct()
    {
        return isProduct() && isOnlineStore();
    }

    // Returns true only for Boolean true, the exact strings true, 1, t or yes ("TRUE" gives
    // false), or an Integer equal to 1. A null or empty map, a missing key, or any other value
    // type, such as a Double, gives false.
    private boolean hasSupplementalFlag(String flagName)
    {
        Map<String, Object> supplementalData = getSupplementalDataRaw();
        if(supplementalData != null && supplementalData.size() > 0) {
            Object obj = supplementalData.get(flagName);
            if(obj != null) {
                if(obj instanceof Boolean) {
                    return ((Boolean) obj).booleanValue();
                } else if(obj instanceof String) {
                    String strBool = (String) obj;

                    if("true".equals(strBool) || "1".equals(strBool) || "t".equals(strBool) || "yes".equals(strBool)) {
                        return true;
                    }
                }
                else if(obj instanceof Integer) { // a numeric flag is set only when it equals 1
                    return ((int) obj == 1);
                }
            }
        }
        return false;
    }

    // Returns null for a null or empty key, for a null map, and when the key is absent. A value
    // that is present must be a String, because a Boolean or number stored under the key makes the
    // cast throw ClassCastException.
    public String getSupplementalDataValue(String key) {
        if(key == null || key.length() == 0) {
            return null;
        }

        String val = null;
        Map<String, Object> supMap = getSupplementalDataRaw();
        if(supMap != null) {
            val = (String) supMap.get(key);
        }
        return val;
    }

    @Override
    public String toString() {
        return toJson();
    }

    // Gson writes the instance fields and skips the static TAG, so the output can be fed back into
    // the String constructor.
    @SuppressWarnings("WeakerAccess")
    public String toJson() {
        Gson gson = new Gson();
        return GsonInstrumentation.toJson(gson,this);
    }

    // Compares all twenty fields with null-safe equality; the lists and the map compare by
    // content. A field added to the class must be added here and in hashCode to keep the two
    // consistent.
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        Promo promo = (Promo) o;

        if (grpid != null ? !grpid.equals(promo.grpid) : promo.grpid != null) return false;
        if (sku != null ? !sku.equals(promo.sku) : promo.sku != null) return false;
        if (name != null ? !name.equals(promo.name) : promo.name != null) return false;
        if (mpn != null ? !mpn.equals(promo.mpn) : promo.mpn != null) return false;
        if (brand != null ? !brand.equals(promo.brand) : promo.brand != null) return false;
        if (retailerproductid != null ? !retailerproductid.equals(promo.retailerproductid) : promo.retailerproductid != null)
            return false;
        if (upc != null ? !upc.equals(promo.upc) : promo.upc != null) return false;
        if (bidboost != null ? !bidboost.equals(promo.bidboost) : promo.bidboost != null)
            return false;
        if (score != null ? !score.equals(promo.score) : promo.score != null) return false;
        if (flags != null ? !flags.equals(promo.flags) : promo.flags != null) return false;
        if (manufacturer != null ? !manufacturer.equals(promo.manufacturer) : promo.manufacturer != null)
            return false;
        if (store_zipcode != null ? !store_zipcode.equals(promo.store_zipcode) : promo.store_zipcode != null)
            return false;
        if (short_desc != null ? !short_desc.equals(promo.short_desc) : promo.short_desc != null)
            return false;
        if (image_url != null ? !image_url.equals(promo.image_url) : promo.image_url != null)
            return false;
        if (prod_name != null ? !prod_name.equals(promo.prod_name) : promo.prod_name != null)
            return false;
        if (long_descr != null ? !long_descr.equals(promo.long_descr) : promo.long_descr != null)
            return false;
        if (short_descr != null ? !short_descr.equals(promo.short_descr) : promo.short_descr != null)
            return false;
        if (supplemental_data != null ? !supplemental_data.equals(promo.supplemental_data) : promo.supplemental_data != null)
            return false;
        if (pis != null ? !pis.equals(promo.pis) : promo.pis != null) return false;
        return ri_images == null ? promo.ri_images == null : ri_images.equals(promo.ri_images);

    }

    // Folds the same twenty fields that equals compares, in the same order, multiplying by 31 at
    // each step; a null field adds 0.
    @Override
    public int hashCode() {
        int result = grpid != null ? grpid.hashCode() : 0;
        result = 31 * result + (sku != null ? sku.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (mpn != null ? mpn.hashCode() : 0);
        result = 31 * result + (brand != null ? brand.hashCode() : 0);
        result = 31 * result + (retailerproductid != null ? retailerproductid.hashCode() : 0);
        result = 31 * result + (upc != null ? upc.hashCode() : 0);
        result = 31 * result + (bidboost != null ? bidboost.hashCode() : 0);
        result = 31 * result + (score != null ? score.hashCode() : 0);
        result = 31 * result + (flags != null ? flags.hashCode() : 0);
        result = 31 * result + (manufacturer != null ? manufacturer.hashCode() : 0);
        result = 31 * result + (store_zipcode != null ? store_zipcode.hashCode() : 0);
        result = 31 * result + (short_desc != null ? short_desc.hashCode() : 0);
        result = 31 * result + (image_url != null ? image_url.hashCode() : 0);
        result = 31 * result + (prod_name != null ? prod_name.hashCode() : 0);
        result = 31 * result + (long_descr != null ? long_descr.hashCode() : 0);
        result = 31 * result + (short_descr != null ? short_descr.hashCode() : 0);
        result = 31 * result + (supplemental_data != null ? supplemental_data.hashCode() : 0);
        result = 31 * result + (pis != null ? pis.hashCode() : 0);
        result = 31 * result + (ri_images != null ? ri_images.hashCode() : 0);
        return result;
    }
}
