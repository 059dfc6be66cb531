/*
 * Four initialization states, from CLOSED to FAILED_INITIALIZATION; parse takes the exact constant
 * name and throws otherwise.
 */
package co.ixleza.sdk;

public enum InitializationState {
    CLOSED,
    INITIALIZING,
    INITIALIZED,
    FAILED_INITIALIZATION;

    public static InitializationState parse(final String raw) {
        return InitializationState.valueOf(InitializationState.class, raw);
    }
}
