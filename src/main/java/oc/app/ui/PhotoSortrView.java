/*
 * Keeps a stack of image entities over an optional centred background bitmap, draws them bottom to
 * top, and lets a MultiTouchController drag, scale and rotate them. Touch events go to the
 * controller, which calls back getDraggableObjectAtPoint to pick an entity, selectObject to raise
 * and select it, and getPositionAndScale and setPositionAndScale to read and apply its transform.
 * The selected entity gets a white outline and a delete icon at its top-right corner, and a tap on
 * that icon removes it. The hosting Context must implement OnImageSelect, which is told about each
 * entity that is hit or selected.
 */
package oc.app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.daldatec.ghostphoto.R;

import java.util.ArrayList;

import oc.app.controller.ImageEntity;
import oc.app.controller.MultiTouchController;
import oc.app.controller.MultiTouchController.PointInfo;
import oc.app.controller.MultiTouchController.PositionAndScale;
import oc.app.controller.MultiTouchEntity;

public class PhotoSortrView extends View implements MultiTouchController.MultiTouchObjectCanvas<MultiTouchEntity> {
	/**
	 * These are bit flags tested with &: 1 allows rotation and 2 switches from uniform to separate
	 * x/y scaling.
	 */
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
	/**
	 * A start coordinate comes out between 100 and size-100 and is then halved, so with a width of
	 * 1080 the start x lies in 50..490.
	 */
	private static final float SCREEN_MARGIN = 100;

	/**
	 * List order is draw order: the last entry is drawn on top and is hit-tested first.
	 */
	private ArrayList<MultiTouchEntity> mImages = new ArrayList<MultiTouchEntity>();
	private MultiTouchController<MultiTouchEntity> multiTouchController = new MultiTouchController<MultiTouchEntity>(this);
	private PointInfo currTouchPoint = new PointInfo();
	/**
	 * Gates the selection outline and delete icon in onDraw.
	 */
	private boolean mShowDebugInfo = true;
	private int width, height;
	private int displayWidth, displayHeight;
	private int mUIMode = UI_MODE_ROTATE;
	private Paint mLinePaintTouchPointCircle = new Paint();
	private OnImageSelect imageSelect;
	private Bitmap background_bitmap = null;
	/**
	 * The entity that gets the outline and delete icon; it is cleared when a tap misses an entity
	 * or the entity is deleted.
	 */
	MultiTouchEntity select_image;
	private Bitmap deleteImage;
	/**
	 * Top-left corner of the centred background, recomputed on every onDraw while a background is
	 * set.
	 */
	public int boardPosX = 0;
	public int boardPosY = 0;

	public interface OnImageSelect {
		public void imageSelect(MultiTouchEntity img);
	}

	public PhotoSortrView(Context context, AttributeSet attrs, int defStyle,
			Bitmap bitmap) {
		super(context, attrs, defStyle);
		init(context, bitmap);
	}

	public PhotoSortrView(Context context, Bitmap bitmap) {
		this(context, null, bitmap);
	}

	public PhotoSortrView(Context context, AttributeSet attrs, Bitmap bitmap) {
		this(context, attrs, 0, bitmap);
	}

	private void init(Context context, Bitmap bitmap) {
		// The cast throws ClassCastException unless the context implements OnImageSelect.
		imageSelect = (OnImageSelect) context;
		Resources res = context.getResources();
		deleteImage = BitmapFactory.decodeResource(res, R.drawable.cross);
		if (bitmap != null)
			mImages.add(new ImageEntity(bitmap, res));
		mLinePaintTouchPointCircle.setColor(Color.WHITE);
		mLinePaintTouchPointCircle.setStrokeWidth(5);
		mLinePaintTouchPointCircle.setStyle(Paint.Style.STROKE);
		mLinePaintTouchPointCircle.setAntiAlias(true);
		setBackgroundColor(context.getResources().getColor(
				android.R.color.transparent));
		DisplayMetrics metrics = res.getDisplayMetrics();
		// Sizes follow the current orientation: metrics of 1080x1920 in landscape give a width of
		// 1920 and a height of 1080.
		displayWidth = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
				.max(metrics.widthPixels, metrics.heightPixels) : Math.min(
				metrics.widthPixels, metrics.heightPixels);
		displayHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
				.min(metrics.widthPixels, metrics.heightPixels) : Math.max(
				metrics.widthPixels, metrics.heightPixels);
	}

