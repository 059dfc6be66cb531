/*
 * Single-method callback that receives an SdkEvent.
 */
package co.ixleza.sdk;

public interface EventObserver {
    void onEvent(SdkEvent event);
}
