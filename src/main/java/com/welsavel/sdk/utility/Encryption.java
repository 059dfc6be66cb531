package com.welsavel.sdk.utility;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sets up the HMAC and RSA cipher objects used for encryption.
 */

public class Encryption {
    /**
     * A constant for storing the UTF-8 character set name.
     */
    public static final String CHARSET = "UTF-8";
    /**
     * A field for storing the HMAC object.
     */
    private Mac mHmac;
    /**
     * A field for storing an {@link javax.crypto.Cipher} instance.
     */
    private Cipher mRsaCipher;
    /**
     * A field for storing the HMAC availability state.
     */
    private boolean mHmacReady = false;
    /**
     * A field for storing the {@link Cipher} availability state.
     */
    private boolean mCipherReady = false;

    /**
     * A constructor method for initializing required encryption objects.
     *
     * @param clientKey A reference to a String instance that stores the client key data.
     * @param certStream A reference to an InputStream that stores the certificate information.
     */
    public Encryption(@NonNull String clientKey, InputStream certStream) {
        // The fixed suffix is appended before the key bytes are taken. Changing it changes every
        // HMAC this object produces.
        final String key = clientKey + "welsavel";

        // Any failure is only printed. mHmacReady then stays false and getSha256Hmac returns null.
        try {
            mHmac = Mac.getInstance("HmacSHA256");
            try {
                SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(CHARSET), "HmacSHA256");
                try {
                    mHmac.init(secret_key);
                    mHmacReady = true;
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // This block is independent of the HMAC setup, so either half can succeed while the other
        // fails.
        try {
            CertificateFactory f = CertificateFactory.getInstance("X.509");
            X509Certificate certificate = (X509Certificate)f.generateCertificate(certStream);
            PublicKey pk = certificate.getPublicKey();
            // "RSA" with no mode or padding takes the provider's default transformation. Changing
            // this string changes the ciphertext format.
            mRsaCipher = Cipher.getInstance("RSA");
            mRsaCipher.init(Cipher.ENCRYPT_MODE, pk);
            mCipherReady = true;
        } catch (CertificateException | InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrieves the HMAC-SHA256 object. Note, will return {@code null} if not ready.
     *
     * @return with the required HMAC-SHA256 object. Note, will return {@code null} if object is not available.
     */
    @Nullable
    public Mac getSha256Hmac() {
        return mHmacReady ? mHmac : null;
    }

    /**
     * Encrypts the given string with the RSA cipher and returns it Base64 encoded.
     *
     * @return with the encrypted and encoded string. Note, will return {@code null} if the cipher is not available.
     */
    @Nullable
    public String getEncodedString(@NonNull String string) throws BadPaddingException, IllegalBlockSizeException {
        // The input is bounded by the RSA key size minus padding, and longer input makes doFinal
        // throw to the caller. The bytes use the platform default charset, not CHARSET.
        return mCipherReady ? Base64.encodeToString(mRsaCipher.doFinal(string.getBytes()),Base64.DEFAULT) : null;
    }

    /**
     * Overwrites the string's backing characters in place through reflection. Any failure, such as
     * the field being absent or not a char[], is printed and ignored.
     */
    public static void clearString(@NonNull String string) {
        try {
            Field charField = String.class.getDeclaredField("value");
            charField.setAccessible(true);
            char[] value = (char[]) charField.get(string);
            Arrays.fill(value, '0');
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the array in place with '0' characters. A null array throws.
     */
    public static void clearString(@NonNull char[] string) {
        Arrays.fill(string, '0');
    }
}
