/*
 * Describes one outcome of a location request: a type plus an optional location, error code, error
 * message and resolution flag. Instances come only from Builder.create, since the constructor is
 * private and the setters are package-private.
 */
package com.welsavel.sdk.config;

import android.location.Location;

/**
 * Represents an event that occurred while requesting location data.
 */
public class LocationProviderEvent {

    /**
     * Types of events that can occur.
     */
    public enum Type {
        PROVIDER_CONNECTING,
        PROVIDER_CONNECTION_FAILED,
        PROVIDER_CONNECTED,
        PROVIDER_CONNECTION_SUSPENDED,
        PROVIDER_UNAVAILABLE,
        PROVIDER_DISCONNECTED,
        /**
         * ConfigManager's adapter acts only on this type and LOCATION_CHANGED, passing the event's
         * location on; it ignores every other type.
         */
        LAST_KNOWN_LOCATION,
        LOCATION_CHANGED,
        FORCE_REQUESTING_LOCATION,
        REQUESTING_LOCATION,
        LOCATION_REQUEST_TIMEOUT
    }

    /**
     * Fields the builder never set keep Java defaults: 0, null and false.
     */
    private int errorCode;
    private Location location;
    private String errorMessage;
    private boolean hasResolution;

    private Type eventType;

    private LocationProviderEvent(final Type eventType) {
        this.eventType = eventType;
    }

    /**
     * Retrieves the type of event encountered.
     *
     * @return the type of event encountered.
     */
    public Type getEventType() {
        return eventType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Location getLocation() {
        return location;
    }

    void setLocation(Location location) {
        this.location = location;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isHasResolution() {
        return hasResolution;
    }

    void setHasResolution(boolean hasResolution) {
        this.hasResolution = hasResolution;
    }

    /**
     * Collects values and copies them into a new event on each create, so one builder can produce
     * several events and later builder changes leave events already created untouched.
     */
    public static class Builder {
        private int errorCode;
        private Location location;
        private String errorMessage;
        private boolean hasResolution;

        private Type eventType;

        /**
         * The type is fixed here; every other value is optional, and each setter returns the
         * builder so calls can be chained.
         */
        public Builder(final Type eventType) {
            this.eventType = eventType;
        }

        public Builder location(final Location location) {
            this.location = location;
            return this;
        }

        public Builder hasResolution(final boolean hasResolution) {
            this.hasResolution = hasResolution;
            return this;
        }

        public Builder errorCode(final int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder errorMessage(final String message) {
            this.errorMessage = message;
            return this;
        }

        /**
         * A LOCATION_CHANGED event built without location() carries null, and ConfigManager stores
         * that null as the current location.
         */
        public LocationProviderEvent create() {
            final LocationProviderEvent event = new LocationProviderEvent(this.eventType);
            event.setErrorCode(this.errorCode);
            event.setErrorMessage(this.errorMessage);
            event.setHasResolution(this.hasResolution);
            event.setLocation(this.location);
            return event;
        }
    }

}
