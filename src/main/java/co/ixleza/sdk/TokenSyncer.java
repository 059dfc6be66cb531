package co.ixleza.sdk;

/**
 * Posts text opt-ins, keeping the pending one on an AppState.
 */
public interface TokenSyncer {
    RetryPusher<String> getTokenCallback();

    void setTokenCallback(RetryPusher<String> callback);

    void postTextOptIn(AppState appState, String phoneNumber, String carrier);

    void postStoredTextOptIn(AppState appState);
}
