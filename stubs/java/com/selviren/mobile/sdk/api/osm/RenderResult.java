// Stand-in for the payments SDK's on-site messaging result listener: told when a placement cannot be shown.
package com.selviren.mobile.sdk.api.osm;

import com.selviren.mobile.sdk.api.KlarnaMobileSDKError;

public interface RenderResult {
    void onResult(KlarnaMobileSDKError error);
}
