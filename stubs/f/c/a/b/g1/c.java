// Stand-in for the media player (ExoPlayer) library: the database provider (the cache keeps no index).
package f.c.a.b.g1;

import android.content.Context;

public class c {
    public c(Context context) {
    }
}
