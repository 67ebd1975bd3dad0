package com.garmelix.status_app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the app's default shared preferences once init has run.
 */
public class PreferenceHelper {
    /**
     * This stays null until init runs, so readers must call init first.
     */
    public static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
