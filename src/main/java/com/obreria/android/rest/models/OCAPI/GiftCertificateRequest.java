/*
 * Wraps one gift certificate code so that Gson writes it as {"gift_certificate_code": ...}.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class GiftCertificateRequest {

    /**
     * The exact snake_case key comes from the annotation, so this field can be renamed freely.
     */
    @SerializedName("gift_certificate_code")
    private String giftCertificateCode;

    /**
     *
     * @return
     * The giftCertificateCode
     */
    public String getGiftCertificateCode() {
        return giftCertificateCode;
    }

    /**
     *
     * @param giftCertificateCode
     * The gift_certificate_code
     */
    public void setGiftCertificateCode(String giftCertificateCode) {
        this.giftCertificateCode = giftCertificateCode;
    }

}
