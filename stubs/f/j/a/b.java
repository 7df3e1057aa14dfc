package f.j.a;

import android.app.Activity;

/**
 * Stand-in for the runtime-permission library: entry point, b.a(activity) gives the options whose
 * source is that activity.
 */
public final class b {
    private b() {
    }

    public static c a(Activity activity) {
        return new c(activity);
    }
}
