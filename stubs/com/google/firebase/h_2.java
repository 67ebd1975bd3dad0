// Stand-in for Firebase's app (initialisation only).
package com.google.firebase;

import android.content.Context;

public class h_2 {
    private static h_2 app;

    public static synchronized h_2 n(Context context) {
        if (app == null) {
            app = new h_2();
        }
        return app;
    }
}
