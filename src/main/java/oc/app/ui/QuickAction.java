/*
 * Builds a focusable popup whose content is a strip of text items along the given orientation.
 * Items are added in order; each forwards every touch event to one shared listener together with
 * its action id and dismisses the popup on release.
 */
package oc.app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldatec.ghostphoto.R;

/**
 * A popup that lists its items' titles. Every touch on an item goes to the listener with the
 * item's id; the popup closes once an item is released.
 */
public class QuickAction {
	private Context context;
	private LinearLayout track;
	private PopupWindow window;
	/**
	 * Read at touch time, so it may be set before or after items are added; while null the call is
	 * skipped.
	 */
	private OnActionItemTouchListener listener;

	public interface OnActionItemTouchListener {
		/**
		 * The returned value is ignored.
		 */
		public boolean onTouch(View v, MotionEvent event, int actionId);
	}

	/**
	 * The tag of each item view.
	 */
	public static class ViewHolder {
		public TextView text;
	}

	/**
	 * @param orientation LinearLayout.HORIZONTAL or LinearLayout.VERTICAL
	 */
	public QuickAction(Context context, int orientation) {
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(orientation);
		window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void addActionItem(final ActionItem item) {
		ViewHolder holder = new ViewHolder();
		holder.text = new TextView(context);
		holder.text.setText(item.getTitle());
		holder.text.setTextSize(18);
		holder.text.setPadding(30, 20, 30, 20);
		holder.text.setTextColor(context.getResources().getColor(R.color.deep_white));
		// The holder is the view's tag, so a listener can reach the TextView through v.getTag().
		holder.text.setTag(holder);
		holder.text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (listener != null)
					listener.onTouch(v, event, item.getActionId());
				// Only a release dismisses; ACTION_CANCEL leaves the popup open.
				if (event.getAction() == MotionEvent.ACTION_UP)
					window.dismiss();
				// Takes the whole gesture, so the release reaches this item too.
				return true;
			}
		});
		track.addView(holder.text);
	}

	public void setonActionItemTouchListener(OnActionItemTouchListener listener) {
		this.listener = listener;
	}

	public void showWithOutTitle(View anchor, int backgroundResId, int yOffset) {
		track.setBackgroundResource(backgroundResId);
		// Opens below the anchor's bottom-left corner, shifted down by yOffset pixels.
		window.showAsDropDown(anchor, 0, yOffset);
	}
}
