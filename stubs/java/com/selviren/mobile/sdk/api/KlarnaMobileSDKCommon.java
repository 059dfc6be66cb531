// Stand-in for the payments SDK's shared settings.
package com.selviren.mobile.sdk.api;

public final class KlarnaMobileSDKCommon {
    private static KlarnaLoggingLevel loggingLevel = KlarnaLoggingLevel.Off;

    private KlarnaMobileSDKCommon() {
    }

    /**
     * Stored only; unlike the SDK, logging stays unchanged.
     */
    public static synchronized void setLoggingLevel(KlarnaLoggingLevel level) {
        loggingLevel = level;
    }
}
