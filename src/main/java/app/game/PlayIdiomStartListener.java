/*
 * Reacts only to button_beginning. The dialog is closed first and then the activity's
 * timerRunnable is posted to its handler, so the timer code runs on a later looper pass after the
 * dialog is gone.
 */
package app.game;

import android.app.Dialog;

import app.ads.OptionDialog;
import com.milanix.devin.PlayIdiomActivity;
import com.milanix.devin.R;

public class PlayIdiomStartListener implements OptionDialog.DialogClickListener {

    public PlayIdiomStartListener(PlayIdiomActivity playIdiomActivity) {
        this.activity = playIdiomActivity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int id) {
        if (id == R.id.button_beginning) {
            dialog.dismiss();
            this.activity.handler.post(this.activity.timerRunnable);
        }
    }

    public final PlayIdiomActivity activity;
}
