// Stand-in for Play's app-update manager factory.
package f.c.a.e.a.a;

import android.content.Context;

public class c {
    public static b a(Context context) {
        return new b(context.getPackageName());
    }
}
