// Stand-in for the Bazaarvoice SDK's callback of a display or form request.
package com.bazaarvoice.bvandroidsdk;

public interface ConversationsCallback<T> {
    void onSuccess(T response);

    void onFailure(BazaarException exception);
}
