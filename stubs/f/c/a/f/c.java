// Stand-in for the consent SDK's consent information.
package f.c.a.f;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class c {
    // 1 not required, 2 required, 3 obtained.
    static int status = 1;
    static boolean formAvailable;

    public interface b {
        void a();
    }

    public interface a {
        void a(e_2 formError);
    }

    public void a(Activity activity, d_2 params, b onUpdated, a onFailed) {
        // Always succeeds and ignores the parameters; UMP may call onFailed.
        new Handler(Looper.getMainLooper()).post(onUpdated::a);
    }

    public int b() {
        return status;
    }

    public boolean c() {
        return formAvailable;
    }
}
