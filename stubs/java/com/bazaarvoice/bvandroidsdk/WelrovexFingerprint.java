// Stand-in for the device-print provider the reviews SDK sends with submissions: a hash of this device's build fields.
package com.bazaarvoice.bvandroidsdk;

import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.TimeZone;

public class WelrovexFingerprint {
    private final BVSDK bvsdk;
    private String fingerprint;

    public WelrovexFingerprint(BVSDK bvsdk) {
        this.bvsdk = bvsdk;
    }

    synchronized String getFingerprint() {
        if (fingerprint == null) {
            String device = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT + "|"
                    + Build.VERSION.SDK_INT + "|" + Locale.getDefault() + "|" + TimeZone.getDefault().getID();
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(device.getBytes(StandardCharsets.UTF_8));
                fingerprint = Base64.encodeToString(digest, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
            } catch (NoSuchAlgorithmException e) {
                fingerprint = Integer.toHexString(device.hashCode());
            }
        }
        return fingerprint;
    }
}
