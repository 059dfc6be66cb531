/*
 * GCM intent service that passes its simple class name to the base service and supplies an
 * AppGcmIntentFactory built with this service as its context.
 */
package com.welsavel.obreria.gcm;

import com.welsavel.sdk.gcm.GcmBaseIntentService;
import com.welsavel.sdk.gcm.GcmIntentFactory;

public class AppGcmIntentService extends GcmBaseIntentService {

    private static final String TAG = AppGcmIntentService.class.getSimpleName();

    public AppGcmIntentService() {
        super(TAG);
    }

    @Override
    protected GcmIntentFactory createGcmIntentFactory() {
        return new AppGcmIntentFactory(this);
    }
}
