/*
 * Shows the start screen with two buttons: one opens MainActivity, and the other opens a share
 * chooser with text that links to the app's store listing. onCreate initialises both ad SDKs
 * before inflating the layout and creates the app folder through FunUtil. The slider and splash
 * ads, the ad lifecycle calls and the PollFish setup run only when FunUtil.isproUser reports the
 * user as not pro. onPause hides a showing sticky ad for every user.
 */
package com.daldatec.ghostphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.app.constant.AppConstant;
import com.app.utility.FunUtil;
import com.ironsource.mobilcore.MobileCore;
import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

public class MainMenu extends Activity implements View.OnClickListener {
    
	private ImageButton share,start;
	
	/*
	 *  Start App advertisement.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/*
		 * Start App ads. implementation
		 */
		StartAppSDK.init(this, AppConstant.DEVELOPER_KEY, AppConstant.ADS_KEY, true);
		/*
		 * MobileCore ads implementation
		 */
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG,
				MobileCore.AD_UNITS.ALL_UNITS);
		setContentView(R.layout.main_menu);
		
		start = (ImageButton)findViewById(R.id.start_app);
		share = (ImageButton)findViewById(R.id.shate_app);
		
		start.setOnClickListener(this);
		share.setOnClickListener(this);
		
		// Create application new folder
		FunUtil.createFolder();
		
		/*
		 * implements Slider ads
		 */
		if (!FunUtil.isproUser(MainMenu.this)) {
			
			StartAppAd.showSlider(this);
			// The splash takes savedInstanceState and uses the app icon and name from resources.
			StartAppAd.showSplash(this, savedInstanceState, 
					 new SplashConfig()
					 .setTheme(SplashConfig.Theme.SKY)
					 .setLogo(R.drawable.app_icon)
					 .setAppName(getResources().getString(R.string.app_name)));
		}
		
	}

	@Override
	public void onClick(View v) 
	{
		// Buttons are matched by reference against the fields set in onCreate.
		if (v==start) 
		{
			Intent start_app =new Intent(MainMenu.this, MainActivity.class);
			startActivity(start_app);	
		}else if(v==share)
		{
			showShareOption("find this cool app on ",getApplicationContext().getPackageName());
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (!FunUtil.isproUser(MainMenu.this)) 
		{
			startAppAd.onResume();
		}
		if (!FunUtil.isproUser(MainMenu.this)) 
		{
			AppConstant.showStickeezWhenReady(MainMenu.this);
			// PollFish is initialised on every resume for non-pro users, anchored at the bottom
			// right.
			PollFish.init(this, "YOUR_POLLFISH_API_KEY", Position.BOTTOM_RIGHT, 5);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (!FunUtil.isproUser(MainMenu.this)) 
		{
			startAppAd.onPause();
		}
		if (MobileCore.isStickeeShowing()||
				MobileCore.isStickeeShowingOffers())
			MobileCore.hideStickee();
	}
	
	/**
	 * Builds the message as a greeting, then Content, then a store link ending in PkgName and a
	 * feature parameter. It shows a plain-text send chooser titled Share using and returns the
	 * same text.
	 */
	private String showShareOption(String Content, String PkgName) {
		String mailBody = "";
		mailBody = mailBody + "Hey,\n";
		mailBody = mailBody + Content;
		mailBody = mailBody
				+ "https://play.google.com/store/apps/details?id=";
		mailBody = mailBody + PkgName;
		mailBody = mailBody + "&feature=search_result";
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailBody);
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
		return mailBody;
	}

}
