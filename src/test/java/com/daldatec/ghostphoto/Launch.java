/*
 * The media provider is registered before the activity is built, so any media query made while the
 * activity starts reaches MediaStoreProvider. The activity class is read from the launch intent,
 * so the test follows whatever the manifest declares.
 */
package com.daldatec.ghostphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaStoreProvider;

/**
 * The start: Robolectric, the host here, plays Android's part. It registers the media-store
 * stand-in, starts the manifest's launcher activity as the launcher would and writes a picture of
 * its window to target/launch.png. Run it with: mvn -B -ntp test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Context context = RuntimeEnvironment.getApplication();
		// This is null when the manifest declares no launcher activity, and the test then ends
		// with a NullPointerException on the next line.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup takes the activity through create, start, resume and visible, so the decor view is
		// laid out and has a size before it is drawn.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		View window = activity.getWindow().getDecorView();
		// A zero width or height would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File file = new File("target/launch.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("The window of " + activity.getClass().getSimpleName() + " is in "
				+ file.getAbsolutePath());
	}
}
