/*
 * Static helpers that ask the package manager for broadcast receivers matching an intent. a()
 * reports whether any exist, and b() returns them with a null answer turned into an empty list.
 * c() sends one package-targeted copy per receiver and throws when none match.
 */
package com.onesignal.n4.d;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.List;

public class a {
    /**
     * @return true if at least one broadcast receiver handles the intent
     */
    public static boolean a(Context context, Intent intent) {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return receivers != null && receivers.size() > 0;
    }

    public static List<ResolveInfo> b(Context context, Intent intent) {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return receivers == null ? Collections.emptyList() : receivers;
    }

    public static void c(Context context, Intent intent) throws com.onesignal.n4.b {
        List<ResolveInfo> receivers = b(context, intent);
        if (receivers.size() == 0) {
            throw new com.onesignal.n4.b("unable to resolve intent: " + intent.toString());
        }
        for (ResolveInfo receiver : receivers) {
            // Each receiver gets its own copy, leaving the caller's intent unchanged; two
            // receivers in one package make that package get the broadcast twice.
            Intent outgoingIntent = new Intent(intent);
            if (receiver != null) {
                outgoingIntent.setPackage(receiver.activityInfo.packageName);
                context.sendBroadcast(outgoingIntent);
            }
        }
    }
}
