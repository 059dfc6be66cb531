package co.ixleza.sdk;

import java.util.List;

/**
 * Holds the enabled flag and a timestamp, and sends events and payloads, returning the response
 * wrapped in BaseResponse.
 */
public interface ConfigStore {
    long getTimestamp();

    void setTimestamp(long timestamp);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    BaseResponse<List<String>> fetchItems(List<EventDto> events);

    BaseResponse<String> fetchPayload(String payload);

    BaseResponse<String> fetchPayloadFor(WebsiteId identifier, String payload);
}
