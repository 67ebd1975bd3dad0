// Stand-in for the media player (ExoPlayer) library: track selections.
package f.c.a.b.o1;

public class h_2 {
}
