package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Stand-in for the library's horizontal list, which no registry here serves: it lays the
 * adapter's views side by side in a row that scrolls sideways, and a tap on one calls the item
 * click listener with its position.
 */
public class HListView extends AdapterView<ListAdapter> {

	private final LinearLayout row;

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(final ListAdapter adapter) {
		// Every item view is built here at once, with no recycling and no data observer, so later
		// adapter changes never show. The library's HListView refreshes on such changes.
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View item = adapter.getView(i, null, row);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(HListView.this, item, position,
								adapter.getItemId(position));
				}
			});
			row.addView(item);
		}
	}
}
