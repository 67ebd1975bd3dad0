package com.mma.speedremoveads;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.garmelix.status_app.R;
import com.garmelix.status_app.activity.SplashActivity;

import animation.TextAnimationListener;
import appstate.ActivityLifecycleTracker;
import appstate.StartOverlayTask;

/**
 * Loading screen of the speed menu: animates its loading texts, tracks the app's activities,
 * starts the floating menu over the current one and hands over to the app's splash screen.
 */
public class LaunchActivity extends Activity {
    public String[] loadingTexts = {"Loading", "Loading.", "Loading..", "Loading..."};

    private void openSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // The range gives ten steps per loading text: 0 to 40 for the four texts, every 3000 ms,
        // repeating.
        ValueAnimator animator = ValueAnimator.ofInt(0, loadingTexts.length * 10);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new TextAnimationListener(this, findViewById(R.id.loading_text)));
        animator.start();
        // The tracker is registered on the application, so it keeps running after this activity
        // finishes.
        getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        Handler handler = new Handler(Looper.getMainLooper());
        // It is posted before the delayed hand-over, so it runs first on the main looper.
        handler.post(new StartOverlayTask(0));
        // Finishing after 1500 ms keeps Back from returning to this screen.
        handler.postDelayed(this::openSplash, 1500);
    }
}
