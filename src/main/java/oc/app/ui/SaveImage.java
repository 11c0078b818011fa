/*
 * Hooks the activity's menu button to a vertical QuickAction popup with save, share and gallery
 * items, passing each choice to the activity through ImageAction. It also runs background tasks
 * that write a bitmap as PNG. saveImageAction writes a timestamped file, passes its path to
 * FunUtil.ScanMedia and shows a toast; shareImageAction writes a fixed temp.png and opens a share
 * chooser for it. Both show a progress HUD while the file is written. The activity must implement
 * ImageAction and hold the my_layout and menu_button views when this object is built.
 */
package oc.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.constant.AppConstant;
import com.app.utility.FunUtil;
import com.daldatec.ghostphoto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class SaveImage {

	private ImageButton menu;
	private QuickAction quickAction;
	/**
	 * These ids only pick the action; the popup lists items in the order they are added in
	 * trayLayout.
	 */
	private static final int SAVE = 1;
	private static final int GALLERY = 3;
	private static final int SHARE = 2;
	private ProgressHUD mProgressHUD;
	/**
	 * This object does not keep the activity alive; every use goes through get(), which returns
	 * null once the activity has been collected.
	 */
	private WeakReference<Activity> mcontext;

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == menu)
				quickAction.showWithOutTitle(v, R.drawable.menu_bg, 0);
		}
	};

	QuickAction.OnActionItemTouchListener onActionItemTouchListener = new QuickAction.OnActionItemTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event, int actionId) {
			final int action = event.getAction();
			final QuickAction.ViewHolder holder = (QuickAction.ViewHolder) v.getTag();
			switch (action) {
			// Down tints the label blue, up runs the chosen action and restores the colour, and
			// cancel restores the colour without acting.
			case MotionEvent.ACTION_DOWN: {
				holder.text.setTextColor(mcontext.get()
						.getResources().getColor(R.color.newblue));
			}
				break;
			case MotionEvent.ACTION_UP: {
				// Only ACTION_UP triggers an action, so a press that ends in a cancel does
				// nothing.
				if (actionId == SAVE)
					imageAction.save();
				else if (actionId == GALLERY)
					imageAction.gallery();
				else if (actionId == SHARE)
					imageAction.share();
				holder.text.setTextColor(mcontext.get()
						.getResources().getColor(R.color.deep_white));
			}
				break;
			case MotionEvent.ACTION_CANCEL: {
				holder.text.setTextColor(mcontext.get()
						.getResources().getColor(R.color.deep_white));
			}
				break;
			}
			return false;
		}
	};

	private ImageAction imageAction;

	private void setImageAction(ImageAction ia) {
		imageAction = ia;
	}

	public SaveImage(Activity context) {
		// The cast throws ClassCastException unless the activity implements ImageAction; the weak
		// reference is set before init and trayLayout, which both read it.
		setImageAction((ImageAction) context);
		mcontext = new WeakReference<Activity>(context);
		init();
		trayLayout();
	}

	private void init() {
		menu = (ImageButton) mcontext.get().findViewById(R.id.my_layout)
				.findViewById(R.id.menu_button);
		menu.setOnClickListener(onClickListener);
	}

	private void trayLayout() {
		quickAction = new QuickAction(mcontext.get(), LinearLayout.VERTICAL);
		ActionItem save = new ActionItem(SAVE, mcontext.get().getResources()
				.getString(R.string.save));
		ActionItem gallery = new ActionItem(GALLERY, mcontext.get()
				.getResources().getString(R.string.smart_gallery));
		ActionItem share = new ActionItem(SHARE, mcontext.get().getResources()
				.getString(R.string.share_app));

		// The popup shows save, share, gallery in this order.
		quickAction.addActionItem(save);
		quickAction.addActionItem(share);
		quickAction.addActionItem(gallery);

		quickAction.setonActionItemTouchListener(onActionItemTouchListener);

	}

	public interface ImageAction {
		public void save();

		public void share();

		public void cancel();

		public void gallery();
	}

	private void saveImage(String folderPath, final String image_name,
			final Bitmap bmp) {
		FileOutputStream fos = null;
		Bitmap newbmp = Bitmap.createBitmap(bmp);
		// The path is plain concatenation, so folderPath needs a trailing separator.
		String tofile = folderPath + image_name;
		try {

			try {
				fos = new FileOutputStream(new File(tofile));
				// PNG is lossless, so the quality argument of 100 has no effect.
				newbmp.compress(Bitmap.CompressFormat.PNG, 100, fos);

			} catch (Exception e) {
				// A write failure is only printed; the caller goes on as if the file was written.
				e.printStackTrace();
			}

		} finally {
			try {

				fos.close();
			} catch (Throwable t) {
			}

		}

	}

	/**
	 * Writes the file the same way saveImage does, but returns the target path even when the write
	 * failed.
	 */
	private String getShareImagePath(String folderPath, final String image_name,
			final Bitmap bmp) {
		FileOutputStream fos = null;
		Bitmap newbmp = Bitmap.createBitmap(bmp);
		String tofile = folderPath + image_name;
		try {

			try {
				fos = new FileOutputStream(new File(tofile));
				newbmp.compress(Bitmap.CompressFormat.PNG, 100, fos);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			try {

				fos.close();
			} catch (Throwable t) {
			}

		}
		return tofile;
	}

	private void shareImage(String localFile) {
		String shareFilePath = "file://" + localFile;
		// create the send intent
		Uri sendUri = Uri.parse(shareFilePath);
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, sendUri);
		mcontext.get().startActivity(
				Intent.createChooser(shareIntent, "Share"));

	}

	private void showDialog() {
		mProgressHUD = ProgressHUD.show(mcontext.get(), "", false, false, null);
	}

	private void dismissDialog() {
		mProgressHUD.cancel();
	}

	public void saveImageAction(Bitmap bitmap) {
		new SaveImageinSdCard().execute(bitmap);
	}

	public void shareImageAction(Bitmap bitmap) {

		new ShareImageinSocial().execute(bitmap);

	}

	class SaveImageinSdCard extends AsyncTask<Bitmap, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected String doInBackground(Bitmap... params) {
			// The current time in milliseconds names the file, so each save gets a new file unless
			// two land in the same millisecond.
			String image_name = System.currentTimeMillis() + ".png";
			saveImage(AppConstant.storeFldrPath1, image_name, params[0]);
			return AppConstant.storeFldrPath1 + image_name;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread once the file has been written, then closes the HUD and
			// confirms with a toast.
			FunUtil.ScanMedia(result, mcontext.get());
			super.onPostExecute(result);
			dismissDialog();
			Toast.makeText(mcontext.get(), "Image saved in gallery",
					Toast.LENGTH_SHORT).show();
		}

	}

	class ShareImageinSocial extends AsyncTask<Bitmap, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected String doInBackground(Bitmap... params) {
			// A fixed name, so each share overwrites the previous temp.png.
			String image_name = "temp" + ".png";
			String value = getShareImagePath(AppConstant.storeFldrPath1, image_name,
					params[0]);

			try {
				// Adds a 200 ms wait before onPostExecute closes the HUD and opens the chooser.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return value;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The HUD is closed before the share chooser starts.
			dismissDialog();
			System.out.println("<<<vlaue=" + result + "");
			shareImage(result);
		}

	}
}
