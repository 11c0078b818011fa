/*
 * Stateless static helpers shared by the screens: they turn platform measures into pixels, read
 * the pro-user preference, make the photo folder, decode bitmaps, and look up or register pictures
 * in the media store. Each reads what it needs from the context or activity it is handed.
 */
package com.app.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.app.constant.AppConstant;

import java.io.File;

public class FunUtil {

	/**
	 * Read only: the app has no purchase flow, so nothing in it sets this preference.
	 */
	private static final String PRO_USER = "pro_user";

	public static int getStatusBarHeight(Activity activity) {
		// Looks up the platform's own status_bar_height dimension; an id of 0 means there is none,
		// and the height is then reported as 0 pixels.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	public static float convertDpToPixel(float dp, Context context) {
		// Example: on a display with density 2.0, 8 dp becomes 16 pixels.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static boolean isproUser(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PRO_USER, false);
	}

	public static void createFolder() {
		File folder = new File(AppConstant.storeFldrPath1);
		// mkdirs also makes any missing parent folders; an existing folder is left as it is.
		if (!folder.exists())
			folder.mkdirs();
	}

	public static Bitmap decodeFile(String path) {
		// BitmapFactory returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The media store's file path of the picked image, or null where the resolver gives none.
	 */
	public static String getGalleryPath(Activity activity, Intent data) {
		Cursor cursor = activity.getContentResolver().query(data.getData(),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
			return null;
		String path = null;
		// Only the first row is read; an empty result leaves the path null.
		if (cursor.moveToFirst())
			path = cursor.getString(0);
		cursor.close();
		return path;
	}

	public static void ScanMedia(String path, Context context) {
		// Asks the media scanner to index the file so it shows up in the media store; no mime type
		// and no completion callback are passed.
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}
}
