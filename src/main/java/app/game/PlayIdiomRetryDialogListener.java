/*
 * Lets the retry dialog resume play; only btnRetry is acted on, and any other button leaves the
 * dialog open.
 */
package app.game;

import android.app.Dialog;

import com.milanix.devin.PlayIdiomActivity;
import com.milanix.devin.R;

import app.ads.OptionDialog;

public class PlayIdiomRetryDialogListener implements OptionDialog.DialogClickListener {
    public final PlayIdiomActivity activity;

    public PlayIdiomRetryDialogListener(PlayIdiomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == R.id.btnRetry) {
            dialog.dismiss();
            // Posting timerRunnable to the activity's handler runs the timer again on that
            // handler's thread, after the dialog is gone.
            activity.handler.post(activity.timerRunnable);
        }
    }
}
