/*
 * Describes a hotel query as start and end timestamps plus one location, and hands validity
 * entirely to that location's own check.
 */
package co.ixleza.sdk.rental.base;

import java.util.Date;

public class HotelRentalRequest {
    Long startTimestamp;
    Long endTimestamp;
    RentalLocation rentalLocation;

    public HotelRentalRequest(Long startTimestamp, Long endTimestamp, RentalLocation rentalLocation) {
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        this.rentalLocation = rentalLocation;
    }

    /**
     * Both timestamps come from separate clock reads in milliseconds, so the placeholder stay has
     * zero or near-zero length.
     */
    public static HotelRentalRequest empty() {
        return new HotelRentalRequest(
            new Date(System.currentTimeMillis()).getTime(),
            new Date(System.currentTimeMillis()).getTime(),
            RentalLocation.empty());
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public RentalLocation getRentalLocation() {
        return rentalLocation;
    }

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public Boolean isValid() {
        return rentalLocation.isValid();
    }
}
