// Stand-in for Play core's task: succeeds with its result, or fails when it has none.
package f.c.a.e.a.e;

import android.os.Handler;
import android.os.Looper;

public class e<T> {
    private final T result;

    public e(T result) {
        this.result = result;
    }

    public e<T> c(c<T> onSuccess) {
        if (result != null) {
            new Handler(Looper.getMainLooper()).post(() -> onSuccess.a(result));
        }
        return this;
    }
}
