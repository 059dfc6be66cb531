package co.ixleza.sdk;

/**
 * Read-only view of tracking consent and a description of the state.
 */
public interface ConsentState {
    boolean isTrackingAllowed();

    boolean isStatusPending();

    String getDescription();

    boolean isActive();
}
