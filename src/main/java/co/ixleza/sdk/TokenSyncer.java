package co.ixleza.sdk;

/**
 * Posts text opt-ins, keeping the pending one on an AppState.
 */
public interface TokenSyncer {
    RetryPusher<String> getRetryPusher();

    void setRetryPusher(RetryPusher<String> pusher);

    void postTextOptIn(AppState appState, String phoneNumber, String carrier);

    void postStoredTextOptIn(AppState appState);
}
