package appstate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.joke.speedmenu.widget.SpeedMenu.SpeedMenuControlLayout;

import overlay.FloatingMenu;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if(AppState.getInstance().trackedActivities.contains(activity.getClass().getName())) {
            activity.finish();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        AppState.getInstance().currentActivity = activity;
        if(AppState.getInstance().overlay == null && AppState.getInstance().overlayStarted) {
            AppState.getInstance().overlay = new FloatingMenu(activity);
            AppState.getInstance().overlay.showMenu();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppState.getInstance().currentActivity = null;
        if(AppState.getInstance().overlay != null) {
            FloatingMenu menu = AppState.getInstance().overlay;
            // Detach the floating menu from the window before dropping its references
            if (menu.isShowing) {
                try {
                    try {
                        menu.windowManager.removeViewImmediate(menu.menuView);
                    } finally {
                        menu.isShowing = false;
                    }
                } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
            menu.layoutParams = null;
            if (menu.menuView != null) {
                SpeedMenuControlLayout.instance = null;
            }
            menu.menuView = null;
            menu.windowManager = null;
            menu.hostActivity = null;
            menu.controlView = null;
            AppState.getInstance().overlay = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
