/*
 * Wraps the app's default shared preferences to read and write boolean flags, committing each
 * write at once.
 */
package com.garmelix.status_app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
    public SharedPreferences preferences ;
    public SharedPreferences.Editor editor ;

    public AppPreferences(Context context) {
        preferences  = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public boolean getBoolean(String key){
        // Keys that were never written read as false.
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, Boolean value){
        editor.putBoolean(key, value);
        // commit writes synchronously, so the value is stored before this method returns.
        editor.commit();
    }
}
