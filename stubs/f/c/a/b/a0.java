// Stand-in for the media player (ExoPlayer) library: a playback error.
package f.c.a.b;

public class a0 extends Exception {
    public a0(String message, Throwable cause) {
        super(message, cause);
    }
}
