/*
 * Describes a car-rental query as start and end timestamps, a start location, and an optional
 * drop-off location and car code. The constructors differ only in which optional parts they take,
 * and each part left out is stored as null. Validity rests on the start location alone, and the
 * add-to-cart and progress types combine that with their own checks.
 */
package co.ixleza.sdk.rental.base;

import java.util.Date;

public class CarRentalRequest {
    String carCode;
    Long startTimestamp;
    Long endTimestamp;
    RentalLocation startLocation;
    RentalLocation dropOffLocation;

    /**
     * Car code comes last here, after both locations, so argument order differs from field order.
     */
    public CarRentalRequest(
        Long startTimestamp,
        Long endTimestamp,
        RentalLocation startLocation,
        RentalLocation dropOffLocation,
        String carCode
    ) {
        this.carCode = carCode;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        this.startLocation = startLocation;
        this.dropOffLocation = dropOffLocation;
    }

    /**
     * Both timestamps are the current time in milliseconds since the epoch, read by two separate
     * calls, so they can differ by the time between them; locations and code are empty strings,
     * not null.
     */
    public static CarRentalRequest empty() {
        return new CarRentalRequest(
            new Date(System.currentTimeMillis()).getTime(),
            new Date(System.currentTimeMillis()).getTime(),
            new RentalLocation("",""),
            new RentalLocation("",""),
            "");
    }

    public String getCode() {
        return carCode;
    }

    public RentalLocation getDropOffLocation() {
        return dropOffLocation;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public RentalLocation getStartLocation() {
        return startLocation;
    }

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    /**
     * Timestamps, drop-off location and car code are never checked; startLocation must be non-null
     * for this call.
     */
    public Boolean isValid() {
        return startLocation.isValid();
    }

    public CarRentalRequest(
        Long startTimestamp,
        Long endTimestamp,
        RentalLocation startLocation
    ) {
        this.carCode = null;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        this.startLocation = startLocation;
        this.dropOffLocation = null;
    }

    public CarRentalRequest(
        Long startTimestamp,
        Long endTimestamp,
        RentalLocation startLocation,
        RentalLocation dropOffLocation
    ) {
        this.carCode = null;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        this.startLocation = startLocation;
        this.dropOffLocation = dropOffLocation;
    }

    public CarRentalRequest(
        Long startTimestamp,
        Long endTimestamp,
        RentalLocation startLocation,
        String carCode
    ) {
        this.carCode = carCode;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        this.startLocation = startLocation;
        this.dropOffLocation = null;
    }
}
