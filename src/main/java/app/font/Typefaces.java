/*
 * Keeps one Typeface per asset path for the life of the process, so every caller asking for the
 * same name shares a single object.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads each typeface from assets once and keeps it by name.
 */
public class Typefaces {

	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface get(Context context, String name) {
		// Check and insert run under one lock, so two first calls at the same time still build the
		// face only once.
		synchronized (cache) {
			if (!cache.containsKey(name))
				cache.put(name, Typeface.createFromAsset(context.getAssets(), name));
			return cache.get(name);
		}
	}
}
