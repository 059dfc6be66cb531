// Stand-in for the FlyBuy SDK's notify site, an entry of its sites response.
package com.radiusnetworks.flybuy.api.model;

public class NotifySite {
}
