// Stand-in for Play's app-update manager: nothing is on offer unless a test offers it.
package f.c.a.e.a.a;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallState;

import f.c.a.e.a.e.e;

import java.util.ArrayList;
import java.util.List;

public class b {
    private static int availability = 1;
    private static int allowedType = -1;
    private final List<com.google.android.play.core.install.b> listeners = new ArrayList<>();
    // Test-facing: request code of the last started update flow, -1 while none was started.
    public static int f = -1;
    // Test-facing: true once completing the update was asked.
    public static boolean g;

    private final String packageName;

    b(String packageName) {
        this.packageName = packageName;
    }

    // Test-facing: offers an update with this availability (2 available) and allowed type (-1 none).
    public static void e(int availability, int allowedType) {
        b.availability = availability;
        b.allowedType = allowedType;
    }

    // Test-facing: pushes an install status (11 downloaded) to the listeners registered with this manager.
    public void h(int status) {
        for (com.google.android.play.core.install.b listener : new ArrayList<>(listeners)) {
            listener.a(new InstallState(status));
        }
    }

    public void a() {
        g = true;
    }

    public e<a> b() {
        return new e<>(new a(packageName, availability, allowedType));
    }

    public void c(com.google.android.play.core.install.b listener) {
        listeners.add(listener);
    }

    public void d(a info, int type, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // Only records the code, unlike Play, which shows the update flow and returns its result
        // to the activity.
        f = requestCode;
    }

    public void e(com.google.android.play.core.install.b listener) {
        listeners.remove(listener);
    }
}
