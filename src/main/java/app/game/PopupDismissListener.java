/*
 * When a popup closes, restores full opacity on the main window and clears the dim-behind flag,
 * reversing DimWindowRunnable.
 */
package app.game;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.milanix.devin.MainActivity;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MainActivity activity;

    public PopupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Setting the attributes back is what applies the edited alpha.
        activity.getWindow().setAttributes(params);
    }
}
