/*
 * Holds a product group parsed from a "retrieve_pi" response, together with its child instances, a
 * free-form supplemental-data map and the store zipcode. ProductTypeAdapter.readProduct reads the
 * top-level fields with empty-string or zero defaults, then hands "child_products" back to the
 * Gson context as a Child array, so the Child adapter registered in ProductRequest.onConfigureGson
 * parses each entry through readChild. The store zipcode is set through its setter after
 * construction because the constructor does not take it. The coupon, offer, product and online
 * checks all derive from the supplemental-data flags and the store zipcode. Both adapters return
 * null when serializing.
 */
package com.welsavel.sdk.catalog.request.product;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.network.response.SdkAbsGsonResponse;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;
import com.welsavel.sdk.utility.GsonParserUtils;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Product returned by a product retrieval request, with its child instances.
 */
public class Product extends SdkAbsGsonResponse {

    private static final String TAG = Product.class.getSimpleName();

    /**
     * isOnlineStore compares this against the trimmed store zipcode, and the comparison is
     * case-sensitive.
     */
    public static final String STORE_ONLINE = "online";

    /**
     * This is not a constructor argument. readProduct fills it from "store_zipcode" right after
     * construction and uses "" when the key is absent.
     */
    private String storeZipcode;

    public String getStoreZipcode() {
        return storeZipcode;
    }

    public void setStoreZipcode(String storeZipcode) {
        this.storeZipcode = storeZipcode;
    }

    /**
     * One instance within a product group, as read by ChildTypeAdapter from one entry of
     * "child_products".
     */
    public static class Child {

        private static final String TAG = Child.class.getSimpleName();

        /**
         * This comes from the uppercase "PIID" key as a BigInteger. The separate piid field below
         * comes from the lowercase "piid" key as a long, and both are kept.
         */
        private BigInteger instanceId;
        private String sku;
        private String retailerProductId;
        /**
         * readChild always supplies a value here: the integer from "in_stock", 1 for a "yes"
         * string, or 0.
         */
        private Integer inStock;
        private Map<String, Object> supplementalData;
        private long piid;
        private long grpid;

        /**
         * The parameter order is grpid then piid, which is the reverse of the field order, so
         * callers must pass the group id first.
         */
        public Child(BigInteger instanceId, String sku, String retailerProductId, Integer inStock, Map<String, Object> supplementalData, long grpid, long piid) {
            this.instanceId = instanceId;
            this.sku = sku;
            this.retailerProductId = retailerProductId;
            this.inStock = inStock;
            this.supplementalData = supplementalData;
            this.piid = piid;
            this.grpid = grpid;
        }

        public BigInteger getInstanceId() {
            return instanceId;
        }

        public String getSku() {
            return sku;
        }

        public String getRetailerProductId() {
            return retailerProductId;
        }

        /**
         * This returns the raw Integer rather than a boolean. Callers get whatever number the
         * server sent, or the 0/1 that the string fallback produced.
         */
        public Integer isInStock() {
            return inStock;
        }

        public Map<String, Object> getSupplementalData() {
            return supplementalData;
        }

        public long getGrpid() {
            return grpid;
        }

        public long getPiid() {
            return piid;
        }

        public static ChildTypeAdapter getTypeAdapter() {
            return new ChildTypeAdapter();
        }

        public static class ChildTypeAdapter extends AbsGsonTypeAdapter {

            ChildTypeAdapter() {}

            @Override
            public Object deserialize( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context ) throws JsonParseException {
                return readChild( json, typeOfT, context );
            }

            @Override
            public JsonElement serialize( final Object src, final Type typeOfSrc, final JsonSerializationContext context ) {
                return writeChild( (Child)src, typeOfSrc, context );
            }

