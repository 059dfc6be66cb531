package co.ixleza.sdk;

/**
 * Records events against a bound AppState.
 */
public interface TokenSyncer {
    RetryPusher<String> getTokenCallback();

    void setTokenCallback(RetryPusher<String> callback);

    void recordEvent(AppState appState, String eventName, String websiteId);

    void bindState(AppState appState);
}
