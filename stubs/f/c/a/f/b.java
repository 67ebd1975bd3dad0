// Stand-in for the consent SDK's form: a plain dialog whose dismissal counts as consent.
package f.c.a.f;

import android.app.Activity;
import android.app.AlertDialog;

public class b {
    public interface a {
        void a(e_2 formError);
    }

    public void a(Activity activity, a onDismissed) {
        new AlertDialog.Builder(activity)
                .setMessage("This app asks for your consent to use data for ads.")
                .setPositiveButton("Consent", null)
                .setOnDismissListener(dialog -> {
                    c.status = 3;
                    onDismissed.a(null);
                })
                .show();
    }
}
