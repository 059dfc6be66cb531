package co.ixleza.sdk;

/**
 * Watches the device's network connection: start and stop the watch, isActive reports whether a
 * connection is up.
 */
public interface NetworkMonitor extends Controllable {
}
