// Stand-in for the media player (ExoPlayer) library: the player; it keeps state and listeners and reads the media.
package f.c.a.b;

import android.os.Handler;
import android.os.Looper;

import f.c.a.b.m1.p;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a1 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<r0.a> listeners = new CopyOnWriteArrayList<>();
    private Thread loader;
    private int prepared;
    private int state = 1;
    private boolean playWhenReady;
    public int repeatMode;

    public void s(r0.a listener) {
        listeners.add(listener);
    }

    /** Prepares the source: buffering, then ready once it is read, or idle with an error. */
    public void z0(p source) {
        int id = ++prepared;
        if (loader != null) loader.interrupt();
        state = 2;
        stateChanged();
        loader = new Thread(() -> {
            Exception failure = null;
            try {
                source.load();
            } catch (Exception e) {
                failure = e;
            }
            Exception result = failure;
            main.post(() -> {
                if (id == prepared) loaded(result);
            });
        });
        loader.start();
    }

    private void loaded(Exception failure) {
        loader = null;
        // State 3 comes only after the whole source is read, unlike ExoPlayer, which is ready once
        // enough is buffered and can reach 4 when playback ends.
        state = failure == null ? 3 : 1;
        if (failure != null) {
            a0 error = new a0(failure.getMessage(), failure);
            for (r0.a listener : listeners) listener.r(error);
        }
        stateChanged();
    }

    private void stateChanged() {
        boolean playWhenReady = this.playWhenReady;
        int state = this.state;
        main.post(() -> {
            for (r0.a listener : listeners) listener.y(playWhenReady, state);
        });
    }

    public void x(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        stateChanged();
    }

    /**
     * The mode is stored but never applied or reported, unlike ExoPlayer.
     */
    public void F(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int B() {
        return state;
    }

    public void B0() {
        prepared++;
        if (loader != null) loader.interrupt();
        loader = null;
        listeners.clear();
        main.removeCallbacksAndMessages(null);
        state = 1;
    }
}
