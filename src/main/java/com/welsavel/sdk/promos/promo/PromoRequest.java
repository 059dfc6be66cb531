/*
 * Builds the parameters for a retrieve_pi call. The constructor adds the product and instance ids,
 * the retailer-product and store fields to return, the image-size values, a location choice and a
 * distance, each under one of the key constants through addElement. onConfigureGson registers
 * PromoResponse's adapter, so the reply is parsed into a PromoResponse that holds one Promo.
 */
package com.welsavel.sdk.promos.promo;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.welsavel.sdk.config.CredentialData;
import com.welsavel.sdk.network.request.SdkAbsIonRequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Request that retrieves a product instance for a promo.
 */
public class PromoRequest extends SdkAbsIonRequest<PromoResponse>
{
    public static final String TYPE = "retrieve_pi";

    public static final String PRODUCT_ID_KEY = "grpid";
    public static final String INSTANCE_ID_KEY = "piid";
    public static final String LOOKUP_STRATEGY_KEY = "lookup_strategy";
    public static final String RI_FIELDS_KEY = "ri_fields";
    public static final String ALTERNATE_STORE_FIELDS_KEY = "store_fields";
    public static final String IMAGE_SIZE_KEY = "image_size";
    public static final String RI_IMAGE_SIZES_KEY = "ri_image_sizes";
    public static final String ZIP_CODE_KEY = "zipcode";
    public static final String MAX_DISTANCE_KEY = "max_dist";
    public static final String HIT_CONTEXT_KEY = "hit_context";

    /**
     * Requests the product without a specific instance; the main constructor turns the null
     * instance id into 0.
     */
    public PromoRequest(Context context, long productId, double searchRadius)
    {
        this(context, productId, searchRadius, null);
    }


    public PromoRequest(Context context, long productId, double searchRadius, Long instanceId)
    {
        super(context, PromoResponse.class);

        // A null instance id is sent as 0, not left out.
        if (instanceId == null)
            instanceId = 0L;

        // Names the retailer-product fields to return; supplemental_data in this list is where
        // Promo later reads its coupon and offer flags.
        List<Object> retailerProductFieldList = new ArrayList<>(Arrays.asList("name", "sku", "retailerproductid", "short_descr", "long_descr", "supplemental_data"));

        List<Object> alternateStoreFieldList =  new ArrayList<>(Arrays.asList("store_phone", "store_hours", "store_map", "store_city",
                                                                              "store_state", "store_street_addr", "store_latitude",
                                                                              "store_longitude", "store_zipcode", "store_message",
                                                                              "store_name", "store_subname", "store_retailerid",
                                                                              "store_supplemental"));

        // Sent as an empty list.
        List<Object> riImageSizes = new ArrayList<>();

        addElement(PRODUCT_ID_KEY, productId);
        addElement(INSTANCE_ID_KEY, instanceId);
        addElement(LOOKUP_STRATEGY_KEY, "local");
        addElement(RI_FIELDS_KEY, retailerProductFieldList);
        addElement(ALTERNATE_STORE_FIELDS_KEY, alternateStoreFieldList);
        // The value is larger than the range of long, so it is built from text as a BigInteger.
        addElement(IMAGE_SIZE_KEY, new BigInteger("18446744071562067968") );
        addElement(RI_IMAGE_SIZES_KEY, riImageSizes);

        // When there is no config manager or no known location, the request sends the fixed zip
        // code 99999; otherwise it sends USEGPS in the zip code slot.
        if(getConfigManager() == null ||
           getConfigManager().getLocation() == null)
        {
            addElement(ZIP_CODE_KEY, "99999");
        }
        else
        {
            addElement(ZIP_CODE_KEY, "USEGPS");
        }

        // searchRadius is converted by CredentialData.getSearchDistance before it is sent.
        addElement(MAX_DISTANCE_KEY, CredentialData.getSearchDistance(searchRadius));

        addElement(HIT_CONTEXT_KEY, 0);
    }

    /**
     * Registering the adapter makes Gson build the PromoResponse by reading the reply's root
     * element as a Promo.
     */
    @Override
    protected void onConfigureGson(GsonBuilder pGsonBuilder)
    {
        super.onConfigureGson(pGsonBuilder);
        pGsonBuilder.registerTypeAdapter(PromoResponse.class, PromoResponse.getTypeAdapter());
    }

    @Override
    public String getRequestType()
    {
        return TYPE;
    }
}
