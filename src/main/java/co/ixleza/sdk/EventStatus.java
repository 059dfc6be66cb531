/*
 * Event states PENDING and SENT; parse takes the exact constant name.
 */
package co.ixleza.sdk;

public enum EventStatus {
    PENDING,
    SENT;

    public static EventStatus parse(final String raw) {
        return EventStatus.valueOf(EventStatus.class, raw);
    }
}
