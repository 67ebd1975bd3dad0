package com.garmelix.status_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.garmelix.status_app.R;

/**
 * The app's own start screen: shows the logo for a moment, then opens the home screen.
 */
public class SplashActivity extends AppCompatActivity {

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here means Back from the home screen does not return to the splash.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Posting on the main looper runs openMain on the UI thread after 1000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(this::openMain, 1000);
    }
}
