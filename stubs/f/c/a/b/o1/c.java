// Stand-in for the media player (ExoPlayer) library: the track selector (no tracks here).
package f.c.a.b.o1;

public class c {
}
