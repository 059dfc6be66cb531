package com.welsavel.sdk.network.request;

import android.content.Context;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.config.ConfigManager;
import com.welsavel.sdk.network.model.SdkResponse;
import com.welsavel.sdk.network.net_delegate.SdkIonRequestHttpDelegate;
import com.koushikdutta.ion.Ion;

/**
 * Abstract base class, intended to be used as a way to add an Ion instance (and all the dependencies that brings
 * along) to a request class that specifies the responseType of this request via generics, and enforcing that the
 * responseType class given be available at instantiation.
 */
public abstract class SdkAbsIonRequest<R extends SdkResponse> extends SdkAbsGsonRequest<R>{
    private static final String TAG = SdkAbsIonRequest.class.getSimpleName();

   /**
    * Assigned after the superclass constructor returns, so this field is still null during
    * onConfigureGson and injectBaseDependencies.
    */
   private Ion ion;
   private Class<R> responseClass;

    protected SdkAbsIonRequest(Context context, Class<R> responseClass) {
        // Uses the application context, so the shared Ion instance does not hold a reference to an
        // Activity.
        this(context, Ion.getDefault(context.getApplicationContext()), ConfigManager.getInstance(), responseClass);
    }

    protected SdkAbsIonRequest(Context context, ConfigManager configManager, Class<R> responseClass) {
        this(context, Ion.getDefault(context.getApplicationContext()), configManager, responseClass);
    }

    protected SdkAbsIonRequest(Context context, Ion ion, ConfigManager configManager, Class<R> responseClass) {
        super(context, configManager);

        injectIonDependencies(ion, responseClass);
    }

    /**
     * responseClass must be assigned before createRequestHttpDelegate runs, because the delegate
     * reads it. localGson is already built at this point, so the delegate receives the configured
     * Gson.
     */
    void injectIonDependencies(Ion ion, Class<R> responseClass) {
        this.ion = ion;
        if (WelsavelSdk.isDebuggable()){
            // Mirror the SDK logger's level in Ion's logging.
            this.ion.configure().setLogging(TAG, WelsavelSdk.getLogger().getLogLevel());
        }
        this.responseClass = responseClass;

        setRequestHttpDelegate(createRequestHttpDelegate());
    }

    /**
     * Overridable to supply a different delegate. It is called from the constructor chain, so
     * overrides run before subclass fields are initialized.
     */
    protected SdkIonRequestHttpDelegate<R> createRequestHttpDelegate(){
        return new SdkIonRequestHttpDelegate<R>(getApplicationContext(), getLocalGson(), ion, getConfigManager(),
                                                responseClass);
    }

    protected Class<R> getResponseClass() {
        return responseClass;
    }

    protected Ion getIon(){
        return ion;
    }
}
