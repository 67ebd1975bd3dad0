// Stand-in for the media player (ExoPlayer) library: the least recently used cache evictor.
package com.google.android.exoplayer2.upstream.f0;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class t {
    private final long maxBytes;

    public t(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    void evict(u cache) {
        File[] files = cache.files();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File file : files) total += file.length();
        for (int i = 0; total > maxBytes && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
