/*
 * Interface for a component that can be started, stopped and asked whether it is active.
 */
package co.ixleza.sdk;

public interface Controllable {
    void start();

    void stop();

    boolean isActive();
}