            /**
             * Read json to the object.
             *
             * @param json        {@link com.google.gson.JsonElement} object to read from
             * @param typeOfT     {@link java.lang.reflect.Type} type of destination object
             * @param context     {@link com.google.gson.JsonDeserializationContext}
             *
             * @return new {@link Child}
             */
            public Child readChild( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context ) throws JsonParseException {

                // Gson's getAsJsonObject throws IllegalStateException when the array entry is not
                // a JSON object.
                final JsonObject object = json.getAsJsonObject();
                final BigInteger instanceId = GsonParserUtils.getAsBigInt( object, "PIID" );
                final String sku = GsonParserUtils.getAsString( object, "sku" );
                final String retailerProductId = GsonParserUtils.getAsString( object, "retailerproductid" );
                final long piid  = GsonParserUtils.getAsLong(object, "piid");
                final long grpid  = GsonParserUtils.getAsLong(object, "grpid");
                Integer inStock = 0;
                // The first attempt reads "in_stock" as a number, and an absent key yields the
                // default 0. The string fallback below runs only if this read throws.
                try {
                    inStock = GsonParserUtils.getAsInt( object, "in_stock", 0 );
                } catch ( Exception e ) {
                    WelsavelSdk.getLogger().d( TAG, "Caught while trying to parse \"in_stock\": " + e.getMessage(), e );
                    try {
                        // The value is reset before the text fallback so that any text other than
                        // "yes" leaves 0. For example "Yes" gives 1, while "no" or "" gives 0.
                        inStock = 0;

                        // fall back to a "yes"/other string value
                        final String inStockString = GsonParserUtils.getAsString( object, "in_stock" );
                        if ( !TextUtils.isEmpty( inStockString ) ) {
                            if ( inStockString.equalsIgnoreCase( "yes" ) ) {
                                inStock = 1;
                            }
                        }
                    } catch ( Exception ee ) {
                        WelsavelSdk.getLogger().d( TAG, "Caught while trying to parse \"in_stock\" as String: " + e.getMessage(), e );
                        // If even the string read fails, the child is still built with the item
                        // counted as out of stock.
                        inStock = 0;
                    }
                }

                // This gives the child its own supplemental map, separate from the parent
                // product's map.
                Map<String, Object> supplementalData = GsonParserUtils.getAsStringObjectHashMap( object, "supplemental_data" );
                return new Child( instanceId, sku, retailerProductId, inStock, supplementalData,grpid,piid );
            }

            /**
             * Convert object to JsonElement.
             *
             * @param src         {@link Child} source object.
             * @param typeOfSrc   {@link java.lang.reflect.Type} the type od source class.
             * @param context     {@link com.google.gson.JsonSerializationContext}.
             *
             * @return always null, serialization is not supported
             */
            public JsonElement writeChild( Child src, Type typeOfSrc, JsonSerializationContext context ) {
                return null;
            }
        }
    }

    public static class Selector {
    }

    /**
     * readProduct stores the "grpid" value here, so this is the group id rather than a separate id
     * key.
     */
    private Long id;
    /**
     * This is filled from the response's "name" key.
     */
    private String title;
    private String brand;
    private String shortDescription;
    private String longDescription;
    private String upc;
    private String sku;
    private String mpn;

    private String manufacturer;
    private String retailerProductId;
    private String url;
    private String imageUrl;
    /**
     * It is read with getAsInt and defaults to 0 when "price" is absent.
     */
    private int price;

    /**
     * This is the source for the flag checks and for getSupplementalDataValue. Both of them
     * null-check it before use.
     */
    private Map<String, Object> supplementalData;

    /**
     * readProduct always passes a list here, and the list is empty when there are no children or
     * they failed to parse.
     */
    private List<Child> children;

