// Stand-in for Play's install-state listener.
package com.google.android.play.core.install;

public interface b {
    void a(InstallState state);
}
