// Stand-in for the media player (ExoPlayer) library: the player's view; nothing is drawn into it.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import f.c.a.b.a1;

public class PlayerView extends FrameLayout {
    private a1 player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(a1 player) {
        this.player = player;
    }

    /** Hides the controller; this view draws none. */
    public void v() {
    }
}
