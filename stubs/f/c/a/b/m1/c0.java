// Stand-in for the media player (ExoPlayer) library: track groups.
package f.c.a.b.m1;

public class c0 {
}