    public Product( Long id, String title, String brand, String shortDescription, String longDescription,
                    String upc, String sku, String mpn, String manufacturer, String retailerProductId,
                    String url, String imageUrl, Map<String, Object> supplementalData, List<Child> children, int price) {
        this.id = id;
        this.title = title;
        this.brand = brand;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
        this.upc = upc;
        this.sku = sku;
        this.mpn = mpn;
        this.manufacturer = manufacturer;
        this.retailerProductId = retailerProductId;
        this.url = url;
        this.imageUrl = imageUrl;
        this.supplementalData = supplementalData;
        this.children = children;
        this.price = price;

    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrand() {
        return brand;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getUpc() {
        return upc;
    }

    public String getSku() {
        return sku;
    }

    public String getMpn() {
        return mpn;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getRetailerProductId() {
        return retailerProductId;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPrice() {
        return price;
    }

    public Map<String, Object> getSupplementalData() {
        return supplementalData;
    }

    public List<Child> getChildren() {
        return children;
    }

    public boolean isStandardCoupon() {
        return isSupplementalFlag( "enableCoupon" );
    }

    public boolean isUniqueCoupon() {
        return isSupplementalFlag( "enableUniqueCoupon" );
    }

    public boolean isOffer() {
        return isSupplementalFlag( "enableOffer" );
    }

    /**
     * This is true only when none of the three flags reads as true. A map with no flags, or a null
     * map, counts as a plain product.
     */
    public boolean isProduct() {
        return !isOffer() && !isStandardCoupon() && !isUniqueCoupon();
    }

    public boolean isCouponOrOffer() {
        return isOffer() || isStandardCoupon() || isUniqueCoupon();
    }

    /**
     * For example " online " matches because it is trimmed first. "Online" does not match, and a
     * null zipcode gives false.
     */
    public boolean isOnlineStore() {
        return getStoreZipcode()!=null && getStoreZipcode().trim().equals(STORE_ONLINE);
    }

    /**
     * Both checks must hold: no coupon or offer flag is set, and the store zipcode is "online".
     */
    public boolean isOnlineProduct() {
        return isProduct() && isOnlineStore();
    }

    /**
     * The flag is interpreted by its runtime type: a Boolean gives its value, and a String counts
     * only in the accepted spellings below. An Integer counts only when it equals 1, and any other
     * type, a missing key, or a null or empty map gives false.
     */
    private boolean isSupplementalFlag( final String flagName ) {
        final Map<String, Object> supplementalData = getSupplementalData();

        if ( supplementalData != null && supplementalData.size() > 0 ) {
            final Object flag = supplementalData.get( flagName );
            if ( flag != null ) {
                if ( flag instanceof Boolean ) {
                    return ( ( Boolean ) flag ).booleanValue();
                } else if ( flag instanceof String ) {
                    final String strFlag = ( String ) flag;
                    // The match is exact and case-sensitive, so "TRUE", "Yes" or "on" all give
                    // false.
                    return "true".equals( strFlag ) || "1".equals( strFlag ) || "t".equals( strFlag ) || "yes".equals( strFlag );
                } else if ( flag instanceof Integer ) {
                    // Only the boxed Integer type is checked here, so a Long or Double value of 1
                    // falls through to false.
                    return ( ( Integer ) flag ).intValue() == 1;
                }
            }
        }

        return false;
    }

    /**
     * A null or empty key, a null map or a missing key all return null.
     */
    public String getSupplementalDataValue( final String propertyKey ) {
        String res = null;

        if ( !( propertyKey == null || propertyKey.length() == 0 ) ) {
            final Map<String, Object> supplementalData = getSupplementalData();
            if ( supplementalData != null ) {
                // The cast throws ClassCastException when the stored value is not a String, for
                // example a Boolean flag.
                res = ( String ) supplementalData.get( propertyKey );
            }
        }

        return res;
    }

    /**
     * @return a new {@link ProductTypeAdapter}
     */
    public static ProductTypeAdapter getTypeAdapter() {
        return new ProductTypeAdapter();
    }

    /**
     * Class ProductTypeAdapter - helper class for parsing a product from json.
     */
    public static class ProductTypeAdapter extends AbsGsonTypeAdapter {

        ProductTypeAdapter() {}

        /**
         * {@inheritDoc}
         */
        @Override
        public Object deserialize( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context ) throws JsonParseException {
            // Deserialization goes straight to readProduct, which builds a new Product from the
            // JSON object.
            return readProduct( json, typeOfT, context );
        }

        /**
         * Convert object to JsonElement.
         *
         * @param src       {@link java.lang.Object} source object.
         * @param typeOfSrc {@link java.lang.reflect.Type} the type od source class.
         * @param context   {@link com.google.gson.JsonSerializationContext}.
         *
         * @return {@link com.google.gson.JsonElement}
         */
        @Override
        public JsonElement serialize( final Object src, final Type typeOfSrc, final JsonSerializationContext context ) {
            return writeProduct( ( Product ) src, typeOfSrc, context );
        }

        /**
         * Read json to the object.
         *
         * @param json        {@link com.google.gson.JsonElement} object to read from
         * @param typeOfT     {@link java.lang.reflect.Type} type of destination object
         * @param context     {@link com.google.gson.JsonDeserializationContext}
         *
         * @return new {@link Product}
         */
        public Product readProduct( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context )
                throws JsonParseException {

            // A response element that is not a JSON object makes this throw before any field is
            // read.
            final JsonObject object = json.getAsJsonObject();
            // "grpid" becomes the product's id and defaults to 0 when absent.
            final long grpid = GsonParserUtils.getAsLong( object, "grpid", ( long ) 0 );
            final String name = GsonParserUtils.getAsString( object, "name", "" );
            final String brand = GsonParserUtils.getAsString( object, "brand", "" );
            final String store_zipcode = GsonParserUtils.getAsString( object, "store_zipcode", "" );
            final String short_descr = GsonParserUtils.getAsString( object, "short_descr", "" );
            final String long_descr = GsonParserUtils.getAsString( object, "long_descr", "" );
            final String upc = GsonParserUtils.getAsString( object, "upc", "" );
            final String sku = GsonParserUtils.getAsString( object, "sku", "" );
            final String mpn = GsonParserUtils.getAsString( object, "mpn", "" );
            final String manufacturer = GsonParserUtils.getAsString( object, "manufacturer", "" );
            final String retailerproductid = GsonParserUtils.getAsString( object, "retailerproductid", "" );
            final String product_url = GsonParserUtils.getAsString( object, "product_url", "" );
            final String image_url = GsonParserUtils.getAsString( object, "image_url", "" );

            // The price stays an int and falls back to 0.
            int price = GsonParserUtils.getAsInt( object, "price", 0 );


            //children
            List<Child> childList = new ArrayList<Child>();
            // A missing "child_products" key deserializes to null, which the null check skips,
            // leaving the list empty.
            try {
                JsonElement childrenJson = object.get( "child_products" );
                // Deserializing as Child[] sends each array element through the registered
                // ChildTypeAdapter, so readChild builds every Child.
                Child[] childrenArray = context.deserialize(childrenJson, Child[].class);
                if(childrenArray != null && childrenArray.length > 0) {
                    childList.addAll(Arrays.asList(childrenArray));
                }
            } catch ( JsonParseException e ) {
                // Only JsonParseException is caught here. In that case the product is still
                // returned, just without children.
                WelsavelSdk.getLogger().e( TAG, "Caught while trying to parse \"child_products\": " + e.getMessage(), e );
            }

            final Map<String, Object> supplementalData = GsonParserUtils.getAsStringObjectHashMap( object, "supplemental_data" );

            final Product product = new Product( grpid, name, brand, short_descr, long_descr, upc, sku, mpn, manufacturer, retailerproductid, product_url, image_url, supplementalData, childList, price );

            // This must follow construction because Product's constructor has no zipcode
            // parameter.
            product.setStoreZipcode(store_zipcode);
            return product;

        }

        /**
         * Convert object to JsonElement.
         *
         * @param src           {@link Product} source object.
         * @param typeOfSrc     {@link java.lang.reflect.Type} the type od source class.
         * @param context       {@link com.google.gson.JsonSerializationContext}.
         *
         * @return always null, serialization is not supported
         */
        public JsonElement writeProduct( Product src, Type typeOfSrc, JsonSerializationContext context ) {
            return null;
        }
    }


}
