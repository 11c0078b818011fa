/*
 * Shows a titleless dialog with two stacked buttons that start the camera or the gallery picker
 * for a result on the given activity, then closes itself. The activity tells the answers apart by
 * request code and, for the camera, finds the photo at image_path.
 */
package oc.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.constant.AppConstant;

import java.io.File;

/**
 * Asks where the background comes from: the camera (request 10) or the gallery (request 20).
 */
public class AppDialog {

	/**
	 * The file that the camera writes to. It lies outside the GhostBackGroundPhoto bucket, so a
	 * photo taken is not listed as a saved picture.
	 */
	public static String image_path;

	public static Dialog showOptionDialog(final Activity activity, int width, int height) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Button camera = new Button(activity);
		camera.setText("Camera");
		Button gallery = new Button(activity);
		gallery.setText("Gallery");
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == camera) {
					// A new millisecond-stamped name on each press, so an earlier photo is not
					// overwritten; the field keeps only the latest.
					image_path = AppConstant.storeFldrPath + System.currentTimeMillis() + ".jpg";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full picture to this file rather than returning it.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(image_path)));
					activity.startActivityForResult(intent, 10);
				} else {
					activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 20);
				}
				dialog.dismiss();
			}
		};
		camera.setOnClickListener(onClickListener);
		gallery.setOnClickListener(onClickListener);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The two buttons share the dialog's height, their words centred.
		for (Button button : new Button[] { camera, gallery }) {
			button.setPadding(0, 0, 0, 0);
			// Height 0 with weight 1 splits the dialog's height evenly between the two buttons.
			layout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		dialog.setContentView(layout);
		// Taps outside leave it open; the back key can still cancel it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Set after show, so the given size replaces the window's default layout.
		dialog.getWindow().setLayout(width, height);
		return dialog;
	}
}
