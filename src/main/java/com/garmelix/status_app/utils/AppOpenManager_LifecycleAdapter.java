/*
 * Relays lifecycle events to an AppOpenManager: only ON_START is handled, and it calls onStart,
 * subject to approval by a logger when one is passed.
 */
package com.garmelix.status_app.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Forwards ON_START lifecycle events to {@link AppOpenManager#onStart()}.
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  final AppOpenManager appOpenManager;

  AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    this.appOpenManager= appOpenManager;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean hasNewCalls,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // A pass with hasNewCalls set returns without calling anything, so onStart runs only on a pass
    // where it is false.
    if (hasNewCalls) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        appOpenManager.onStart();
      }
    }
  }
}
