// Stand-in for the device-analytics SDK's collector of device data, with the state of its collection.
package com.jalvafen.api.analytics;

public class DeviceDataCollector {
    public enum CollectionStatus {
        NOT_STARTED
    }
}
