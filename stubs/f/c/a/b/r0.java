// Stand-in for the media player (ExoPlayer) library: the player.
package f.c.a.b;

import f.c.a.b.m1.c0;
import f.c.a.b.o1.h_2;

public interface r0 {
    /** Hears the player's events. */
    interface a {
        default void P(boolean shuffleModeEnabled) {}
        default void d(int reason) {}
        default void r(a0 error) {}
        default void B(b1 timeline, Object manifest, int reason) {}
        default void c(o0 parameters) {}
        default void f(boolean isLoading) {}
        default void I0(int reason) {}
        default void J(c0 trackGroups, h_2 trackSelections) {}
        default void q(int reason) {}
        default void t() {}
        default void v(b1 timeline, int reason) {}
        default void w(boolean isPlaying) {}
        default void y(boolean playWhenReady, int playbackState) {}
    }
}
