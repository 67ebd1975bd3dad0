// Stand-in for the speed-menu library's control view: the one shown is kept in instance.
package com.joke.speedmenu.widget.SpeedMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SpeedMenuControlLayout extends FrameLayout {
    public static SpeedMenuControlLayout instance;

    public SpeedMenuControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        instance = this;
    }
}
