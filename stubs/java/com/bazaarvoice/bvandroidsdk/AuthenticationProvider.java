// Stand-in for the Bazaarvoice SDK's authentication provider type.
package com.bazaarvoice.bvandroidsdk;

public interface AuthenticationProvider {
}
