// Stand-in for the speed-menu library's speed panel: keeps the chosen speed and whether it is on;
// applySpeed records the speed in effect instead of changing the game clock.
package com.joke.speedmenu.widget.SpeedMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SpeedMenuLayout extends LinearLayout {
    public int speedValue = 1;
    public boolean speedEnabled = false;
    public int appliedSpeed = 1;

    public SpeedMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applySpeed() {
        appliedSpeed = speedEnabled ? speedValue : 1;
    }
}
