/*
 * Pairs a DemandwareUser under the field demandware with a CouponBoss under valid; both stay null
 * until set.
 */
package com.obreria.android.rest.models;

public class LoyaltySignUpResponseBoss {

	private DemandwareUser demandware;
	private CouponBoss valid;

	public DemandwareUser getDemandware() {
		return demandware;
	}

	public void setDemandware(DemandwareUser demandware) {
		this.demandware = demandware;
	}

	public CouponBoss getValid() {
		return valid;
	}

	public void setValid(CouponBoss valid) {
		this.valid = valid;
	}
}
