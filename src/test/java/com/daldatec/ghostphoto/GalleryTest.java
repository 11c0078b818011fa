/*
 * Robolectric tests of the gallery screen. They check how many saved pictures its grid lists and
 * in what order, whether the two StartApp banners show, and whether ThumbNailLoder's thread ends
 * when it is stopped. Each test first runs EditorTest.freshStorage and FunUtil.createFolder, and
 * reaches the grid only through open.
 */
package com.daldatec.ghostphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.constant.AppConstant;
import com.app.modal.MediaData;
import com.app.utility.FunUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Before
	public void emptyStorage() {
		EditorTest.freshStorage();
		FunUtil.createFolder();
	}

	/**
	 * Waits until the grid has an adapter, because every caller reads getAdapter() at once and
	 * would fail on null.
	 */
	GridView open() throws Exception {
		GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
		GridView grid = (GridView) gallery.findViewById(R.id.gridView1);
		EditorTest.waitFor(() -> grid.getAdapter() != null);
		return grid;
	}

	@Test
	public void emptyWhenNothingIsSavedWithBannersForUsersWhoAreNotPro() throws Exception {
		GridView grid = open();
		assertEquals(0, grid.getAdapter().getCount());
		View root = grid.getRootView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.startAppBanner1).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.startAppBanner2).getVisibility());
	}

	@Test
	public void listsTheSavedPicturesNewestFirst() throws Exception {
		String[] names = { "100.png", "300.png", "200.png" };
		for (String name : names) {
			File file = new File(AppConstant.storeFldrPath1 + name);
			EditorTest.writePicture(new FileOutputStream(file), 10, 10);
			// The time is the name's three digits taken as seconds and stored in milliseconds, so
			// 300.png gets 300000. Newest first then means 300, 200, 100, whatever order the files
			// were written in.
			file.setLastModified(Long.parseLong(name.substring(0, 3)) * 1000);
		}
		GridView grid = open();
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(AppConstant.storeFldrPath1 + "300.png", ((MediaData) grid.getAdapter().getItem(0)).getPath());
		assertEquals(AppConstant.storeFldrPath1 + "100.png", ((MediaData) grid.getAdapter().getItem(2)).getPath());
	}

	@Test
	public void thumbnailLoaderEndsWhenStoppedDuringALookup() throws Exception {
		GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
		ThumbNailLoder loder = new ThumbNailLoder(gallery);
		ImageView cell = new ImageView(gallery);
		cell.setTag(AppConstant.storeFldrPath1 + "1.png");
		loder.DisplayImage(AppConstant.storeFldrPath1 + "1.png", gallery, cell);
		// The loader is stopped right after DisplayImage asks for a file that this test never
		// wrote. join waits at most 2 seconds, so a thread that ignores the stop fails the test
		// instead of hanging it.
		loder.stopThread();
		loder.photoLoaderThread.join(2000);
		assertFalse(loder.photoLoaderThread.isAlive());
	}

	@Test
	public void proUsersGetNoBanners() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Checking the default first shows that the GONE banners below come from the pro_user
		// preference written on the next line.
		assertFalse(FunUtil.isproUser(context));
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pro_user", true).commit();
		assertTrue(FunUtil.isproUser(context));
		View root = open().getRootView();
		assertEquals(View.GONE, root.findViewById(R.id.startAppBanner1).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.startAppBanner2).getVisibility());
	}
}
