/*
 * Holds one gesture's state between touch events. A down asks the canvas for the object under the
 * finger; each change in finger count records that object's state and the fingers' midpoint, span
 * and angle; each move rebuilds the position from those recorded values and hands it back to the
 * canvas. Since nothing is summed move by move, rounding cannot drift.
 */
package oc.app.controller;

import android.view.MotionEvent;

/**
 * Turns touches on a canvas into moves of its objects: a first finger down picks the object under
 * it, one finger drags it, and two fingers scale it by the change in their distance and turn it by
 * the change in their angle, as far as the canvas allows.
 */
public class MultiTouchController<T> {

	/**
	 * Below this distance in pixels between two fingers a span is too small to scale by.
	 */
	private static final float MIN_SPAN = 10;

	/**
	 * The callbacks the controller makes: pick on down, report state when anchoring, take the new
	 * state on each move, and select on down and on release.
	 */
	public interface MultiTouchObjectCanvas<T> {
		public T getDraggableObjectAtPoint(PointInfo touchPoint);

		public void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		public boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		public void selectObject(T obj, PointInfo touchPoint);
	}

	private MultiTouchObjectCanvas<T> objectCanvas;
	/**
	 * Reused for every event, so the canvas gets the same object each time and must copy any
	 * values it wants to keep.
	 */
	private PointInfo currPoint = new PointInfo();
	private PositionAndScale startPosAndScale = new PositionAndScale();
	private PositionAndScale newPosAndScale = new PositionAndScale();
	private T selectedObject;
	/**
	 * Captured at the last anchor: the fingers' midpoint, distance, per-axis distances and angle
	 * in radians.
	 */
	private float startX, startY, startSpan, startSpanX, startSpanY, startAngle;

	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
		this.objectCanvas = objectCanvas;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Read first, so every case below sees this event's fingers, with a lifting finger already
		// left out.
		currPoint.set(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Null when nothing lies under the finger; moves are then ignored until the next down.
			selectedObject = objectCanvas.getDraggableObjectAtPoint(currPoint);
			if (selectedObject != null) {
				objectCanvas.selectObject(selectedObject, currPoint);
				anchor();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// A finger more or less starts a new step from where the object is now, so it does not
			// jump.
			if (selectedObject != null)
				anchor();
			break;
		case MotionEvent.ACTION_MOVE:
			if (selectedObject != null)
				move();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release and cancel always clear the selection and tell the canvas, even when nothing
			// was picked.
			selectedObject = null;
			objectCanvas.selectObject(null, currPoint);
			break;
		}
		// Always claims the event, so the view goes on receiving the rest of the gesture.
		return true;
	}

	private void anchor() {
		// The canvas fills startPosAndScale with the object's present state, which every later
		// move starts from.
		objectCanvas.getPositionAndScale(selectedObject, startPosAndScale);
		startX = currPoint.getX();
		startY = currPoint.getY();
		startSpan = currPoint.getSpan();
		startSpanX = currPoint.getSpanX();
		startSpanY = currPoint.getSpanY();
		startAngle = currPoint.getAngle();
	}

	private void move() {
		PositionAndScale start = startPosAndScale;
		// Example: start scale 1, span 20 at the anchor and 40 now, gives scale 2; fingers turned
		// from horizontal to vertical add pi/2 to the angle.
		float scale = start.scale, scaleX = start.scaleX, scaleY = start.scaleY, angle = start.angle;
		if (currPoint.getNumTouchPoints() > 1) {
			scale *= ratio(currPoint.getSpan(), startSpan);
			scaleX *= ratio(currPoint.getSpanX(), startSpanX);
			scaleY *= ratio(currPoint.getSpanY(), startSpanY);
			angle += currPoint.getAngle() - startAngle;
		}
		// The centre follows the midpoint's shift: anchored at (100,100) and now at (130,120), it
		// moves by (30,20). The update flags pass through unchanged from the canvas's own report.
		newPosAndScale.set(start.xOff + currPoint.getX() - startX, start.yOff + currPoint.getY() - startY,
				start.updateScale, scale, start.updateScaleXY, scaleX, scaleY, start.updateAngle, angle);
		objectCanvas.setPositionAndScale(selectedObject, newPosAndScale, currPoint);
	}

	private static float ratio(float span, float startSpan) {
		// Example: a start span of 4 and a span of 40 would give 10; below 10 pixels the ratio is
		// held at 1, which also keeps a zero start from dividing.
		return startSpan < MIN_SPAN ? 1 : span / startSpan;
	}

	/**
	 * The first two fingers on the canvas. A finger that is lifting is left out.
	 */
	public static class PointInfo {
		private static final int MAX_POINTS = 2;
		private int numPoints;
		private float[] xs = new float[MAX_POINTS];
		private float[] ys = new float[MAX_POINTS];
		private float[] pressures = new float[MAX_POINTS];
		private boolean isDown;

		private void set(MotionEvent event) {
			int action = event.getActionMasked();
			// Index of the finger going up in a pointer-up event, -1 for every other action.
			int lifting = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
			isDown = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			numPoints = 0;
			// Fingers past the second are ignored, so at most two slots are filled.
			for (int i = 0; i < event.getPointerCount() && numPoints < MAX_POINTS; i++) {
				if (i == lifting)
					continue;
				xs[numPoints] = event.getX(i);
				ys[numPoints] = event.getY(i);
				pressures[numPoints] = event.getPressure(i);
				numPoints++;
			}
		}

		public void set(PointInfo other) {
			numPoints = other.numPoints;
			isDown = other.isDown;
			System.arraycopy(other.xs, 0, xs, 0, MAX_POINTS);
			System.arraycopy(other.ys, 0, ys, 0, MAX_POINTS);
			System.arraycopy(other.pressures, 0, pressures, 0, MAX_POINTS);
		}

		/**
		 * The first finger, or the middle of two.
		 */
		public float getX() {
			return numPoints > 1 ? (xs[0] + xs[1]) / 2 : xs[0];
		}

		public float getY() {
			return numPoints > 1 ? (ys[0] + ys[1]) / 2 : ys[0];
		}

		/**
		 * Only meaningful with two fingers; with one, slot 1 holds whatever an earlier event left
		 * there.
		 */
		private float getSpanX() {
			return Math.abs(xs[1] - xs[0]);
		}

		private float getSpanY() {
			return Math.abs(ys[1] - ys[0]);
		}

		private float getSpan() {
			return (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
		}

		private float getAngle() {
			return (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
		}

		/**
		 * The live array, overwritten by the next event; only the first getNumTouchPoints entries
		 * belong to it.
		 */
		public float[] getXs() {
			return xs;
		}

		public float[] getYs() {
			return ys;
		}

		public float[] getPressures() {
			return pressures;
		}

		public int getNumTouchPoints() {
			return numPoints;
		}

		public boolean isDown() {
			return isDown;
		}
	}

	/**
	 * An object's centre, scale and angle (radians), with which of them a step may change.
	 */
	public static class PositionAndScale {
		private float xOff, yOff, scale, scaleX, scaleY, angle;
		/**
		 * Copied from the canvas's report into each new position, so the canvas decides what a
		 * gesture may change.
		 */
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
				float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}

		public boolean isUpdateScale() {
			return updateScale;
		}

		public boolean isUpdateScaleXY() {
			return updateScaleXY;
		}

		public boolean isUpdateAngle() {
			return updateAngle;
		}
	}
}
