package com.ironsource.mobilcore;

import android.app.Activity;

/**
 * Stand-in for the MobileCore ad service, which is not rebuilt here: no network and no screens.
 * It keeps only the stickee state that the app reads: once init has run, a listener hears that
 * STICKEEZ is ready, and a stickee shows from showStickee until hideStickee.
 */
public class MobileCore {

	public enum LOG_TYPE {
		DEBUG, PRODUCTION
	}

	public enum AD_UNITS {
		ALL_UNITS, STICKEEZ
	}

	public enum AD_UNIT_SHOW_TRIGGER {
		NOT_SET
	}

	private static boolean initialized;
	private static boolean stickeeShowing;

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
		initialized = true;
	}

	public static void setAdUnitEventListener(AdUnitEventListener listener) {
		if (initialized && listener != null)
			listener.onAdUnitEvent(AD_UNITS.STICKEEZ, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY);
	}

	public static void showStickee(Activity activity) {
		stickeeShowing = true;
	}

	public static boolean isStickeeShowing() {
		return stickeeShowing;
	}

	public static boolean isStickeeShowingOffers() {
		return false;
	}

	public static void hideStickee() {
		stickeeShowing = false;
	}

	public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger, Object callback) {
	}
}
