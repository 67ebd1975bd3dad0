// Stand-in for the media player (ExoPlayer) library: builds players.
package f.c.a.b;

import android.content.Context;

import f.c.a.b.o1.c;

public class b0 {
    public static a1 a(Context context, z renderersFactory, c trackSelector) {
        // Ignores both factories, unlike ExoPlayer, which builds its renderers and track selection
        // from them.
        return new a1();
    }
}
