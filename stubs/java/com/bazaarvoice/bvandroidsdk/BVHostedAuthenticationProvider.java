// Stand-in for the Bazaarvoice SDK's hosted (email-confirmed) authentication provider.
package com.bazaarvoice.bvandroidsdk;

public class BVHostedAuthenticationProvider implements AuthenticationProvider {
    private final String redirectUrl;
    private final String callbackUrl;

    public BVHostedAuthenticationProvider(String redirectUrl, String callbackUrl) {
        this.redirectUrl = redirectUrl;
        this.callbackUrl = callbackUrl;
    }
}
