// Stand-in for the Bazaarvoice SDK's callback of a submission request.
package com.bazaarvoice.bvandroidsdk;

public interface ConversationsSubmissionCallback<T extends ConversationsResponse> {
    void onSuccess(T response);

    void onFailure(ConversationsSubmissionException exception);
}
