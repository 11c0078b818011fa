/*
 * Hosts the photo editing screen. It places a PhotoSortrView canvas inside the image layout and
 * adds a horizontal list of overlay pictures, an opacity slider panel and an option dialog created
 * in onCreate. The Setting callbacks toggle the list and slider panels so that at most one of them
 * stays visible. Choosing a list item decodes that overlay and adds it to the canvas. Pictures
 * returned from other activities pass through the two scaling helpers, which size them to the
 * width and height fields, before becoming the canvas background. Saving and sharing grab the
 * canvas drawing cache, crop it to the background's rectangle and hand it to SaveImage.
 */
package com.daldatec.ghostphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.app.adapter.BottomAdopter;
import com.app.constant.AppConstant;
import com.app.constant.FunnyList;
import com.app.utility.FunUtil;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import oc.app.controller.MultiTouchEntity;
import oc.app.ui.AppDialog;
import oc.app.ui.PhotoSortrView;
import oc.app.ui.SaveImage;
import oc.app.ui.Setting;

public class MainActivity extends Activity implements Setting.IVSetting,SaveImage.ImageAction,
SeekBar.OnSeekBarChangeListener,PhotoSortrView.OnImageSelect{
	private SaveImage saveImage;
	private PhotoSortrView photoSortrView;
	private LinearLayout add_image_layout,list_layout,setting_layout;
	private SeekBar opacity_seekbar;
	/**
	 * Pixel size of the canvas area, set once in onCreate. Both scaling helpers fit pictures
	 * inside it, so they depend on onCreate having run.
	 */
	private float width,height;
	private Setting settingImage;
	private Dialog alertDialog;
	private HListView horizontalListView;
	private BottomAdopter bottomAdopter;
	
	/*
	 *  Start App advertisement.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Counts overlays added from the bottom list. It resets to zero each time it reaches 100, when
	 * AppConstant.showFullAds is called.
	 */
	public int count=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window feature requests
		// after content has been added.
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
		setContentView(R.layout.activity_main);
		saveImage=new SaveImage(this);
		settingImage=new Setting(this);
		
		// The canvas height leaves out the status bar plus a fixed 150 dp. For example, a
		// 1920-pixel display with a 75-pixel status bar, where the dp conversion gives 450, leaves
		// a height of 1395.
		int status_height = FunUtil.getStatusBarHeight(this);
		float topmargin = FunUtil.convertDpToPixel(150f, this)+status_height;
		Display display = getWindowManager().getDefaultDisplay(); 
		width = display.getWidth();
		height = display.getHeight()-topmargin;
		init();
		initGhostList();
		
		
		/*
		 * Option dialog
		 */
		int OptionWidth=(int)((3f*width)/6f);
		alertDialog=AppDialog.showOptionDialog(this,OptionWidth ,(int)height/3);
		
		/*
		 * back press function implement
		 */
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean flag=false;
				
					// The back key dismisses the dialog and also closes this activity. Returning
					// true consumes the key; other keys return false and keep their default
					// handling.
					if(keyCode==KeyEvent.KEYCODE_BACK) {
						alertDialog.dismiss();
						finish();
						flag=true;
					}
				
				return flag;
			}
		});
		
	}
	
	private void initGhostList() 
	{
		list_layout = (LinearLayout)findViewById(R.id.list_layout);
		// The adapter shows FunnyList.bottom_item, while clicks decode FunnyList.funny_item at the
		// same position. The two arrays are read in parallel, so funny_item must hold an entry for
		// every list position.
		bottomAdopter=new BottomAdopter(this, FunnyList.bottom_item);
		horizontalListView = (HListView) findViewById(R.id.bottom_list);
		horizontalListView.setAdapter(bottomAdopter);
		horizontalListView.setOnItemClickListener(onItemClickListener);
	}
	/*
	 * Bottom face image view from adaptor
	 */
	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			Bitmap submenu_bitmap = BitmapFactory.decodeResource(getResources(), 
					FunnyList.funny_item[position]);
			// Each click adds a freshly decoded bitmap as a new entity, and invalidate then
			// redraws the canvas.
			photoSortrView.addImage(MainActivity.this, submenu_bitmap);
			photoSortrView.invalidate();
			
			/*
			 * Ads in every 100 image add
			 */
			count++;
			// Starting from 0, the 100th addition triggers the ad call and resets the counter, so
			// the next call needs another 100 additions.
			if(count>=100){
				AppConstant.showFullAds(MainActivity.this);
				count=0;
			}	
		}
	};
	private void init()
	{
		setting_layout = (LinearLayout)findViewById(R.id.setting_layout);
		add_image_layout=(LinearLayout)findViewById(R.id.image_layout);
		// The canvas is created in code with no attribute set, and it loads its images before
		// being attached to the layout.
		photoSortrView = new PhotoSortrView(this,null);
		photoSortrView.loadImages(this);
		add_image_layout.addView(photoSortrView);
		
		opacity_seekbar = (SeekBar)findViewById(R.id.brush_seek); 
		// Progress runs from 0 to 255 and is passed unchanged to the selected entity's
		// setMopacity.
		opacity_seekbar.setMax(255);
		opacity_seekbar.setOnSeekBarChangeListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The ad lifecycle calls run only for users whom FunUtil.isproUser does not report as pro.
		if (!FunUtil.isproUser(MainActivity.this)) 
		{
			startAppAd.onResume();
		}
		if (!FunUtil.isproUser(MainActivity.this)) 
		{
			AppConstant.showStickeezWhenReady(MainActivity.this);
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		if (!FunUtil.isproUser(MainActivity.this)) 
		{
			startAppAd.onPause();
		}
		// The sticky ad is hidden on pause whether or not the user is pro.
		if (MobileCore.isStickeeShowing()||
				MobileCore.isStickeeShowingOffers())
			MobileCore.hideStickee();
	}
	@Override
	public void onAdd() 
	{
		// Toggles the overlay list, and hiding it also clears the selection through
		// Setting.doUnselect. The slider panel is then hidden, so onAdd and onOpacity leave at
		// most one panel showing.
		if (list_layout.isShown()) 
		{
			list_layout.setVisibility(View.GONE);
			settingImage.doUnselect();
		}else
			list_layout.setVisibility(View.VISIBLE);
		if(setting_layout.isShown())
			setting_layout.setVisibility(View.GONE);
	}
	@Override
	public void onOpacity() 
	{
		// Mirror of onAdd for the opacity slider panel.
		if (setting_layout.isShown()) {
			setting_layout.setVisibility(View.GONE);
			settingImage.doUnselect();
		}else
			setting_layout.setVisibility(View.VISIBLE);
		if(list_layout.isShown())
			list_layout.setVisibility(View.GONE);
	}
	@Override
	public void onGallery() {
		// Both panels close before the gallery screen opens.
		if (list_layout.isShown())
			list_layout.setVisibility(View.GONE);
		if (setting_layout.isShown())
			setting_layout.setVisibility(View.GONE);
		Intent image_gallery=new Intent(this,GalleryActivity.class);
		startActivity(image_gallery);
	}
	@Override
	public void save()
	{
		// Destroying the old cache first makes the rebuilt cache show the canvas as it is now,
		// including the latest overlay and opacity changes.
		photoSortrView.destroyDrawingCache();
		photoSortrView.setDrawingCacheEnabled(true);
		photoSortrView.buildDrawingCache(true);
		photoSortrView.buildDrawingCache();
		Bitmap bmap = photoSortrView.getDrawingCache();
		photoSortrView.buildDrawingCache(false);
		int x_pos=0,y_pos;
		
		// x_pos takes boardPosX only when it is positive, and y_pos is clamped to 0. A board at
		// (-20, 35) therefore gives a crop origin of (0, 35).
		if (photoSortrView.boardPosX > 0) 
			x_pos=photoSortrView.boardPosX;
		if (photoSortrView.boardPosY < 0) 
			y_pos=0;
		else
			y_pos=photoSortrView.boardPosY;
		
		if (x_pos>=0&&y_pos>=0) 
		{
			// The crop is the background bitmap's size, starting at that origin. The rectangle
			// must fit inside the cached bitmap, because Bitmap.createBitmap throws when it does
			// not.
			bmap = Bitmap.createBitmap(bmap, 
					x_pos,
					y_pos, 
					photoSortrView.getBackground_bitmap().getWidth(), 
					photoSortrView.getBackground_bitmap().getHeight(), new Matrix(), true);
			saveImage.saveImageAction(bmap);
		}else{
			System.out.println("x_pos="+x_pos);
			System.out.println("y_pos="+photoSortrView.boardPosY);
		}
		
	}
	@Override
	public void cancel()
	{
		
	}
	@Override
	public void share()
	{
		photoSortrView.destroyDrawingCache();
		photoSortrView.setDrawingCacheEnabled(true);
		photoSortrView.buildDrawingCache(true);
		photoSortrView.buildDrawingCache();
		Bitmap bmap = photoSortrView.getDrawingCache();
		photoSortrView.buildDrawingCache(false);
		int x_pos=0,y_pos,extra_y=0;
		if (photoSortrView.boardPosX > 0) 
			x_pos=photoSortrView.boardPosX;
		// When the board starts above the view, extra_y keeps that negative offset and shrinks the
		// crop height. A boardPosY of -40 with a 720-pixel background crops 680 rows from the top.
		if (photoSortrView.boardPosY < 0)
		{
			y_pos=0;
			extra_y=photoSortrView.boardPosY;
		}else
			y_pos=photoSortrView.boardPosY;
		if (x_pos>=0&&y_pos>=0) 
		{
			bmap = Bitmap.createBitmap(bmap, 
					x_pos,
					y_pos, 
					photoSortrView.getBackground_bitmap().getWidth(), 
					photoSortrView.getBackground_bitmap().getHeight()+ extra_y, new Matrix(), true);
			saveImage.shareImageAction(bmap);
		}
		
	}
	@Override
	public void gallery() {
		Intent image_gallery=new Intent(this,GalleryActivity.class);
		startActivity(image_gallery);
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so programmatic setProgress calls from imageSelect also reach
		// here and write the same value back.
		if (photoSortrView.getSelect_image()!=null) 
		{
			photoSortrView.getSelect_image().setMopacity(seekBar.getProgress());
			photoSortrView.invalidate();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// On release, repeats the update, or asks the user to select an image when none is
		// selected.
		if (photoSortrView.getSelect_image()!=null) 
		{
			photoSortrView.getSelect_image().setMopacity(seekBar.getProgress());
			photoSortrView.invalidate();
		}else
			Toast.makeText(this, "Please select an image", Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void imageSelect(MultiTouchEntity appear_img) {
		if (appear_img!=null) {
			// Syncs the slider to the opacity stored in the newly selected entity.
			opacity_seekbar.setProgress(appear_img.getMopacity());
		}else
			Toast.makeText(this, "Please select an image", Toast.LENGTH_SHORT).show();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the result first: any cancelled result closes this activity, and OK
		// results are routed by request code.
		switch( resultCode ) 
		{
			case Activity.RESULT_OK:
				if (requestCode==10) 
				{
					// Request code 10 takes the path stored earlier in the static
					// AppDialog.image_path field rather than anything in data.
					String image_path=AppDialog.image_path;
					showImage(image_path);
				}else if (requestCode==20) 
				{
					// Request code 20 resolves a file path from the returned intent. When none is
					// found, the picture is decoded straight from the content Uri stream instead.
					String image_path=FunUtil.getGalleryPath(this, data);
					if (image_path!=null) 
					showImage(image_path);
					else 
					{
						Uri imageUri = data.getData();
						InputStream is = null;
						try {
							is = this.getContentResolver().openInputStream(imageUri);
							Bitmap outBitmap=BitmapFactory.decodeStream(is);
							showImage(outBitmap);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							// The stream is closed even when decoding fails, and an error on close
							// is ignored.
							try { if (is != null) is.close(); } catch (IOException e) {}
						}
					}
				}
					
				break;
			case Activity.RESULT_CANCELED:
				finish();
				break;
		}
		
	}
	private void showImage(Bitmap bitmap) 
	{
		bitmap=scaleToActualAspectRatio(bitmap);
		photoSortrView.setBackGroundImage(bitmap);
	}
	
	private void showImage(String path)
	{
		Bitmap myBitmap;
		try {
			// Any exception while decoding or scaling is swallowed, which leaves the current
			// background unchanged.
			myBitmap = FunUtil.decodeFile(path);
			myBitmap=scaleToActualAspectRatio(myBitmap);
			photoSortrView.setBackGroundImage(myBitmap);
		} catch (Exception e) {}
	}
	/**
	 * First fits the width, scaling the height proportionally (2160x1440 with width 1080 gives
	 * 1080x720). An oversized height is then clamped, with the width scaled alike. The result is
	 * finally fitted to both bounds.
	 */
	public Bitmap scaleToActualAspectRatio(Bitmap bitmap)
	{
		if(bitmap!=null){
		     float mywidth=bitmap.getWidth();
	         float myheight=bitmap.getHeight();
		     if(bitmap.getWidth()>width){
		         mywidth=width;
		         myheight = (bitmap.getHeight () * width ) / bitmap.getWidth ();
		     }
		     if(myheight>height){
		    	 mywidth = (mywidth * height) / myheight;
		    	 myheight = height;
		     }
		     // Casting to int drops fractions, so 1000.8 becomes 1000.
		     bitmap = Bitmap.createScaledBitmap(bitmap, (int)mywidth, (int)myheight, false);
		     bitmap=scaleToFit(bitmap);
	   }
	   return bitmap;
    }
	public Bitmap scaleToFit(Bitmap bitmap)
	{
		// Scales by the smaller of the two ratios so both sides fit, which also enlarges small
		// images. A 540x360 image in a 1080 by 1395 area gives ratios of 2 and 3.875, so it
		// becomes 1080x720.
		if(bitmap!=null){
		     float scalex, scaley, scale; 
		     scaley = height/bitmap.getHeight();
		     scalex = width/bitmap.getWidth();
             scale = scaley > scalex ? scalex : scaley; 
		     bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*scale), 
		    		 (int)(bitmap.getHeight()*scale), false);
		   }
		   return bitmap;
    }
}
