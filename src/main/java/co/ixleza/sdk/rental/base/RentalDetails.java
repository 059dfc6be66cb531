/*
 * Carries descriptive data for a rental step: whether ancillary items apply, a URL, a title, a
 * step number and a traveler count. Constructors store null for each field not passed. The
 * RentalDetailsWith methods reset all five fields of an existing object in place, nulling
 * whichever of step number, traveler count and title they do not take. There is no validity check
 * here, and none of the isValid methods in these types reads this object.
 */
package co.ixleza.sdk.rental.base;

import java.net.URL;

public class RentalDetails {
    Boolean ancillaryItems;
    URL url;
    Integer stepNumber;
    Integer travelersCount;
    String title;

    /**
     * Title comes before step number and traveler count in the arguments, unlike the field order.
     */
    public RentalDetails(Boolean ancillaryItems, URL url, String title, Integer stepNumber, Integer travelersCount) {
        this.ancillaryItems = ancillaryItems;
        this.url = url;
        this.stepNumber = stepNumber;
        this.travelersCount = travelersCount;
        this.title = title;
    }

    /**
     * Gives false, a null URL, an empty title and zero for both counts, so getUrl returns null on
     * this placeholder.
     */
    public static RentalDetails empty() {
        return new RentalDetails(false, null, "", 0, 0);
    }

    /**
     * Despite its name this is a void instance method, not a constructor: it must be called on an
     * existing object, overwrites all of its state and sets travelersCount to null.
     */
    public void RentalDetailsWithStepNumber(Boolean ancillaryItems, URL url, Integer stepNumber, String title) {
        this.ancillaryItems = ancillaryItems;
        this.url = url;
        this.stepNumber = stepNumber;
        this.travelersCount = null;
        this.title = title;
    }

    public void RentalDetailsWithTravelersCount(Boolean ancillaryItems, URL url, Integer travelersCount, String title) {
        this.ancillaryItems = ancillaryItems;
        this.url = url;
        this.stepNumber = null;
        this.travelersCount = travelersCount;
        this.title = title;
    }

    public Boolean getAncillaryItems() {
        return ancillaryItems;
    }

    public Integer getStepNumber() {
        return stepNumber;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTravelersCount() {
        return travelersCount;
    }

    public URL getUrl() {
        return url;
    }

    public void RentalDetailsWithStepNumber(Boolean ancillaryItems, URL url, Integer stepNumber) {
        this.ancillaryItems = ancillaryItems;
        this.url = url;
        this.stepNumber = stepNumber;
        this.travelersCount = null;
        this.title = null;
    }

    public void RentalDetailsWithTravelersCount(Boolean ancillaryItems, URL url, Integer travelersCount) {
        this.ancillaryItems = ancillaryItems;
        this.url = url;
        this.stepNumber = null;
        this.travelersCount = travelersCount;
        this.title = null;
    }

    public RentalDetails(Boolean ancillaryItems, URL url, String title) {
        this.ancillaryItems = ancillaryItems;
        this.url = url;
        this.stepNumber = null;
        this.travelersCount = null;
        this.title = title;
    }

    public RentalDetails(Boolean ancillaryItems, URL url, Integer stepNumber, Integer travelersCount) {
        this.ancillaryItems = ancillaryItems;
        this.url = url;
        this.stepNumber = stepNumber;
        this.travelersCount = travelersCount;
        this.title = null;
    }

    public RentalDetails(Boolean ancillaryItems, URL url) {
        this.ancillaryItems = ancillaryItems;
        this.url = url;
        this.stepNumber = null;
        this.travelersCount = null;
        this.title = null;
    }
}
