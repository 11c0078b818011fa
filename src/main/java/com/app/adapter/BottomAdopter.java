/*
 * Adapts an array of drawable resource ids to a list or grid view: each position shows its id's
 * image in an ImageView padded 5 pixels on each side.
 */
package com.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One image a drawable id, in the order given.
 */
public class BottomAdopter extends BaseAdapter {
	private Context context;
	private int[] items;

	public BottomAdopter(Context context, int[] items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		// The id is returned boxed as an Integer.
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; this adapter only ever makes ImageViews, so the cast
		// holds.
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setPadding(5, 5, 5, 5);
		imageView.setImageResource(items[position]);
		return imageView;
	}
}
