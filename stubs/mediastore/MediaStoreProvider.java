package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the device's media store of images, which Robolectric, the host here, lacks. A
 * provider for the "media" authority: before each query it indexes the image files under external
 * storage, as the media scanner would, in an SQLite table, and runs the query as it is given;
 * MediaStore.scanFile indexes one file. An image's content URI (.../images/media/ID) gives its MIME
 * type and opens its file. The start class and the tests register it; the app's manifest does not.
 */
public class MediaStoreProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (" + ImageColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ImageColumns.DISPLAY_NAME + " TEXT, " + ImageColumns.DATA + " TEXT UNIQUE, "
				+ ImageColumns.DATE_TAKEN + " INTEGER, " + ImageColumns.MIME_TYPE + " TEXT, "
				+ ImageColumns.BUCKET_ID + " TEXT, " + ImageColumns.BUCKET_DISPLAY_NAME + " TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		scan(Environment.getExternalStorageDirectory());
		String id = uri.getLastPathSegment();
		if (id != null && id.matches("\\d+")) {
			selection = DatabaseUtils.concatenateWhere(selection, ImageColumns._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { id });
		}
		return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	private void scan(File folder) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory())
				scan(file);
			else
				index(file);
		}
	}

	private void index(File file) {
		String name = file.getName();
		String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (!type.matches("png|jpe?g|gif|webp|bmp"))
			return;
		ContentValues values = new ContentValues();
		values.put(ImageColumns.DISPLAY_NAME, name);
		values.put(ImageColumns.DATA, file.getAbsolutePath());
		values.put(ImageColumns.DATE_TAKEN, file.lastModified());
		values.put(ImageColumns.MIME_TYPE, "image/" + type.replace("jpg", "jpeg"));
		values.put(ImageColumns.BUCKET_ID, String.valueOf(file.getParent().toLowerCase().hashCode()));
		values.put(ImageColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
		db.insertWithOnConflict("images", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * MediaStore.scanFile, which Intent calls for a camera's file:// output: indexes that file and
	 * gives its content URI.
	 */
	@Override
	public Bundle call(String method, String path, Bundle extras) {
		// The method name and extras are ignored, so any call indexes the given path; Android's
		// media provider acts according to the method name.
		index(new File(path));
		Cursor cursor = db.query("images", new String[] { ImageColumns._ID }, ImageColumns.DATA + "=?",
				new String[] { path }, null, null, null);
		Bundle out = new Bundle();
		if (cursor.moveToFirst())
			out.putParcelable(Intent.EXTRA_STREAM,
					ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
		cursor.close();
		return out;
	}

	/**
	 * One column of the image that a content URI names. Its id came from a query or a scan, which
	 * indexed it, so storage is not walked again.
	 */
	private String column(Uri uri, String column) {
		Cursor cursor = db.query("images", new String[] { column }, ImageColumns._ID + "=?",
				new String[] { uri.getLastPathSegment() }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		// A collection URI such as .../images/media matches no id here and gives null, where
		// Android's provider returns a directory MIME type.
		return column(uri, ImageColumns.MIME_TYPE);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = column(uri, ImageColumns.DATA);
		if (path == null)
			throw new FileNotFoundException(uri.toString());
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Here insert, update and delete always throw, while Android's media store accepts all
		// three, for example an insert that adds a picture's row.
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
