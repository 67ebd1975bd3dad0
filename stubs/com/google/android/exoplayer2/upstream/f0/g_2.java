// Stand-in for the media player (ExoPlayer) library: a data source reading through the cache.
package com.google.android.exoplayer2.upstream.f0;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.s;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.UUID;

public class g_2 {
    private final u cache;
    private final s upstream;

    public g_2(u cache, s upstream) {
        this.cache = cache;
        this.upstream = upstream;
    }

    public void load(Uri uri) throws IOException {
        File file = cache.file(UUID.nameUUIDFromBytes(uri.toString().getBytes()) + u.SUFFIX);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return;
        }
        File part = new File(file.getPath() + ".part");
        try (InputStream in = upstream.open(uri); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (Thread.interrupted()) throw new InterruptedIOException();
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            part.delete();
            throw e;
        }
        cache.add(part, file);
    }
}
