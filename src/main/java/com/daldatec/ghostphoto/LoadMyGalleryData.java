/*
 * AsyncTask that runs the DataHandler query off the main thread and delivers the list to a
 * listener on the main thread. The listener is the passed fragment or context, cast to
 * onLoadCompleteListener.
 */
package com.daldatec.ghostphoto;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.app.modal.MediaData;

import java.lang.ref.WeakReference;
import java.util.List;

public class LoadMyGalleryData extends AsyncTask<String, Void, List<MediaData>>{

	public interface onLoadCompleteListener{
		public void onLoadComplte(List<MediaData> GalleryImgList);
	}
	
	/**
	 * Held weakly. If it has been cleared, null reaches DataHandler, whose getContentResolver call
	 * throws inside its try, so an empty list is returned.
	 */
	private WeakReference<Context> context;
	private onLoadCompleteListener completelistener;
	public LoadMyGalleryData(Context context,Fragment fragment) {
		super();
		this.context = new WeakReference<Context>(context);
		// Throws ClassCastException if the fragment does not implement the listener. The listener
		// is held strongly.
		setCompleteListener((onLoadCompleteListener) fragment);
	}
	public LoadMyGalleryData(Context context) {
		super();
		this.context = new WeakReference<Context>(context);
		setCompleteListener((onLoadCompleteListener) context);
	}
	
	
	@Override
	protected List<MediaData> doInBackground(String... params) {
		// The params are ignored.
		List<MediaData> gallerylist = DataHandler.onFolderClick(context.get());
		return gallerylist;
	}
	
	@Override
	protected void onPostExecute(List<MediaData> result) {
		super.onPostExecute(result);
		// The listener is called only if one was set.
		if (completelistener!=null) {
			completelistener.onLoadComplte(result);
		}
	}
	/**
	 * @param completelistener the completelistener to set
	 */
	public void setCompleteListener(onLoadCompleteListener completelistener) {
		this.completelistener = completelistener;
	}

}
