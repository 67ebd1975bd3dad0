// Stand-in for the media player (ExoPlayer) library: the listener's default behaviour (none).
package f.c.a.b;

public class q0 {
    public static void a(r0.a listener, boolean shuffleModeEnabled) {
    }

    public static void d(r0.a listener, int reason) {
    }

    public static void j(r0.a listener, b1 timeline, int reason) {
    }
}
