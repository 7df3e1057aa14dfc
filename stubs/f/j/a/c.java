package f.j.a;

import android.app.Activity;

/**
 * Stand-in for the runtime-permission library: the options of one request chain; field a is the
 * source activity.
 */
public class c {
    public final Activity a;

    public c(Activity activity) {
        this.a = activity;
    }
}
