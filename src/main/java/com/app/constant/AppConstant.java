/*
 * Holds storage paths and SDK keys, plus helpers that show MobileCore ads. Both helpers swallow
 * any exception.
 */
package com.app.constant;

import android.app.Activity;
import android.os.Environment;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;

public class AppConstant {

	public static final String storeFldrPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/GhostBackGround/";

	/**
	 * Its last folder name, GhostBackGroundPhoto, is the bucket that DataHandler queries.
	 */
	public static final String storeFldrPath1 = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/GhostBackGround/"+ "GhostBackGroundPhoto/";


	/**
	 * DEVELOPER_KEY and ADS_KEY are passed to StartAppSDK.init; DEV_HASH is passed to
	 * MobileCore.init.
	 */
	public static String ADS_KEY = "YOUR_ADS_KEY";
	public static String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";


	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String DEV_HASH = "YOUR_DEV_HASH";


	public static void showStickeezWhenReady(final Activity activity) {
		try {

			MobileCore.setAdUnitEventListener(new AdUnitEventListener() {

				@Override
				public void onAdUnitEvent(MobileCore.AD_UNITS adUnitType,
										  AdUnitEventListener.EVENT_TYPE eventType) {
					// Any event for the STICKEEZ unit, whatever its event type, shows the stickee;
					// other units are ignored.
					switch (adUnitType) {
						case STICKEEZ:
							MobileCore.showStickee(activity);
							break;
						default:
							break;
					}
				}
			});
		} catch (Exception e) {
		}
	}
	public static void showFullAds(final Activity activity) {
		try {

			MobileCore.showInterstitial(activity,
					MobileCore.AD_UNIT_SHOW_TRIGGER.NOT_SET, null);
		} catch (Exception e) {
		}
	}

}
