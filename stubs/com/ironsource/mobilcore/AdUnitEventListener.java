package com.ironsource.mobilcore;

/**
 * Stand-in for MobileCore's ad unit listener.
 */
public interface AdUnitEventListener {

	enum EVENT_TYPE {
		AD_UNIT_READY
	}

	void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType);
}
