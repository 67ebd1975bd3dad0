// Stand-in for the push SDK's opened-notification result.
package com.onesignal;

import org.json.JSONObject;

public class w1 {
    private final a action = new a();
    private final b notification;

    w1(String launchUrl, JSONObject data) {
        notification = new b(launchUrl, data);
    }

    public a d() {
        return action;
    }

    public b e() {
        return notification;
    }

    /** The action the user took (a plain open). */
    public static class a {
        public void a() {
        }
    }

    /** The opened notification. */
    public static class b {
        private final String launchUrl;
        private final JSONObject data;

        b(String launchUrl, JSONObject data) {
            this.launchUrl = launchUrl;
            this.data = data;
        }

        public JSONObject d() {
            return data;
        }

        public String g() {
            return launchUrl;
        }
    }
}
