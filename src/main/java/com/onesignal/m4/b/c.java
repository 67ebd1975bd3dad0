/*
 * Interface of nine methods over influences, influence lists and outcome ID sets; all behavior is
 * left to implementations, bound only by these signatures.
 */
package com.onesignal.m4.b;

import com.onesignal.a3;

import java.util.List;
import java.util.Set;

public interface c {

    List<com.onesignal.k4.c.a> a(String channel, List<com.onesignal.k4.c.a> influences);

    List<b> b();

    void c(Set<String> outcomeIds);

    void d(String notificationId, int appId, b influence, a3 event);

    void e(b influence);

    void f(String channel, String influenceId);

    Set<String> g();

    void h(b influence);

    void i(b influence);
}