	public void setBackGroundImage(Bitmap bp) {
		background_bitmap = bp;
		invalidate();
	}

	public void loadImages(Context context) {
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			float rcx = SCREEN_MARGIN + (float) (Math.random() * (displayWidth - 2 * SCREEN_MARGIN));
			float rcy = SCREEN_MARGIN + (float) (Math.random() * (displayHeight - 2 * SCREEN_MARGIN));
			mImages.get(i).load(context, rcx / 2, rcy / 2);
		}
	}

	public void addImage(Context context, Bitmap bitmap) {
		ImageEntity img = new ImageEntity(bitmap, context.getResources());
		float rcx = SCREEN_MARGIN + (float) (Math.random() * (displayWidth - 2 * SCREEN_MARGIN));
		float rcy = SCREEN_MARGIN + (float) (Math.random() * (displayHeight - 2 * SCREEN_MARGIN));
		// Loaded before it is added, so it has a size and position by the first draw.
		img.load(context, rcx / 2, rcy / 2);
		mImages.add(img);
		invalidate();
	}

	public void unloadImages() {
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			mImages.get(i).unload();
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (background_bitmap != null) {
			int canvasx = canvas.getWidth();
			int canvasy = canvas.getHeight();
			int bitmapx = background_bitmap.getWidth();
			int bitmapy = background_bitmap.getHeight();
			// Centres the background; a canvas 1080 wide with an 800-wide bitmap gives 140, and a
			// bitmap wider than the canvas gets a negative offset and is cropped equally on both
			// sides.
			boardPosX = (canvasx - bitmapx) / 2;
			boardPosY = (canvasy - bitmapy) / 2;
			Paint paint = new Paint();
			canvas.drawBitmap(background_bitmap, boardPosX, boardPosY, paint);
		}
		int n = mImages.size();

		for (int i = 0; i < n; i++) {
			MultiTouchEntity img = mImages.get(i);
			img.draw(canvas);
		}

		// Drawn after all images so the outline and icon sit above every image.
		if (mShowDebugInfo && select_image != null) {
			drawOverImage(canvas, select_image);
		}
	}

	public void trackballClicked() {
		// Cycles 1, 2, 0: 1 gives rotation with uniform scaling, 2 gives separate x/y scaling with
		// no rotation, 0 gives uniform scaling only, and 3 (both bits) is never reached.
		mUIMode = (mUIMode + 1) % 3;
		invalidate();
	}

	/**
	 * Draws a circle of radius 50 + pressure*80 at each of up to two touch points (pressure 0.5
	 * gives 90) and joins two points with a line.
	 */
	@SuppressWarnings("unused")
	private void drawMultitouchDebugMarks(Canvas canvas) {
		if (currTouchPoint.isDown()) {
			float[] xs = currTouchPoint.getXs();
			float[] ys = currTouchPoint.getYs();
			float[] pressures = currTouchPoint.getPressures();
			int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
			for (int i = 0; i < numPoints; i++) {
				canvas.drawCircle(xs[i], ys[i], 50 + pressures[i] * 80,
						mLinePaintTouchPointCircle);
			}
			if (numPoints == 2) {
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1],
						mLinePaintTouchPointCircle);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// All touch input goes to the controller, which drives the callbacks below.
		return multiTouchController.onTouchEvent(event);
	}

	public MultiTouchEntity getDraggableObjectAtPoint(PointInfo pt) {
		float x = pt.getX();
		float y = pt.getY();
		int n = mImages.size();
		MultiTouchEntity im = null;
		MultiTouchEntity selected = select_image;
		// Walks from the top-most image down. Each image that misses the point clears the
		// selection before the next one is tried. Only the selected image shows its delete icon.
		for (int i = n - 1; i >= 0; i--) {
			im = mImages.get(i);
			float centerX = im.getCenterX();
			float centerY = im.getCenterY();
			float sx = im.getScaleX();
			float sy = im.getScaleY();
			float width = im.getWidth() * sx;
			float height = im.getHeight() * sy;
			// area of the delete icon at the top right corner
			Rect close = new Rect();
			// This box must match the one in drawOverImage. With centre (300,300) and a scaled
			// size of 200x100, the corner is (400,250) and the box is (390,220)-(430,260).
			close.set((int) (centerX + (width / 2) - 10),
					(int) (centerY - (height / 2) - 30),
					(int) (centerX + (width / 2) + 30),
					(int) (centerY - (height / 2) + 10));
			// The icon box is checked before containsPoint, so a tap on the part of the icon
			// outside the image still deletes it.
			if (im == selected && close.contains((int) x, (int) y)) {
				mImages.remove(im);
				select_image = null;
				invalidate();
				// Returning null gives the controller nothing to drag for this touch.
				return null;
			}
			if (!im.containsPoint(x, y))
				unselectedImage();
			else {
				if (imageSelect != null)
					imageSelect.imageSelect(im);
				return im;
			}
		}
		return null;
	}

	/**
	 * Remove-then-add moves the entity to the end of the list, so it is drawn on top and hit
	 * first. A null entity, a touch on empty space, only records the point and redraws.
	 */
	public void selectObject(MultiTouchEntity img, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		if (img != null) {
			mImages.remove(img);
			mImages.add(img);
			select_image = img;
			if (imageSelect != null)
				imageSelect.imageSelect(select_image);
		}
		invalidate();
	}

	public void getPositionAndScale(MultiTouchEntity img,
			PositionAndScale objPosAndScaleOut) {
		// The mode bits decide what the controller may change; the uniform scale is reported as
		// the mean of the x and y scales, e.g. 0.4 and 0.6 give 0.5.
		objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
				(img.getScaleX() + img.getScaleY()) / 2, (mUIMode
						& UI_MODE_ANISOTROPIC_SCALE) != 0, img.getScaleX(),
				img.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0,
				img.getAngle());
	}

	public boolean setPositionAndScale(MultiTouchEntity img,
			PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		// The view redraws only when setPos accepts the new transform, and that result goes back
		// to the controller.
		boolean ok = img.setPos(newImgPosAndScale);
		if (ok)
			invalidate();
		return ok;
	}

	public boolean pointInObjectGrabArea(PointInfo pt, MultiTouchEntity img) {
		return false;
	}

	/**
	 * The outline and icon are placed from the centre and scaled size with no rotation applied.
	 */
	private void drawOverImage(Canvas canvas, MultiTouchEntity img) {
		if (img != null) {
			float centerX = img.getCenterX();
			float centerY = img.getCenterY();
			float sx = img.getScaleX();
			float sy = img.getScaleY();
			float width = img.getWidth() * sx;
			float height = img.getHeight() * sy;
			canvas.drawRect(centerX - width / 2, centerY - height / 2, centerX
					+ width / 2, centerY + height / 2,
					mLinePaintTouchPointCircle);
			Rect close = new Rect();
			close.set((int) (centerX + (width / 2) - 10),
					(int) (centerY - (height / 2) - 30),
					(int) (centerX + (width / 2) + 30),
					(int) (centerY - (height / 2) + 10));
			// The icon bitmap is drawn at its own pixel size with its top-left at the box's
			// top-left.
			canvas.drawBitmap(deleteImage, close.left, close.top,
					mLinePaintTouchPointCircle);
		}
	}

	public void unselectedImage() {
		select_image = null;
		invalidate();
	}

	public MultiTouchEntity getSelect_image() {
		return select_image;
	}

	public Bitmap getBackground_bitmap() {
		return background_bitmap;
	}
}
