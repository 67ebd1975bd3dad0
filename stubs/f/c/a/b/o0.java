// Stand-in for the media player (ExoPlayer) library: playback parameters.
package f.c.a.b;

public class o0 {
}
