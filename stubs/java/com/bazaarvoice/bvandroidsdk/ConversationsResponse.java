// Stand-in for the Bazaarvoice SDK's conversations response: the error fields every reply carries.
package com.bazaarvoice.bvandroidsdk;

import java.util.List;

public class ConversationsResponse {
    private Boolean hasErrors;
    private List<Error> errors;

    public boolean getHasErrors() {
        return hasErrors != null && hasErrors;
    }

    String errorMessage() {
        StringBuilder message = new StringBuilder();
        if (errors != null) {
            for (Error error : errors) {
                if (message.length() > 0) {
                    message.append("; ");
                }
                message.append(error.code).append(": ").append(error.message);
            }
        }
        return message.length() > 0 ? message.toString() : "The request failed";
    }

    static class Error {
        String message;
        String code;
    }
}
