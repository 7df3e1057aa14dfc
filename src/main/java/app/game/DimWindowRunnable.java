/*
 * Dims the main activity's window to half opacity and sets the dim-behind flag;
 * PopupDismissListener reverses both changes.
 */
package app.game;

import android.view.WindowManager;

import com.milanix.devin.MainActivity;

public class DimWindowRunnable implements Runnable {
    public final MainActivity activity;

    public DimWindowRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The attributes are edited in place and take effect only once they are set back on the
        // window.
        activity.getWindow().setAttributes(params);
    }
}
