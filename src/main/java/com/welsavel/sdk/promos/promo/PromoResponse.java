/*
 * Wraps the single Promo from a retrieve_pi reply. Gson builds it through ResponseTypeAdapter,
 * which reads the whole JSON element as a Promo and stores it with the package-private setter. The
 * response can then be passed as a Parcelable, and the promo's own parcel layout is left to
 * Promo's CREATOR.
 */
package com.welsavel.sdk.promos.promo;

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

public class PromoResponse extends SdkAbsGsonResponse implements Parcelable
{
    /**
     * Null until the adapter sets it or a parcel supplies it; equals, hashCode and the parcel code
     * all accept null.
     */
    private Promo promo;

    public PromoResponse()
    {
    }

    public Promo getPromo()
    {
        return promo;
    }

    /**
     * Package-private, so only code in this package, such as the adapter, can fill in the
     * response.
     */
    void setPromo(Promo promo)
    {
        this.promo = promo;
    }

    /**
     * Returns a new adapter on each call; PromoRequest registers it on its GsonBuilder.
     */
    public static ResponseTypeAdapter getTypeAdapter()
    {
        return new ResponseTypeAdapter();
    }

    // Begin Parcelable implementation

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeParcelable also records Promo's class name, which readParcelable uses with Promo's
        // class loader to find the CREATOR; a null promo is written as null and read back as null.
        dest.writeParcelable(this.promo, 0);
    }

    protected PromoResponse(Parcel in)
    {
        this.promo = in.readParcelable(Promo.class.getClassLoader());
    }

    public static final Parcelable.Creator<PromoResponse> CREATOR = new Parcelable.Creator<PromoResponse>()
    {
        public PromoResponse createFromParcel(Parcel source)
        {
            return new PromoResponse(source);
        }

        public PromoResponse[] newArray(int size)
        {
            return new PromoResponse[size];
        }
    };

    // End Parcelable implementation

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PromoResponse that = (PromoResponse) o;

        // Two responses are equal when their promos are equal or both null.
        return promo != null ? promo.equals(that.promo) : that.promo == null;
    }

    @Override
    public int hashCode()
    {
        return promo != null ? promo.hashCode() : 0;
    }

    /**
     * Sends both directions of Gson conversion through the two public methods below.
     */
    static class ResponseTypeAdapter extends AbsGsonTypeAdapter<PromoResponse>
    {
        @Override
        public PromoResponse deserialize(JsonElement object, Type type, JsonDeserializationContext deserializer) throws JsonParseException
        {
            return deserializeResponse(object, type, deserializer);
        }

        @Override
        public JsonElement serialize(PromoResponse pSdkAbsGsonResponse, Type type, JsonSerializationContext serializer)
        {
            return serializeResponse(pSdkAbsGsonResponse, type, serializer);
        }

        /**
         * The root element is the promo itself, not an object that contains it, so its keys must
         * match Promo's field names.
         */
        public PromoResponse deserializeResponse(JsonElement object,
                Type type, JsonDeserializationContext deserializer) throws JsonParseException
        {
            PromoResponse promoResponse = new PromoResponse();

            Promo promo = GsonParserUtils.deserialize(deserializer, object, Promo.class);
            promoResponse.setPromo(promo);

            return promoResponse;
        }

        /**
         * The output nests the promo under a "Promo" key, which is a different shape from the
         * root-level promo that deserializeResponse reads.
         */
        public JsonElement serializeResponse(PromoResponse pSdkAbsGsonResponse, Type type, JsonSerializationContext serializer)
        {
            JsonObject json = new JsonObject();

            JsonElement element = GsonParserUtils.serialize(serializer, pSdkAbsGsonResponse.getPromo(), Promo.class);
            json.add("Promo", element);

            return json;
        }
    }
}
