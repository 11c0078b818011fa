/*
 * Activity that fills a grid with the photos LoadMyGalleryData loads, and opens a tapped photo in
 * the system viewer by its MediaStore id. It shows StartApp and MobileCore ads only when FunUtil
 * reports a non-pro user, and hides both banners for pro users. The load is started in onCreate,
 * and the list reaches the adapter in onLoadComplte. onDestroy stops the thumbnail loader's
 * thread.
 */
package com.daldatec.ghostphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.adapter.GalleryAdapter;
import com.app.constant.AppConstant;
import com.app.modal.MediaData;
import com.app.utility.FunUtil;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.io.File;
import java.util.List;

public class GalleryActivity extends Activity implements
		LoadMyGalleryData.onLoadCompleteListener {
	private LoadMyGalleryData loadMyGalleryData;
	private GridView gridView;
	private GalleryAdapter adapter;
	private ThumbNailLoder loder;
	/**
	 * Created at field initialization, before onCreate runs.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppSDK.init(this, AppConstant.DEVELOPER_KEY, AppConstant.ADS_KEY, true);
		MobileCore.init(this, AppConstant.DEV_HASH, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.ALL_UNITS);
		setContentView(R.layout.gallery_fragment);
		gridView = (GridView) findViewById(R.id.gridView1);
		loadMyGalleryData = new LoadMyGalleryData(this);
		// Started before the adapter exists. This works because onPostExecute runs on the main
		// thread, which cannot happen until onCreate has returned.
		loadMyGalleryData.execute("");
		loder = new ThumbNailLoder(this);
		adapter = new GalleryAdapter(this, loder);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Grid positions map directly to list indices, since the adapter holds the list in
				// query order.
				final MediaData data = (MediaData) adapter.getItem(pos);

				// The viewer is started first; for non-pro users the interstitial is then
				// requested over it.
				openInGallery(data.getId());
				if (!FunUtil.isproUser(GalleryActivity.this)) {
					MobileCore.showInterstitial(GalleryActivity.this,
							MobileCore.AD_UNIT_SHOW_TRIGGER.NOT_SET, null);
				}

			}
		});
		showAds(this);
	}
	
    private void showAds(Context context)
    {

        if (!FunUtil.isproUser(context)) {
        	StartAppAd.showSlider(this);
		} else {
			Banner banner = (Banner) findViewById(R.id.startAppBanner1);
			banner.hideBanner();
			banner = (Banner) findViewById(R.id.startAppBanner2);
			banner.hideBanner();

		}
    }

	@Override
	public void onLoadComplte(List<MediaData> gallerylist) {
		adapter.setList(gallerylist);
		gridView.setAdapter(adapter);
	}

	public void onDestroy() {
		if (!FunUtil.isproUser(GalleryActivity.this)) {
			startAppAd.onBackPressed();
		}
		// Stops the thumbnail loader's thread before the activity is torn down.
		loder.stopThread();
		super.onDestroy();
	};

	protected void onResume() {
		super.onResume();
		if (!FunUtil.isproUser(GalleryActivity.this)) {
			startAppAd.onResume();
			AppConstant.showStickeezWhenReady(this);
		}
	}

	protected void onPause() {
		super.onPause();
		if (!FunUtil.isproUser(GalleryActivity.this)) {
			startAppAd.onPause();
		}
		// The stickee is hidden on pause whether or not the user is pro.
		if (MobileCore.isStickeeShowing()|| MobileCore.isStickeeShowingOffers()) {
			MobileCore.hideStickee();
		}
	};

	public void ShowImage(String imgpath) {
		Intent iImageView = new Intent();
		iImageView.setDataAndType(Uri.fromFile(new File(imgpath)), "image/*");
		iImageView.setAction("android.intent.action.VIEW");
		startActivity(iImageView);
	}

	public void openInGallery(String id) {

		// Appends the id to the images content URI, giving the content URI of that one image.
		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				.buildUpon().appendPath(id).build();

		Intent viewIntent = new Intent(Intent.ACTION_VIEW,
				imageUri);

		startActivity(viewIntent);
	}

}
