// Stand-in for the device-analytics SDK's logged error.
package com.jalvafen.api.analytics.model;

public class AnalyticsErrorLog {
}
