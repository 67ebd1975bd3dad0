/*
 * Builds a floating panel over a host activity from the floating_menu layout and the shared
 * AppState texts. showMenu adds it to that activity's window. The seek bar's changes go to a
 * SeekBarListener holding the speed menu view, the label and the activity. Each of the three links
 * gets a LinkClickListener with its index.
 */
package overlay;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garmelix.status_app.R;
import com.joke.speedmenu.widget.SpeedMenu.SpeedMenuControlLayout;
import com.joke.speedmenu.widget.SpeedMenu.SpeedMenuLayout;

import appstate.AppState;
import menuui.LinkClickListener;
import menuui.SeekBarListener;

/**
 * The floating speed menu over one activity: a speed seek bar and three links, added to that
 * activity's window manager by showMenu.
 */
public class FloatingMenu {
    public boolean isShowing = false;
    public WindowManager windowManager;
    public View menuView;
    public WindowManager.LayoutParams layoutParams;
    public Activity hostActivity;
    public SpeedMenuControlLayout controlView;

    public FloatingMenu(Activity activity) {
        hostActivity = activity;
        windowManager = activity.getWindowManager();
        menuView = LayoutInflater.from(activity).inflate(R.layout.floating_menu, null);
        // The inflated root must be a SpeedMenuControlLayout, or this cast throws
        // ClassCastException.
        controlView = (SpeedMenuControlLayout) menuView;
        AppState state = AppState.getInstance();
        TextView label = menuView.findViewById(R.id.speed_label);
        label.setText(state.stringTwo);
        SeekBar seekBar = menuView.findViewById(R.id.speed_seek);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener((SpeedMenuLayout) menuView.findViewById(R.id.speed_menu), label, activity));
        // links and texts are index-aligned, so link i shows text i and its listener receives i.
        int[] links = {R.id.link_one, R.id.link_two, R.id.link_three};
        String[] texts = {state.firstLinkText, state.secondLinkText, state.thirdLinkText};
        for (int i = 0; i < links.length; i++) {
            TextView link = menuView.findViewById(links[i]);
            link.setText(texts[i]);
            link.setOnClickListener(new LinkClickListener(activity, i));
        }
        // TYPE_APPLICATION places the panel among the host activity's windows. FLAG_NOT_FOCUSABLE
        // leaves key input with the activity, and TRANSLUCENT allows see-through pixels.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-start gravity anchors the panel to the top-left corner, or the top-right in
        // right-to-left layouts.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
    }

    public void showMenu() {
        windowManager.addView(menuView, layoutParams);
        // addView throws if the view is already attached, so showMenu should be called once per
        // instance; isShowing records that it was.
        isShowing = true;
    }
}
