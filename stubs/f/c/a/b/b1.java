// Stand-in for the media player (ExoPlayer) library: a timeline.
package f.c.a.b;

public class b1 {
}
