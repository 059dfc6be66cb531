package co.ixleza.sdk;

import java.util.List;

/**
 * Holds the enabled flag and a retry delay, and sends events and payloads, returning the response
 * wrapped in BaseResponse.
 */
public interface ConfigStore {
    long getRetryDelay();

    void setRetryDelay(long delay);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    BaseResponse<List<String>> fetchItems(List<EventDto> events);

    BaseResponse<String> fetchPayload(String payload);

    BaseResponse<String> fetchPayloadFor(WebsiteId identifier, String payload);
}
