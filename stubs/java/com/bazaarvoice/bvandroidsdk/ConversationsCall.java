// Stand-in for the Bazaarvoice SDK's prepared call: runs the request off the main thread and answers on it.
package com.bazaarvoice.bvandroidsdk;

public class ConversationsCall<T extends ConversationsResponse> {
    interface Work<T> {
        T run() throws Exception;
    }

    private final BVSDK bvsdk;
    private final Work<T> work;

    ConversationsCall(BVSDK bvsdk, Work<T> work) {
        this.bvsdk = bvsdk;
        this.work = work;
    }

    public void loadAsync(final ConversationsCallback<T> callback) {
        bvsdk.executor.execute(() -> {
            try {
                T response = work.run();
                if (response.getHasErrors()) {
                    BazaarException failure = new BazaarException(response.errorMessage());
                    bvsdk.mainHandler.post(() -> callback.onFailure(failure));
                } else {
                    bvsdk.mainHandler.post(() -> callback.onSuccess(response));
                }
            } catch (Exception e) {
                BazaarException failure = new BazaarException("Request to the reviews service failed", e);
                bvsdk.mainHandler.post(() -> callback.onFailure(failure));
            }
        });
    }

    public void loadAsync(final ConversationsSubmissionCallback<T> callback) {
        bvsdk.executor.execute(() -> {
            try {
                T response = work.run();
                if (response.getHasErrors()) {
                    ConversationsSubmissionException failure = new ConversationsSubmissionException(response.errorMessage());
                    bvsdk.mainHandler.post(() -> callback.onFailure(failure));
                } else {
                    bvsdk.mainHandler.post(() -> callback.onSuccess(response));
                }
            } catch (Exception e) {
                ConversationsSubmissionException failure =
                        new ConversationsSubmissionException("Submission to the reviews service failed", e);
                bvsdk.mainHandler.post(() -> callback.onFailure(failure));
            }
        });
    }
}
