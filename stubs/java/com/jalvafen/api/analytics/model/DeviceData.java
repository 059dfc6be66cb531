// Stand-in for the device-analytics SDK's device data of a session.
package com.jalvafen.api.analytics.model;

public class DeviceData {
}
