/*
 * Immutable pair of an influence ID and a channel; the constructor throws when either is null. a()
 * returns the channel and b() the ID, crosswise to the field letters.
 */
package com.onesignal.m4.b;

import kotlin.jvm.internal.Intrinsics;

public class a {

    private final com.onesignal.k4.c.b b;

    private final String a;

    public a(String influenceId, com.onesignal.k4.c.b channel) {
        Intrinsics.checkNotNullParameter(influenceId, "influenceId");
        Intrinsics.checkNotNullParameter(channel, "channel");
        this.a = influenceId;
        this.b = channel;
    }

    public com.onesignal.k4.c.b a() {
        return b;
    }

    public String b() {
        return a;
    }
}
