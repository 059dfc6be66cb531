/*
 * Enum of two event-collector targets, each carrying a lowercase key and a base URL.
 */
package co.ixleza.sdk;

public enum CollectorEnvironment {
    STAGING("staging", "https://event-collector.stg.sdk-vendor.example/"),
    PRODUCTION("production", "https://event-collector.sdk-vendor.example/");
    
    private final String key;
    private final String url;

    CollectorEnvironment(String key, String url) {
        this.key = key;
        this.url = url;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * Matches the constant name, not the key: parse("PRODUCTION") works, but parse("production")
     * throws IllegalArgumentException.
     */
    public static CollectorEnvironment parse(String value) {
        return Enum.valueOf(CollectorEnvironment.class, value);
    }
}
