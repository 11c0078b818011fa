/*
 * Loads MediaStore thumbnails for image paths on one background thread and shows them in
 * ImageViews. DisplayImage either serves a cached bitmap at once, or shows a placeholder and
 * pushes a task onto a shared stack. The loader thread waits on that stack, pops the newest task,
 * looks up the image id by its path, fetches the thumbnail, caches it and posts it to the UI
 * thread. Callers must tag each ImageView with its path string, because the result is shown only
 * while the tag still equals the loaded path.
 */
package com.daldatec.ghostphoto;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ThumbNailLoder 
{
	/**
	 * The loader thread writes this map and the UI thread reads it, hence the synchronized map. It
	 * has no size limit and empties only through clearCache. A failed lookup stores null, which
	 * later shows the placeholder without another query.
	 */
	private Map<String,Bitmap> cache=Collections.synchronizedMap(new HashMap<String,Bitmap> ());
    final int stub_id=R.drawable.default_image;
	PhotosLoader photoLoaderThread=new PhotosLoader ();
	PhotosQueue photosQueue=new PhotosQueue ();
	ContentResolver contentResolver;
	final Bitmap defaultimage;
	public ThumbNailLoder (Context context)
	{
		contentResolver=context.getContentResolver ();
		defaultimage=BitmapFactory.decodeResource (context.getResources (), R.drawable.default_image);
	}
    
    public void DisplayImage(String path, Context activity, ImageView imageView)
    {
    	// On a hit the displayer runs directly on the caller's thread, so this must be called from
    	// the UI thread.
    	if(cache.containsKey(path))
    		new BitmapDisplayer(cache.get(path), imageView).run();
    	else
    	{
    		queuePhoto(path, activity, imageView);
    		imageView.setImageResource(stub_id);
    	}    		
    }
        
    private void queuePhoto(String path, Context activity, ImageView imageView)
    {
    	//This ImageView might have been used for other images, so we clear 
    	//the queue of old tasks before starting.
    	photosQueue.Clean(imageView);
    	PhotoToLoad p=new PhotoToLoad(path, imageView);
    	synchronized(photosQueue.photosToLoad){
    		// A stack makes loading last-in, first-out, so the most recently requested views load
    		// first. notifyAll wakes the loader if it is waiting.
    		photosQueue.photosToLoad.push(p);
    		photosQueue.photosToLoad.notifyAll();
    	}
    	
    	//start thread if it's not started yet
    	if(photoLoaderThread.getState()==Thread.State.NEW)
    		photoLoaderThread.start();
    }
    
    public void stopThread() {
    	
    	// Interrupting ends the loader loop, either through the wait throwing or through the
    	// interrupted check after a task. queuePhoto starts the thread only while its state is
    	// NEW, so this loader does not run again afterwards.
    	photoLoaderThread.interrupt();
    }
    public Bitmap showImageThumNail(String path) 
    {
    	Bitmap bitmap = null;
    	try 
    	{
    		// Restoring the interrupt flag lets the loader's Thread.interrupted check still see it
    		// and stop.
    		try {Thread.sleep(100);} catch (InterruptedException e) {Thread.currentThread().interrupt();}
			int id=0;
	    	// Finds the MediaStore row id whose DATA column equals path. An empty cursor makes
	    	// getInt throw, and the outer catch turns that into a null result.
	    	Cursor cur = contentResolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] {MediaStore.Images.Media._ID},
					MediaStore.Images.Media.DATA + "=?",
					new String[] {path}, null);
			if (cur != null) {
				try {
					cur.moveToFirst();
					id = cur.getInt(0);
				} finally {
					cur.close();
				}
			}
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(
					contentResolver , id,
					MediaStore.Images.Thumbnails.MINI_KIND, null);
		} catch (Exception e) {}
    	return bitmap;
    }
    
    public void clearCache() {
    	if (cache.size()>0) {
			cache.clear();
		}
    }
    
    //Task for the queue
    private class PhotoToLoad
    {
    	public String path;
    	public ImageView imageView;
    	
    	public PhotoToLoad(String photoPath, ImageView view){
    		path=photoPath;
    		imageView=view;
    	}
    }
    
    class PhotosQueue
    {
    	private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();
    	
    	//removes all instances of this ImageView
    	public void Clean(ImageView view)
    	{
    		synchronized(photosToLoad){
    		if (photosToLoad.size()>0) {
			
    			// The index advances only when nothing is removed, because remove shifts later
    			// items down. In [A(v), B(w), C(v)], cleaning v removes A, keeps B, then removes
    			// C.
    			for(int j=0 ;j<photosToLoad.size();){
	    		 if(photosToLoad.get(j).imageView==view)
	    			 photosToLoad.remove(j);
	    		 else ++j;
    			}
			}
    		}
    	}
    }
    
    class PhotosLoader extends Thread {
        public void run() {
        	try {
        		while(true)
        		{
					synchronized(photosQueue.photosToLoad){
						// Waits while the stack is empty, until notifyAll in queuePhoto ends the
						// wait.
						if(photosQueue.photosToLoad.size()==0)
							photosQueue.photosToLoad.wait();
					}
					if(photosQueue.photosToLoad.size()!=0)
					{
						
							PhotoToLoad photoToLoad;
							synchronized(photosQueue.photosToLoad){
								photoToLoad=photosQueue.photosToLoad.pop();
							}
							Bitmap bmp=showImageThumNail(photoToLoad.path);
							cache.put(photoToLoad.path, bmp);
							// Shows the bitmap only if the view's tag still equals this path, so a
							// view reused for another path is not overwritten. The view's context
							// must be an Activity so the result can be posted to the UI thread.
							if(((String)photoToLoad.imageView.getTag()).equals(photoToLoad.path)){
								BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView);
								Activity a=(Activity)photoToLoad.imageView.getContext();
								a.runOnUiThread(bd);
							}
						
					}
					// Thread.interrupted clears the flag as it checks, ending the loop after the
					// current task.
					if(Thread.interrupted())
						break;
								
				}
        	} catch (InterruptedException e) {}
    			
        }
    }
    
    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
    	Bitmap bitmap;
    	ImageView imageView;
    	public BitmapDisplayer(Bitmap b, ImageView i){bitmap=b;imageView=i;}
    	public void run()
    	{
    		// A null bitmap falls back to the placeholder resource.
    		if(bitmap!=null)
    			imageView.setImageBitmap(bitmap);
    		else
    			imageView.setImageResource(stub_id);
    	}
    }
}
