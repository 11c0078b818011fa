/*
 * Drives MainActivity end to end under Robolectric with native graphics. Each test starts with an
 * emptied photo folder and the editor's option dialog open, acts through synthetic touches, dialog
 * buttons and popup items, and reads results from started intents, toasts, files and pixels.
 * Positions are found by drawing the canvas into a bitmap and scanning for the first ghost's
 * colour, so geometry checks allow a pixel or two of slack.
 */
package com.daldatec.ghostphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.constant.AppConstant;
import com.app.utility.FunUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;
import oc.app.ui.AppDialog;
import oc.app.ui.PhotoSortrView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
	/**
	 * The RGB that find scans for; addGhost relies on the first strip thumbnail's ghost being
	 * drawn in it.
	 */
	static final int GHOST1 = 0xe6194b;

	MainActivity activity;
	PhotoSortrView canvas;

	/**
	 * AppConstant keeps the external storage of the first test that loads it: every test uses that
	 * one, with no saved pictures, and the media-store stand-in.
	 */
	static void freshStorage() {
		File photos = new File(AppConstant.storeFldrPath1);
		// Points external storage at the photo folder's grandparent, so the app and the test see
		// the same files.
		ShadowEnvironment.setExternalStorageDirectory(photos.getParentFile().getParentFile().toPath());
		// Null when the folder does not exist yet.
		File[] saved = photos.listFiles();
		if (saved != null)
			for (File file : saved)
				file.delete();
		photos.delete();
		// Registers MediaStoreProvider under the media store's authority, so resolver queries from
		// the app and the test reach it.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 250 rounds of 20 ms, about five seconds, idling the main looper each round so
		// posted work and toasts can run.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails when the condition is still false after the last round.
		assertTrue(done.getAsBoolean());
	}

	@Before
	public void startEditor() {
		freshStorage();
		// Recreates the folder that freshStorage just deleted, before the activity starts.
		FunUtil.createFolder();
		activity = Robolectric.setupActivity(MainActivity.class);
		// The drawing view is the first child of image_layout.
		canvas = (PhotoSortrView) ((ViewGroup) activity.findViewById(R.id.image_layout)).getChildAt(0);
	}

	static void press(View view, float x, float y) {
		// Down then up at one point: a tap with no movement.
		send(view, MotionEvent.ACTION_DOWN, x, y);
		send(view, MotionEvent.ACTION_UP, x, y);
	}

	static void send(View view, int action, float... xys) {
		// xys holds one x,y pair per finger: (10,20,30,40) puts finger 0 at (10,20) and finger 1
		// at (30,40).
		int count = xys.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids follow the order of the pairs, so index and id agree.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xys[2 * i];
			coords[i].y = xys[2 * i + 1];
			coords[i].pressure = 1;
		}
		long now = SystemClock.uptimeMillis();
		// Down time equals event time; meta and button state, device, edge flags, source and flags
		// are 0, precision 1.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static Button dialogButton(String word) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The content root holds the layout AppDialog built, whose children are the buttons.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++)
			if (((Button) buttons.getChildAt(i)).getText().toString().equals(word))
				return (Button) buttons.getChildAt(i);
		// The missing word becomes the failure message.
		throw new AssertionError(word);
	}

	/** The bounds of the pixels of one colour on the canvas, or null. */
	Rect find(int rgb) {
		// A tap on empty canvas takes away the selection's frame, which would hide the ghost's edge.
		press(canvas, 5, canvas.getHeight() - 5);
		// Draws the canvas offscreen at its own size; alpha is masked off below, so only the RGB
		// must match.
		Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.draw(new Canvas(bitmap));
		Rect bounds = null;
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if ((bitmap.getPixel(x, y) & 0xffffff) == rgb) {
					if (bounds == null)
						bounds = new Rect(x, y, x + 1, y + 1);
					// Grows the box to cover every matching pixel.
					bounds.union(x, y);
				}
		return bounds;
	}

	static void writePicture(OutputStream out, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Solid green, so any background pixel reads Color.GREEN.
		bitmap.eraseColor(Color.GREEN);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	Rect addGhost() {
		// Opens the ghost list, then clicks its first thumbnail.
		press(activity.findViewById(R.id.ghost_button), 5, 5);
		// The first child of bottom_list holds the thumbnails.
		ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottom_list)).getChildAt(0);
		strip.getChildAt(0).performClick();
		return find(GHOST1);
	}

	@Test
	public void cameraPhotoBecomesTheFittedBackground() throws Exception {
		dialogButton("Camera").performClick();
		// Pops the camera request the Camera button made.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		assertEquals(10, request.requestCode);
		// The camera writes its photo through the output URI.
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(activity.getContentResolver().openOutputStream(output), 640, 480);
		// The result carries no data intent, so the background can only come from the file written
		// at the output URI.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		// The 640 by 480 photo is fitted to 320 by 240, keeping its 4:3 shape.
		assertEquals(320, canvas.getBackground_bitmap().getWidth());
		assertEquals(240, canvas.getBackground_bitmap().getHeight());
	}

	@Test
	public void backOnTheDialogClosesTheEditor() {
		// The option dialog is open from the start; back on it must finish the editor.
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelledPickClosesTheEditor() {
		dialogButton("Gallery").performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		assertEquals(20, request.requestCode);
		// A cancelled pick must finish the editor.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void thumbnailTapAddsItsGhost() {
		// A fresh editor draws no ghost.
		assertNull(find(GHOST1));
		assertNotNull(addGhost());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.list_layout).getVisibility());
		// The ghost button toggles the list, so a second press hides it.
		press(activity.findViewById(R.id.ghost_button), 5, 5);
		assertEquals(View.GONE, activity.findViewById(R.id.list_layout).getVisibility());
	}

	@Test
	public void toolbarAndPopupOpenTheGallery() {
		// The toolbar button and the popup's Gallery item must start the same activity.
		press(activity.findViewById(R.id.gallery_button), 5, 5);
		assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		popupItem("Gallery");
		assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oneFingerDragsAndTwoFingersScaleAndTurn() {
		Rect ghost = addGhost();
		float x = ghost.exactCenterX(), y = ghost.exactCenterY();
		send(canvas, MotionEvent.ACTION_DOWN, x, y);
		// One finger moved by (30,20) should shift the centre by the same amount and keep the
		// width.
		send(canvas, MotionEvent.ACTION_MOVE, x + 30, y + 20);
		send(canvas, MotionEvent.ACTION_UP, x + 30, y + 20);
		Rect moved = find(GHOST1);
		assertEquals(ghost.centerX() + 30, moved.centerX(), 2);
		assertEquals(ghost.centerY() + 20, moved.centerY(), 2);
		assertEquals(ghost.width(), moved.width(), 2);

		// Follow the ghost's new centre.
		x += 30;
		y += 20;
		send(canvas, MotionEvent.ACTION_DOWN, x - 10, y);
		// The index bits mark pointer 1 as the one going down; the fingers are 20 apart, so the
		// anchor span is 20.
		send(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 10, y, x + 10, y);
		// Span 40 over an anchor of 20 gives ratio 2; the midpoint stays at x, so the centre keeps
		// its x.
		send(canvas, MotionEvent.ACTION_MOVE, x - 20, y, x + 20, y);
		// Pointer 1 lifts; the controller re-anchors on pointer 0 alone, so the ghost does not
		// jump.
		send(canvas, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
		send(canvas, MotionEvent.ACTION_UP, x - 20, y);
		Rect scaled = find(GHOST1);
		assertEquals(moved.width() * 2, scaled.width(), 4);
		assertEquals(moved.centerX(), scaled.centerX(), 2);

		send(canvas, MotionEvent.ACTION_DOWN, x - 20, y);
		send(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
		// Same span, turned from horizontal to vertical: atan2(40, 0) - atan2(0, 40) = pi/2. No
		// release follows, so the selection is still there to read.
		send(canvas, MotionEvent.ACTION_MOVE, x, y - 20, x, y + 20);
		assertEquals(Math.PI / 2, canvas.getSelect_image().getAngle(), 0.01);
	}

	@Test
	public void tapSelectsAndTapOnTheCrossDeletes() {
		Rect ghost = addGhost();
		// No cross shows while the ghost is not selected, so a tap there keeps it.
		press(canvas, ghost.right + 8, ghost.top - 8);
		assertNotNull(find(GHOST1));
		press(canvas, ghost.exactCenterX(), ghost.exactCenterY());
		assertNotNull(canvas.getSelect_image());
		// A tap on empty canvas clears the selection.
		press(canvas, 5, canvas.getHeight() - 5);
		assertNull(canvas.getSelect_image());

		press(canvas, ghost.exactCenterX(), ghost.exactCenterY());
		// Once selected, the tap 8 pixels past the top-right corner hits the cross and removes
		// both the ghost and the selection.
		press(canvas, ghost.right + 8, ghost.top - 8);
		assertNull(find(GHOST1));
		assertNull(canvas.getSelect_image());
	}

	@Test
	public void seekbarSetsTheSelectedGhostsOpacity() {
		Rect ghost = addGhost();
		// The opacity button swaps the ghost list for the settings panel.
		press(activity.findViewById(R.id.opacity_button), 5, 5);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.list_layout).getVisibility());
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.brush_seek);
		press(canvas, ghost.exactCenterX(), ghost.exactCenterY());
		// Selecting the ghost shows its opacity, fully opaque when new.
		assertEquals(255, seekBar.getProgress());
		seekBar.setProgress(128);
		// Drawn directly rather than through find, whose tap would clear the selection first.
		Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.draw(new Canvas(bitmap));
		// Half opacity shows as an alpha near 128 at the ghost's centre.
		assertEquals(128, Color.alpha(bitmap.getPixel(ghost.centerX(), ghost.centerY())), 2);

		press(canvas, 5, canvas.getHeight() - 5);
		seekBar.setProgress(0);
		// Ending a drag with nothing selected only warns; the 0 reaches no ghost, as the
		// reselection shows.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		assertEquals("Please select an image", ShadowToast.getTextOfLatestToast());
		press(canvas, ghost.exactCenterX(), ghost.exactCenterY());
		assertEquals(128, seekBar.getProgress());
	}

	/** Picks a picture as the user would in the picker that the dialog's Gallery opens. */
	void pick(Uri picture) {
		dialogButton("Gallery").performClick();
		// getNextStartedActivity pops the picker intent; the result returns the chosen URI as its
		// data.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picture));
	}

	void popupItem(String title) {
		activity.findViewById(R.id.menu_button).performClick();
		// The popup's content view is QuickAction's strip of TextViews.
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Items react to touch events, not clicks, so the match is pressed; its release also
		// closes the popup.
		for (int i = 0; i < items.getChildCount(); i++)
			if (((TextView) items.getChildAt(i)).getText().toString().equals(title))
				press(items.getChildAt(i), 1, 1);
	}

	@Test
	public void saveWritesTheCroppedCanvasThatTheGalleryListsAndOpens() throws Exception {
		// A real file, so the content URI built below can be resolved back to a path.
		File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.png");
		picked.getParentFile().mkdirs();
		writePicture(new FileOutputStream(picked), 200, 150);
		// Finds the file's media-store id by its path, to build the URI a picker would return.
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=?",
				new String[] { picked.getPath() }, null);
		cursor.moveToFirst();
		pick(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
		// 200 by 150 is fitted to 320 wide, like the camera's 640 by 480.
		assertEquals(320, canvas.getBackground_bitmap().getWidth());
		Rect ghost = addGhost();

		popupItem("Save");
		// Saving finishes later; the toast marks its end.
		waitFor(() -> "Image saved in gallery".equals(ShadowToast.getTextOfLatestToast()));
		File[] saved = new File(AppConstant.storeFldrPath1).listFiles();
		// Exactly one picture, named only by digits, and the same path handed to the media
		// scanner.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("\\d+\\.png"));
		assertEquals(saved[0].getPath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		// The saved picture has the background's 320 by 240 size, not the canvas's.
		assertEquals(320, picture.getWidth());
		assertEquals(240, picture.getHeight());
		assertEquals(Color.GREEN, picture.getPixel(0, 0));
		int top = canvas.boardPosY;
		// The saved picture starts at the board's top: y shifts by boardPosY, x not at all.
		assertEquals(GHOST1, picture.getPixel(ghost.centerX(), ghost.centerY() - top) & 0xffffff);

		GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
		GridView grid = (GridView) gallery.findViewById(R.id.gridView1);
		// Wait until the grid has its adapter and one cell.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
		ImageView cell = (ImageView) grid.getChildAt(0).findViewById(R.id.imageView1);
		// Then until that cell's thumbnail has been decoded from the file.
		waitFor(() -> ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(0, 0) == Color.GREEN);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent view = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The view intent's data resolves back to the saved file's path through getGalleryPath.
		assertEquals(saved[0].getPath(), FunUtil.getGalleryPath(gallery, view));
	}

	/** Picks a picture from another app's provider: no file path, only its stream. */
	Bitmap pickStream(String uri, int width, int height) throws Exception {
		Uri picked = Uri.parse(uri);
		// The PNG is built in memory and registered for the URI before picking, so the result
		// handler can open it.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		writePicture(png, width, height);
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		pick(picked);
		return canvas.getBackground_bitmap();
	}

	@Test
	public void shareWritesTempPngAtTheBackgroundsSize() throws Exception {
		Bitmap background = pickStream("content://photos.elsewhere/1", 100, 200);
		// 100 by 200 becomes 148 by 296: scaled by 1.48, shape kept.
		assertEquals(148, background.getWidth());
		assertEquals(296, background.getHeight());

		popupItem("Share");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Shared through a fixed temp.png inside the photo folder.
		assertEquals(AppConstant.storeFldrPath1 + "temp.png", shared.getPath());
		Bitmap picture = BitmapFactory.decodeFile(shared.getPath());
		// The shared picture has the background's size.
		assertEquals(background.getWidth(), picture.getWidth());
		assertEquals(background.getHeight(), picture.getHeight());
	}

	@Test
	public void tallPictureKeepsItsShape() throws Exception {
		Bitmap background = pickStream("content://photos.elsewhere/2", 100, 600);
		// The 1:6 shape is kept within a pixel: width is about height / 6.
		assertEquals(background.getHeight() / 6f, background.getWidth(), 1);
	}
}
