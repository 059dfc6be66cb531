// Stand-in for the FlyBuy SDK's notify campaign, an entry of its campaigns response.
package com.radiusnetworks.flybuy.api.model;

public class NotifyCampaign {
}
