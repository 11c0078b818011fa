/*
 * Robolectric tests of MainMenu: what launching it does, and what its start and share buttons
 * start. Each test begins from EditorTest.freshStorage. Started activities are read back from
 * Robolectric's shadow rather than run.
 */
package com.daldatec.ghostphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.constant.AppConstant;
import com.ironsource.mobilcore.MobileCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Before
	public void emptyStorage() {
		EditorTest.freshStorage();
	}

	@Test
	public void launchCreatesTheFolderAndShowsTheStickeeWhileResumed() {
		// setup leaves the activity resumed, so the first stickee check sees the resumed state,
		// and pause must then hide the stickee.
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		assertTrue(new File(AppConstant.storeFldrPath1).isDirectory());
		assertTrue(MobileCore.isStickeeShowing());
		controller.pause();
		assertFalse(MobileCore.isStickeeShowing());
	}

	@Test
	public void startOpensTheEditor() {
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		menu.findViewById(R.id.start_app).performClick();
		// getNextStartedActivity gives the intent the click passed to startActivity without
		// starting that activity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareOffersTheStoreLink() {
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		menu.findViewById(R.id.shate_app).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		// The click starts a chooser, so the send intent is the one wrapped in the chooser's
		// EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Hey,\nfind this cool app on https://play.google.com/store/apps/details?id="
				+ "com.daldatec.ghostphoto&feature=search_result", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
