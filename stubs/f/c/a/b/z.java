// Stand-in for the media player (ExoPlayer) library: the renderers factory; nothing is rendered here.
package f.c.a.b;

import android.content.Context;

public class z {
    public z(Context context) {
    }
}
