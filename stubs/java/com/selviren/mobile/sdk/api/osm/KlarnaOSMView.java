// Stand-in for the payments SDK's on-site messaging view: no messaging service is reachable, so it shows nothing and reports why.
package com.selviren.mobile.sdk.api.osm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selviren.mobile.sdk.api.KlarnaEnvironment;
import com.selviren.mobile.sdk.api.KlarnaMobileSDKError;
import com.selviren.mobile.sdk.api.KlarnaTheme;

public class KlarnaOSMView extends FrameLayout {
    private String clientId;
    private String placementKey;
    private Activity hostActivity;
    /**
     * Theme and environment are kept but never read, unlike the SDK.
     */
    private KlarnaTheme theme = KlarnaTheme.LIGHT;
    private KlarnaEnvironment environment = KlarnaEnvironment.PRODUCTION;
    private Long purchaseAmount;

    public KlarnaOSMView(Context context) {
        super(context);
    }

    public KlarnaOSMView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setPlacementKey(String placementKey) {
        this.placementKey = placementKey;
    }

    public void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    public void setTheme(KlarnaTheme theme) {
        this.theme = theme;
    }

    public void setEnvironment(KlarnaEnvironment environment) {
        this.environment = environment;
    }

    public void setPurchaseAmount(long purchaseAmount) {
        this.purchaseAmount = purchaseAmount;
    }

    public void render(RenderResult result) {
        // Unlike the SDK, which shows a fetched placement and passes null on success, this never
        // adds a view and always reports an error.
        removeAllViews();
        final KlarnaMobileSDKError error;
        if (clientId == null || clientId.isEmpty()) {
            error = new KlarnaMobileSDKError("InvalidClientIdError", "No client id was set", true);
        } else if (placementKey == null || placementKey.isEmpty()) {
            error = new KlarnaMobileSDKError("InvalidPlacementKeyError", "No placement key was set", true);
        } else if (hostActivity == null) {
            error = new KlarnaMobileSDKError("InvalidHostActivityError", "No host activity was set", true);
        } else if (purchaseAmount == null || purchaseAmount < 0) {
            error = new KlarnaMobileSDKError("InvalidPurchaseAmountError", "No valid purchase amount was set", true);
        } else {
            error = new KlarnaMobileSDKError("PlacementUnavailableError", "On-site messaging is not available", false);
        }
        new Handler(Looper.getMainLooper()).post(() -> result.onResult(error));
    }
}
