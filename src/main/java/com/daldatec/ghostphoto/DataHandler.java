/*
 * Queries MediaStore for external images in the GhostBackGroundPhoto bucket, newest first, and
 * returns each image's id and file path as a MediaData list.
 */
package com.daldatec.ghostphoto;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.app.modal.MediaData;

import java.util.ArrayList;
import java.util.List;

public class DataHandler {
	/**
	 * Columns are read by position below, so _ID must stay at index 0 and DATA at index 2.
	 */
	public static String[] projectionImage = new String[] { MediaStore.Images.ImageColumns._ID,
		MediaStore.Images.ImageColumns.DISPLAY_NAME,
		MediaStore.Images.ImageColumns.DATA,
		MediaStore.Images.ImageColumns.DATE_TAKEN,
		MediaStore.Images.ImageColumns.MIME_TYPE,
		MediaStore.Images.ImageColumns.BUCKET_ID,
		MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };
	
	
	public static List<MediaData> onFolderClick(final Context context) {
		Cursor galCursor  = null;
		List<MediaData>	gallerydata = new ArrayList<MediaData>();
		try {

			 // Results are sorted by DATE_TAKEN descending, so the first entry is the most recent
			 // photo.
			 galCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								projectionImage, "bucket_display_name = 'GhostBackGroundPhoto'", null,
								MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC" );
				galCursor.moveToFirst();
				// Bounded by getCount, so an empty result adds nothing even though moveToFirst
				// fails.
				for (int j = 0; j < galCursor.getCount(); j++) {

					MediaData galData = new MediaData();
					galData.setId(galCursor.getString(0));
					galData.setPath(galCursor.getString(2));
					gallerydata.add(galData);

					galCursor.moveToNext();
				}
			
		} catch (Exception e) {

		}
		finally{
			// The cursor is closed on success and on failure.
			if (galCursor != null) {
				galCursor.close();
				galCursor = null;
			}
		}
		// Never null: a failure returns whatever rows were read before it, possibly none.
		return gallerydata;
	}
}
