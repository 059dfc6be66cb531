/*
 * Holds a location code and title exactly as given; empty() builds one with both set to empty
 * strings.
 */
package co.ixleza.sdk.rental.base;

/**
 * A pickup, drop-off or stay location: its code and its display title.
 */
public class RentalLocation {
    String code;
    String title;

    public RentalLocation(String code, String title) {
        this.code = code;
        this.title = title;
    }

    public static RentalLocation empty() {
        return new RentalLocation("", "");
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only the code is checked, so empty() is never valid, whatever the title.
     */
    public Boolean isValid() {
        return code != null && !code.isEmpty();
    }
}
