package com.garmelix.status_app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the storage permissions that saving and sharing videos need, for the activity it was
 * made with.
 */
public class PermissionHelper {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * This is static, so each new PermissionHelper replaces the activity used. The constructor
     * must run before requestPermissions.
     */
    private static Activity activity;

    public PermissionHelper(Activity activity) {
        PermissionHelper.activity = activity;
    }

    public static void requestPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested together, with code 1, as soon as either is
                // missing. When both are granted nothing is asked.
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
                return;
            }
        }
    }
}
