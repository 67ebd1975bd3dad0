package appstate;

import overlay.FloatingMenu;

public class StartOverlayTask implements Runnable {

    public final int mode;

    public StartOverlayTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: default:
                AppState.getInstance().overlay = new FloatingMenu(AppState.getInstance().currentActivity);
                AppState.getInstance().overlay.showMenu();
                AppState.getInstance().overlayStarted = true;
                break;
        }
    }
}
