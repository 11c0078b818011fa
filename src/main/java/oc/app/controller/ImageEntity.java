/*
 * Wraps a bitmap, given directly or decoded from a resource id, as a multi-touch entity that is
 * drawn rotated about the centre of its bounds with a uniform opacity applied. load decodes the
 * bitmap when none was given, measures it and places it; draw builds a new faded drawable from the
 * bitmap on every call. With the resource-id constructor the bitmap is only decoded in load, so
 * load has to run before draw.
 */
package oc.app.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageEntity extends MultiTouchEntity {
	/**
	 * Marked transient, so Java serialization skips it; load and draw rebuild it from the bitmap.
	 */
	private transient Drawable mDrawable;
	private int mResourceId;
	private Bitmap bitmap;
	Resources res;
	/**
	 * On first load the longer side of the image is scaled to 15% of the display's longer side,
	 * e.g. display 1920, image 800 gives 1920/800*0.15 = 0.36.
	 */
	private static final double INITIAL_SCALE_FACTOR = 0.15;

	public ImageEntity(int resourceId, Resources res){
		super(res);
		this.res = res;
		mResourceId = resourceId;
	}
	
	public ImageEntity(Bitmap bitmap, Resources res){
		super(res);
		this.res = res;
		this.bitmap = bitmap;
	}
	
	/**
	 * Field assignments copy references, so the new entity shares the same Bitmap and Drawable
	 * objects as the source.
	 */
	public	ImageEntity(ImageEntity source, Resources res){
		super(res);
		this.mDrawable = source.mDrawable;
		this.mResourceId = source.mResourceId;
		this.mScaleX = source.mScaleX;
		this.mScaleY = source.mScaleY;
		this.mCenterX = source.mCenterX;
		this.mCenterY = source.mCenterY;
		this.mAngle = source.mAngle;
		this.bitmap = source.bitmap;
		this.mopacity = source.mopacity;
	}
	
    public void draw(Canvas canvas) {
        // The save/restore pair keeps this entity's rotation from carrying over to whatever is
        // drawn next on the canvas.
        canvas.save();
        float dx = (mMaxX+mMinX)/2;
        float dy = (mMaxY+mMinY)/2;
        
        // Opacity goes onto a fresh copy each frame, so the stored bitmap keeps its own alpha and
        // later opacity changes show on the next draw.
        Bitmap myBitmap = adjustOpacity(bitmap, mopacity);
        mDrawable = new BitmapDrawable(res, myBitmap);
        
        mDrawable.setBounds((int)mMinX, (int)mMinY, (int)mMaxX, (int)mMaxY);
        canvas.translate(dx, dy);
        // mAngle is in radians; PI/2 becomes 90 degrees.
        canvas.rotate(mAngle*180.0f/(float)Math.PI);
        canvas.translate(-dx, -dy);
        mDrawable.draw(canvas);
        canvas.restore();
  }
    
  public void unload() {
        // Only the drawable is dropped; the bitmap stays, so a later load reuses it without
        // decoding again.
        mDrawable = null;
   }

  public void load(Context ctx, float startMidX, float startMidY) {
     Resources res = ctx.getResources();
     getMetrics(res);
     mStartMidX = startMidX;
     mStartMidY = startMidY;
     
     float rcx, rcy, scalex, scaley;
     
     if (bitmap == null)
        bitmap = BitmapFactory.decodeResource(res, mResourceId);
     Bitmap myBitmap = adjustOpacity(bitmap, mopacity);
     mDrawable = new BitmapDrawable(res, myBitmap);
     
     mWidth = mDrawable.getIntrinsicWidth();
     mHeight = mDrawable.getIntrinsicHeight();
     // The first load centres the image on the start point with the computed scale; later loads
     // keep the current centre and scale, so reloading does not move or resize it.
     if(mFirstLoad) {
        rcx = startMidX;
        rcy = startMidY;
        float s = (float)((((float)Math.max(mDisplayWidth,mDisplayHeight))/Math.max(mWidth, mHeight)) * INITIAL_SCALE_FACTOR);
        scalex = scaley = s;
        mFirstLoad = false;
        
     }else{
         rcx = this.mCenterX;
         rcy = this.mCenterY;
         scalex = this.mScaleX;
         scaley = this.mScaleY;
     }
     setPos(rcx, rcy, scalex, scaley, mAngle);
  }
  
  /**
   * Works on a copy, so the source keeps its alpha: a mutable bitmap is copied in its own config, an
   * immutable one as ARGB_8888. Only the low 8 bits of opacity are used, so 0 to 255.
   */
  private Bitmap adjustOpacity(Bitmap bitmap, int opacity){
	  Bitmap mDitherBitmap;
	    Canvas mDitherCanvas;

	      if (bitmap.isMutable()) {
	         mDitherBitmap = bitmap.copy(bitmap.getConfig(), true);
	      } else {
	         mDitherBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
	      }

	      int mOpacity = opacity & 0xFF;

	      mDitherCanvas = new Canvas(mDitherBitmap);
	      // Moves the value into the alpha byte of an ARGB colour; DST_IN scales each pixel's
	      // alpha by it, so 128 gives 0x80000000 and roughly halves every pixel's alpha.
	      mOpacity = mOpacity << 24;
	      mDitherCanvas.drawColor(mOpacity , PorterDuff.Mode.DST_IN);
	      return mDitherBitmap;
	  
  }
}
