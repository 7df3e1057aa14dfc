/*
 * Runs when the result dialog closes and sets the activity's staminaText and staminaStatusText to
 * null, so code reading them afterwards must expect null.
 */
package app.game;

import android.content.DialogInterface;

import com.milanix.devin.PlayIdiomActivity;

public class ResultDismissListener implements DialogInterface.OnDismissListener {

    public final PlayIdiomActivity activity;

    public ResultDismissListener(PlayIdiomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.staminaText = null;
        activity.staminaStatusText = null;
    }
}
