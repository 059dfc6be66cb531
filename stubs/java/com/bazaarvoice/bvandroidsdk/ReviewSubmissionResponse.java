// Stand-in for the Bazaarvoice SDK's review submission response: the new review's id, or the form's fields.
package com.bazaarvoice.bvandroidsdk;

import java.util.ArrayList;
import java.util.List;

public class ReviewSubmissionResponse extends ConversationsResponse {
    private SubmittedReview review;
    private List<FormField> form;

    public List<FormField> getFormFields() {
        return form != null ? form : new ArrayList<>();
    }

    static class SubmittedReview {
        String id;
    }
}
