/*
 * Drives a three-button settings bar inside an activity. The constructor finds the buttons, icons
 * and labels under the setting view and registers itself as each button's touch listener. On a
 * press, every icon and label is reset to its unselected look and the touched button's pair turns
 * red. On release, the matching callback of the activity is fired. The highlight stays after
 * release until the next press.
 */
package oc.app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatec.ghostphoto.R;

import java.lang.ref.WeakReference;

public class Setting implements View.OnTouchListener {
    /**
     * Held weakly, so this object alone does not keep the activity alive; init reads it once,
     * while the constructor's caller still holds the activity.
     */
    private WeakReference<Activity> mactivity;

    private Button add_button, gallery_button, opacity_button;
    private ImageView add_view, gallery_view, opacity_view;
    private TextView add_text, gallery_text, opacity_text;

    private IVSetting iSetting;

    /**
     * The activity must implement IVSetting or the cast throws ClassCastException, and its layout
     * must already hold R.id.setting or init fails on a null view.
     */
    public Setting(Activity activity) {
        mactivity = new WeakReference<Activity>(activity);
        setIVSetting((IVSetting)activity);
        init();
    }

    public interface IVSetting {
        void onAdd();
        void onGallery();
        void onOpacity();
    }

    private void setIVSetting(IVSetting iSetting) {
        this.iSetting = iSetting;
    }

    private void init() {
        View view = mactivity.get().findViewById(R.id.setting);
        add_button = (Button) view.findViewById(R.id.ghost_button);
        gallery_button = (Button) view.findViewById(R.id.gallery_button);
        opacity_button = (Button) view.findViewById(R.id.opacity_button);
        add_button.setOnTouchListener(this);
        gallery_button.setOnTouchListener(this);
        opacity_button.setOnTouchListener(this);

        add_view = (ImageView) view.findViewById(R.id.ghost_view);
        gallery_view = (ImageView) view.findViewById(R.id.gallery_view);
        opacity_view = (ImageView) view.findViewById(R.id.opacity_view);

        add_text = (TextView) view.findViewById(R.id.ghost);
        gallery_text = (TextView) view.findViewById(R.id.gallery);
        opacity_text = (TextView) view.findViewById(R.id.opacity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting first keeps at most one button red; pressing gallery after add turns
                // add back to white.
                doUnselect();
                if (v == add_button) {
                    doAddselect();
                } else if (v == gallery_button) {
                    doGalleryselect();
                } else if (v == opacity_button) {
                    doOpacityselect();
                }
                break;
            // A callback fires on each release on one of the three buttons when a listener is set,
            // wherever the finger was lifted.
            case MotionEvent.ACTION_UP:
                if (v == add_button) {
                    if (iSetting != null) iSetting.onAdd();
                } else if (v == gallery_button) {
                    if (iSetting != null) iSetting.onGallery();
                }else if (v == opacity_button) {
                    if (iSetting != null) iSetting.onOpacity();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (v == add_button || v == gallery_button) {
                }
            default:
                break;
        }

        // Returning true consumes every event, so the button keeps receiving the gesture up to
        // ACTION_UP and its own click handling never runs.
        return true;
    }

    /**
     * Public, so the activity can clear the highlight left after a release.
     */
    public void doUnselect() {
        add_view.setImageResource(R.drawable.ghost_icon_unsel);
        gallery_view.setImageResource(R.drawable.remove_ghost_icon_unsel);
        opacity_view.setImageResource(R.drawable.opacity_icon_unsel);

        add_text.setTextColor(Color.WHITE);
        gallery_text.setTextColor(Color.WHITE);
        opacity_text.setTextColor(Color.WHITE);
    }

    private void doOpacityselect() {
        opacity_view.setImageResource(R.drawable.opacity_icon_sel);
        opacity_text.setTextColor(Color.RED);
    }
    private void doAddselect() {
        add_view.setImageResource(R.drawable.ghost_icon_sel);
        add_text.setTextColor(Color.RED);
    }

    private void doGalleryselect() {
        gallery_view.setImageResource(R.drawable.remove_ghost_icon_sel);
        gallery_text.setTextColor(Color.RED);
    }
}
