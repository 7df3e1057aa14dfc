/*
 * Idiom-screen confirm dialog handler: exit and du_ad_confirm just dismiss, while confirm-exit
 * dismisses, opens LuckPanActivity and finishes the idiom screen.
 */
package app.game;

import android.app.Dialog;
import android.content.Intent;

import app.ads.OptionDialog;
import com.milanix.devin.LuckPanActivity;
import com.milanix.devin.PlayIdiomActivity;
import com.milanix.devin.R;

public class PlayIdiomConfirmDialogListener implements OptionDialog.DialogClickListener {
    public final PlayIdiomActivity activity;

    public PlayIdiomConfirmDialogListener(PlayIdiomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == R.id.dialog_exit) dialog.dismiss();
        if (buttonId == R.id.dialog_confirm_exit) {
            dialog.dismiss();
            activity.startActivity(new Intent(activity, LuckPanActivity.class));
            // Finishing removes the idiom screen, so Back from the wheel does not return to it.
            activity.finish();
        }
        if (buttonId == R.id.du_ad_confirm) dialog.dismiss();
    }
}
