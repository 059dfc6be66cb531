package co.ixleza.sdk;

/**
 * Read-only view of tracking consent and the device id.
 */
public interface ConsentState {
    boolean isTrackingAllowed();

    boolean isOptedOut();

    String getDeviceId();

    boolean isInitialized();
}
