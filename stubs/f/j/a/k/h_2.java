package f.j.a.k;

import android.app.Activity;

/**
 * Stand-in for the runtime-permission library: builds a request for the given permissions.
 */
public class h_2 {
    private final Activity source;

    public h_2(Activity source) {
        this.source = source;
    }

    public g_2 a(String... permissions) {
        return new a(source, permissions);
    }
}
