// Stand-in for the Bazaarvoice SDK's failure of a conversations request.
package com.bazaarvoice.bvandroidsdk;

public class BazaarException extends Exception {
    public BazaarException(String message) {
        super(message);
    }

    public BazaarException(String message, Throwable cause) {
        super(message, cause);
    }
}
