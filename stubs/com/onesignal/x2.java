// Stand-in for the push SDK's entry point.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class x2 {
    private static String appId;
    private static d0 openedHandler;

    public interface d0 {
        void a(w1 result);
    }

    public static void L0(Context context) {
    }

    public static void B1(String id) {
        appId = id;
    }

    public static void E1(d0 handler) {
        openedHandler = handler;
    }

    // Test-facing: opens a notification with this launch URL and data, as the SDK would on a tap.
    public static void a(String launchUrl, JSONObject data) {
        if (openedHandler != null) {
            openedHandler.a(new w1(launchUrl, data));
        }
    }
}
