package f.j.a.k;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the runtime-permission library: a request for some permissions. start() runs the
 * granted action c when every permission is already held; otherwise it asks Android for them
 * (the answer goes to the activity's onRequestPermissionsResult, and c is not run).
 */
public class a implements g_2 {
    private static final int REQUEST_CODE = 0x5e1;

    public f.j.a.a<List<String>> c;
    private final Activity source;
    private final String[] permissions;

    public a(Activity source, String... permissions) {
        this.source = source;
        this.permissions = permissions;
    }

    @Override
    public void start() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(source, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(source, permissions, REQUEST_CODE);
                return;
            }
        }
        if (c != null) {
            c.a(Arrays.asList(permissions));
        }
    }
}
