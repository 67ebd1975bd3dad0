package appstate;

import nativeloader.NativeLoader;

import android.app.Activity;

import overlay.FloatingMenu;

import java.util.ArrayList;

public class AppState {

    public static volatile AppState instance;
    public Activity currentActivity;
    public FloatingMenu overlay;

    public String stringOne = NativeLoader.xorDecode("", "");
    public String stringTwo = NativeLoader.xorDecode("", "");
    public String firstLinkText = NativeLoader.xorDecode("", "");
    public String firstLinkUrl = NativeLoader.xorDecode("", "");
    public String secondLinkText = NativeLoader.xorDecode("", "");
    public String secondLinkUrl = NativeLoader.xorDecode("", "");
    public String thirdLinkText = NativeLoader.xorDecode("", "");
    public String thirdLinkUrl = NativeLoader.xorDecode("", "");
    public String stringSix = NativeLoader.xorDecode("", "");

    public boolean overlayStarted = false;
    public final ArrayList<String> trackedActivities = new ArrayList<>();

    public static AppState getInstance() {
        if(instance == null) {
            synchronized (AppState.class) {
                if(instance == null) {
                    instance = new AppState();
                }
            }
        }

        return instance;
    }

}
