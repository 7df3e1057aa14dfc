/*
 * Main-screen dialog handler: exit closes the dialog, and retry_qiuqiu opens LuckPanActivity and
 * then closes the dialog; other ids do nothing.
 */
package app.game;

import android.app.Dialog;
import android.content.Intent;

import app.ads.OptionDialog;
import com.milanix.devin.LuckPanActivity;
import com.milanix.devin.MainActivity;
import com.milanix.devin.R;

public class MainDialogListener implements OptionDialog.DialogClickListener {
    public final MainActivity activity;

    public MainDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == R.id.dialog_exit) dialog.dismiss();
        if (buttonId == R.id.retry_qiuqiu) {
            // The main activity is not finished here, so it stays under the wheel screen.
            activity.startActivity(new Intent(activity, LuckPanActivity.class));
            dialog.dismiss();
        }
    }
}
