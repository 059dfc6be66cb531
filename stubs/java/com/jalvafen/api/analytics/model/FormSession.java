// Stand-in for the device-analytics SDK's record of one screen's form session.
package com.jalvafen.api.analytics.model;

public class FormSession {
}
