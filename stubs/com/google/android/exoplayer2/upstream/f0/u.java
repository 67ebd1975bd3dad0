// Stand-in for the media player (ExoPlayer) library: the cache, real files measured on disk.
package com.google.android.exoplayer2.upstream.f0;

import java.io.File;

import f.c.a.b.g1.c;

public class u {
    static final String SUFFIX = ".exo";
    private final File dir;
    private final t evictor;

    public u(File dir, t evictor, c databaseProvider) {
        this.dir = dir;
        this.evictor = evictor;
        dir.mkdirs();
    }

    /** The bytes the cache holds. */
    public long f() {
        long total = 0;
        for (File file : files()) total += file.length();
        return total;
    }

    File[] files() {
        File[] files = dir.listFiles((d, name) -> name.endsWith(SUFFIX));
        return files == null ? new File[0] : files;
    }

    File file(String key) {
        dir.mkdirs();
        return new File(dir, key);
    }

    synchronized void add(File part, File file) {
        part.renameTo(file);
        evictor.evict(this);
    }
}
