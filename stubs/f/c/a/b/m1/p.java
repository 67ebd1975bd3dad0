// Stand-in for the media player (ExoPlayer) library: a media source read whole through a data source.
package f.c.a.b.m1;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.f0.g_2;

import java.io.IOException;

public class p {
    private final g_2 factory;
    private final Uri uri;

    p(g_2 factory, Uri uri) {
        this.factory = factory;
        this.uri = uri;
    }

    /** Reads the media through the factory, into its cache. */
    public void load() throws IOException {
        factory.load(uri);
    }

    public static class b {
        private final g_2 factory;

        public b(g_2 factory) {
            this.factory = factory;
        }

        public p a(Uri uri) {
            return new p(factory, uri);
        }
    }
}
