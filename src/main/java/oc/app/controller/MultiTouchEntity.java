/*
 * Base for objects drawn on the canvas. The canvas passes each gesture result to setPos, which
 * stores the centre, per-axis scale and angle and recomputes an axis-aligned box, and
 * containsPoint tests touches against that box. Subclasses set the image size and supply drawing,
 * loading and unloading.
 */
package oc.app.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import oc.app.controller.MultiTouchController.PositionAndScale;

/**
 * An object on the canvas: its image size, its centre, scale and angle (radians), and the bounds
 * of the scaled image about that centre.
 */
public abstract class MultiTouchEntity {
	protected boolean mFirstLoad = true;
	/**
	 * Image size in pixels before scaling; while it is 0 the bounds collapse to the centre point.
	 */
	protected int mWidth, mHeight;
	/**
	 * The whole display in pixels, read once at construction.
	 */
	protected int mDisplayWidth, mDisplayHeight;
	protected float mCenterX, mCenterY;
	protected float mScaleX = 1, mScaleY = 1;
	protected float mAngle;
	protected float mMinX, mMaxX, mMinY, mMaxY;
	protected float mStartMidX, mStartMidY;
	/**
	 * 0 (invisible) to 255 (opaque). A new entity is opaque.
	 */
	protected int mopacity = 255;

	public MultiTouchEntity(Resources res) {
		getMetrics(res);
	}

	protected void getMetrics(Resources res) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		mDisplayWidth = metrics.widthPixels;
		mDisplayHeight = metrics.heightPixels;
	}

	public boolean setPos(PositionAndScale newImgPosAndScale) {
		// Separate axis scales win over the uniform one, and with neither flag set the current
		// scale stays. Example: updateScale only, with scale 2, gives scaleX and scaleY both 2.
		float scaleX = newImgPosAndScale.isUpdateScaleXY() ? newImgPosAndScale.getScaleX()
				: newImgPosAndScale.isUpdateScale() ? newImgPosAndScale.getScale() : mScaleX;
		float scaleY = newImgPosAndScale.isUpdateScaleXY() ? newImgPosAndScale.getScaleY()
				: newImgPosAndScale.isUpdateScale() ? newImgPosAndScale.getScale() : mScaleY;
		float angle = newImgPosAndScale.isUpdateAngle() ? newImgPosAndScale.getAngle() : mAngle;
		return setPos(newImgPosAndScale.getXOff(), newImgPosAndScale.getYOff(), scaleX, scaleY, angle);
	}

	protected boolean setPos(float centerX, float centerY, float scaleX, float scaleY, float angle) {
		// Example: width 100, scaleX 2 and centre x 300 give a half width of 100, so x runs from
		// 200 to 400. The angle plays no part, so a turned image keeps its unturned box.
		float halfWidth = mWidth * scaleX / 2, halfHeight = mHeight * scaleY / 2;
		mMinX = centerX - halfWidth;
		mMaxX = centerX + halfWidth;
		mMinY = centerY - halfHeight;
		mMaxY = centerY + halfHeight;
		mCenterX = centerX;
		mCenterY = centerY;
		mScaleX = scaleX;
		mScaleY = scaleY;
		mAngle = angle;
		// Every position is accepted.
		return true;
	}

	public boolean containsPoint(float touchX, float touchY) {
		return touchX >= mMinX && touchX <= mMaxX && touchY >= mMinY && touchY <= mMaxY;
	}

	public abstract void draw(Canvas canvas);

	public abstract void load(Context context, float startMidX, float startMidY);

	public abstract void unload();

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public float getAngle() {
		return mAngle;
	}

	public int getMopacity() {
		return mopacity;
	}

	public void setMopacity(int mopacity) {
		// Stored as given, with no clamping to 0..255.
		this.mopacity = mopacity;
	}
}
