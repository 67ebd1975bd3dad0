// Stand-in for the consent SDK's entry point.
package f.c.a.f;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f_2 {
    public interface b {
        void b(f.c.a.f.b form);
    }

    public interface a {
        void a(e_2 formError);
    }

    public static c a(Context context) {
        return new c();
    }

    public static void b(Context context, b onLoaded, a onFailed) {
        Handler main = new Handler(Looper.getMainLooper());
        if (c.formAvailable) {
            main.post(() -> onLoaded.b(new f.c.a.f.b()));
        } else {
            main.post(() -> onFailed.a(new e_2()));
        }
    }

    // Test-facing: sets the consent status (1 not required, 2 required, 3 obtained) and whether a form is available.
    public static void c(int status, boolean formAvailable) {
        c.status = status;
        c.formAvailable = formAvailable;
    }
}
