/*
 * Grid adapter that shows one square thumbnail per MediaData from the list passed to setList,
 * handing each image's path to ThumbNailLoder for display. Views are recycled through a ViewHolder
 * stored as the row's tag.
 */
package com.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.modal.MediaData;
import com.daldatec.ghostphoto.R;
import com.daldatec.ghostphoto.ThumbNailLoder;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MediaData> mediaDatas;
	private ThumbNailLoder loder;
	 int deviceWidth,deviceHeight;
	static class ViewHolder {
		ImageView imageView;
		LinearLayout layout;
	}

	public GalleryAdapter(Context context,ThumbNailLoder loder) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.loder = loder;
		// The context is cast to Activity, so any other Context throws here. The screen width is
		// read once, at construction.
		deviceWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	public int getCount() {
		// Reports zero cells until setList supplies a list.
		return mediaDatas == null ? 0 : mediaDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mediaDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row, null);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.parent_view);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The path tag is rewritten on every call, so a recycled view carries the path of the item
		// it now shows.
		holder.imageView.setTag(mediaDatas.get(position).getPath());
		
		// Cell side is a third of the screen width minus 10. On a 1080-pixel-wide screen that is
		// 350 px, leaving 330 px for the image after 10 px padding on each side.
		holder.imageView.setLayoutParams(new  LinearLayout.LayoutParams(deviceWidth / 3 - 10,
				deviceWidth / 3 - 10));
		holder.imageView.setPadding(10, 10, 10, 10);
		loder.DisplayImage(mediaDatas.get(position).getPath(), context,
				holder.imageView);

		return convertView;
	}


	/**
	 * Does not call notifyDataSetChanged. GalleryActivity sets the adapter on the grid after
	 * calling this.
	 */
	public void setList(List<MediaData> mediaDatas) {
		this.mediaDatas = mediaDatas;
	}



}
