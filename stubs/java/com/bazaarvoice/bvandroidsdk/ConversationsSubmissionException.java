// Stand-in for the Bazaarvoice SDK's failure of a submission (review, feedback or photo).
package com.bazaarvoice.bvandroidsdk;

public class ConversationsSubmissionException extends BazaarException {
    public ConversationsSubmissionException(String message) {
        super(message);
    }

    public ConversationsSubmissionException(String message, Throwable cause) {
        super(message, cause);
    }
}
