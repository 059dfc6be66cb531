/*
 * Encrypts text for the backend. The key and the IV are derived again from the two constants on
 * every call, and nothing is cached between calls.
 */
package com.obreria.android.utilities

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

private const val SECRET_KEY = "YOUR_AES_SECRET_KEY"
private const val SECRET_IV = "YOUR_AES_SECRET_IV"

/**
 * Encrypts a password before it goes to the backend's sign-in and sign-up: AES-256 in CBC mode with
 * PKCS5 padding, the key being the SHA-256 of SECRET_KEY and the IV the first 16 bytes of the
 * SHA-256 of SECRET_IV; the result is Base64 without line breaks.
 */
object AESEncyption {

    fun encrypt(value: String): String {
        val key = SecretKeySpec(sha256(SECRET_KEY), "AES")
        // copyOf(16) cuts the 32-byte digest down to the 16-byte AES block size, which is the only
        // IV length CBC accepts; init would throw if given all 32 bytes.
        val iv = IvParameterSpec(sha256(SECRET_IV).copyOf(16))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key, iv)
        return Base64.encodeToString(cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    private fun sha256(value: String): ByteArray =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
}
