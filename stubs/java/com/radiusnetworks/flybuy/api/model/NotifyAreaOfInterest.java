// Stand-in for the FlyBuy SDK's area of interest of a notify campaign.
package com.radiusnetworks.flybuy.api.model;

public class NotifyAreaOfInterest {
}
