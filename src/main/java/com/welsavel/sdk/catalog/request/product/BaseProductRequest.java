package com.welsavel.sdk.catalog.request.product;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.welsavel.sdk.network.model.SdkResponse;
import com.welsavel.sdk.network.request.RiFields;
import com.welsavel.sdk.network.request.SdkAbsIonRequest;
import com.welsavel.sdk.network.request.StoreFields;
import com.welsavel.sdk.utility.GsonParserUtils;
import com.welsavel.sdk.utility.SdkUtils;

/**
 * Base for product requests: keeps three JSON arrays (ri_fields, store_fields, ri_image_sizes) in
 * the request body, each created once on first access and then added to in place.
 */
public abstract class BaseProductRequest<R extends SdkResponse> extends SdkAbsIonRequest<R> {

    protected BaseProductRequest( final Context context, final Class<R> responseClass, final StoreFields[] storeFields ) {
        this( context, responseClass, RiFields.SUPPORTED_FIELDS, storeFields );

    }

    protected BaseProductRequest( final Context context, final Class<R> responseClass, final RiFields[] riFields ) {
        this( context, responseClass, riFields, StoreFields.SUPPORTED_FIELDS );
    }

    protected BaseProductRequest( final Context context, final Class<R> responseClass, final RiFields[] riFields, final StoreFields[] storeFields ) {
        // The arrays must exist before setRiFields and setStoreFields run, so the delegating
        // constructor goes first.
        this( context, responseClass );
        setRiFields( riFields );
        setStoreFields( storeFields );
    }

    protected BaseProductRequest( final Context context, final Class<R> responseClass )  {
        super( context, responseClass );

        // These calls are made only for their side effect: each registers an empty array, so the
        // request always carries the three keys even when no field or size is added.
        getRiFieldsArray();
        getRiImageSizesArray();
        getStoreFieldsArray();

        // A fixed image_size value goes on every request from this base; subclasses may write the
        // key again with their own value.
        addElement( "image_size", ProductRequest.DEFAULT_IMAGE_SIZE );


    }

    /**
     * Set the maximum search distance
     *
     * @param distanceInMiles the search radius, can be 0.
     */
    public void setMaximumDistance( final double distanceInMiles ) {

        // The radius is passed through SdkUtils.getSearchDistance before it is stored, so a
        // distance of 0 is allowed here.
        addElement("max_dist", SdkUtils.getSearchDistance( distanceInMiles ) );
    }

    /**
     * Add field to request
     *
     * @param riField {@link RiFields} the field
     */
    public void addRiField( final RiFields riField ) {
        final JsonArray array = getRiFieldsArray();
        // Fields whose string form is null or empty are skipped. Duplicates are not filtered, so
        // adding the same field twice lists it twice.
        if ( !SdkUtils.isNullOrEmpty( riField.toString() ) ) {
            array.add( new JsonPrimitive( riField.toString() ) );
        }
    }

    /**
     * Set the ri fields
     *
     * @param riFields {@link RiFields} array of supported fields
     */
    public void setRiFields( final RiFields... riFields ) {
        // A null or empty argument adds nothing. Fields are appended to whatever is already there,
        // never replacing it.
        if ( riFields != null && riFields.length > 0 ) {
            for ( RiFields riField : riFields ) {
                addRiField( riField );
            }
        }
    }

    /**
     * Add store field to request
     *
     * @param storeField {@link StoreFields} the field
     */
    public void addStoreField( final StoreFields storeField ) {
        final JsonArray array = getStoreFieldsArray();
        if ( !SdkUtils.isNullOrEmpty( storeField.toString() ) ) {
            array.add( new JsonPrimitive( storeField.toString() ) );
        }
    }

    /**
     * Set store fields to request
     *
     * @param storeFields {@link com.welsavel.sdk.network.request.StoreFields} array of supported fields
     */
    public void setStoreFields( final StoreFields... storeFields ) {
        if ( storeFields != null && storeFields.length > 0 ) {
            for ( StoreFields storeField : storeFields ) {
                addStoreField( storeField );
            }
        }
    }

    /**
     * Override store fields and set them to request
     *
     * @param storeFields {@link com.welsavel.sdk.network.request.StoreFields} array of supported fields
     */
    public void overrideStoreFields( final StoreFields... storeFields ) {
        // Clears the array in place rather than making a new one, because the request already
        // holds a reference to this same array object.
        GsonParserUtils.clearJsonArray( getStoreFieldsArray() );
        setStoreFields( storeFields );
    }

    /**
     * Add required image size..
     *
     * @param width  int
     * @param height int
     */
    public void addRiImageSize( final int width, final int height ) {
        final JsonArray array = getRiImageSizesArray();
        // Each size becomes a two-element [width, height] pair, so 100 by 200 is sent as [100,200]
        // inside ri_image_sizes.
        final JsonArray sizeArray = new JsonArray();
        sizeArray.add( new JsonPrimitive( width ) );
        sizeArray.add( new JsonPrimitive( height ) );
        array.add( sizeArray );
    }

    /**
     * Returns the ri fields array, created and added to the request if necessary.
     *
     * @return {@link com.google.gson.JsonArray}
     */
    JsonArray getRiFieldsArray() {
        // The cast assumes nothing else stored a non-array value under "ri_fields"; any other
        // element type throws ClassCastException here.
        JsonArray array = (JsonArray) getElement( "ri_fields" );
        if ( array == null ) {
            array = new JsonArray();
            addElement( "ri_fields", array );
        }

        return array;
    }

    /**
     * Returns the store fields array, created and added to the request if necessary.
     *
     * @return {@link com.google.gson.JsonArray} store fields
     */
    JsonArray getStoreFieldsArray() {
        // Same lazy create-and-register pattern as getRiFieldsArray, for "store_fields".
        JsonArray array = (JsonArray) getElement( "store_fields" );
        if ( array == null ) {
            array = new JsonArray();
            addElement( "store_fields", array );
        }

        return array;

    }

    /**
     * Returns the ri image sizes array, created and added to the request if necessary.
     *
     * @return {@link com.google.gson.JsonArray} image sizes
     */
    JsonArray getRiImageSizesArray() {
        // Same lazy create-and-register pattern, for "ri_image_sizes".
        JsonArray array = (JsonArray) getElement( "ri_image_sizes" );
        if ( array == null ) {
            array = new JsonArray();
            addElement( "ri_image_sizes", array );
        }

        return array;
    }

}
