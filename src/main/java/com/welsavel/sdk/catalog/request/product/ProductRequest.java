/*
 * Builds a "retrieve_pi" request for a product group and, when a positive instance id is given,
 * one of its instances. The shorter constructors fill in defaults and chain to the widest one,
 * which passes the field lists to BaseProductRequest and then adds the zipcode, fixed lookup
 * values, image size, group id, distance and instance id. onConfigureGson registers the Product
 * and Child adapters so the response parses through readProduct and readChild.
 */
package com.welsavel.sdk.catalog.request.product;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.welsavel.sdk.network.request.RiFields;
import com.welsavel.sdk.network.request.StoreFields;

import java.math.BigInteger;

/**
 * Class ProductRequest - request retrieving a product group and, optionally, one of its instances.
 */
public class ProductRequest extends BaseProductRequest<Product> {

    /**
     * The value exceeds Long.MAX_VALUE, which is why it is held as a BigInteger.
     * BaseProductRequest's constructor also reads it.
     */
    static final BigInteger DEFAULT_IMAGE_SIZE = new BigInteger( "18446744071562067968" );

    public ProductRequest( final Context context, final long productGroupId, final double distanceInMiles ) {
        // An instance id of 0 is the same value that setProductInstanceId turns negative ids into.
        this( context, productGroupId, distanceInMiles, 0L );
    }

    public ProductRequest( final Context context, final long productGroupId, final double distanceInMiles, final long productInstanceId ) {
        this( context, productGroupId, distanceInMiles, productInstanceId, RiFields.SUPPORTED_FIELDS );
    }

    public ProductRequest( final Context context, final long productGroupId, final double distanceInMiles, final long productInstanceId, final RiFields... riFields ) {
        this( context, productGroupId, distanceInMiles, productInstanceId, riFields, StoreFields.SUPPORTED_FIELDS );
    }

    public ProductRequest( final Context context, final long productGroupId, final double distanceInMiles, final long productInstanceId, final RiFields[] riFields, final StoreFields... storeFields ) {
        super( context, Product.class, riFields, storeFields );
        // The superclass constructor has already created the ri_fields, ri_image_sizes and
        // store_fields arrays before these elements are added.
        addZipcode();
        addElement("hit_context", 0 );
        addElement("lookup_strategy", "local");

        // The image size is added again here after the base constructor already added it under the
        // same key.
        addElement( "image_size", DEFAULT_IMAGE_SIZE );

        setProductGrpId( productGroupId );
        setMaximumDistance( distanceInMiles );
        setProductInstanceId( productInstanceId );
    }

    /**
     * Adds the zipcode: "USEGPS" when a location is known, otherwise "99999".
     */
    void addZipcode() {
        String zipcode = "99999";

        // Both checks guard against null, so "USEGPS" is sent only when a config manager exists
        // and reports a location.
        if ( getConfigManager() != null && getConfigManager().getLocation() != null ) {
            zipcode = "USEGPS";
        }

        addElement( "zipcode", zipcode );
    }

    /**
     * Set id of product group to find.
     *
     * @param productGroupId long, product required grpid, negative values become 0
     */
    public void setProductGrpId( long productGroupId ) {
        // Negative ids are clamped, so for example -5 is sent as "grpid": 0.
        if(productGroupId < 0){
            productGroupId = 0;
        }
        addElement( "grpid", productGroupId );
    }

    /**
     * Set id of product instance.
     *
     * @param productInstanceId long, product required piid, negative values become 0
     */
    public void setProductInstanceId( long productInstanceId ) {
        if(productInstanceId < 0){
            productInstanceId = 0;
        }
        addElement( "piid", productInstanceId );
    }

    @Override
    protected void onConfigureGson( final GsonBuilder builder ) {
        super.onConfigureGson( builder );
        // Registering both adapters is what lets readProduct's context.deserialize call reach
        // readChild for the child array.
        builder.registerTypeAdapter( Product.class, Product.getTypeAdapter() );
        builder.registerTypeAdapter( Product.Child.class, Product.Child.getTypeAdapter() );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getRequestType() {
        return "retrieve_pi";
    }
}
