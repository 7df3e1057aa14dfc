/*
 * Closing the timeout dialog stops its countdown runnable, restores the 10-second countdown and
 * returns the activity to stage 1; this runs for the skip button, the reward video and any other
 * dismissal.
 */
package app.game;

import android.content.DialogInterface;

import com.milanix.devin.HuashanlunjianActivity;

public class HuashanTimeoutDismissListener implements DialogInterface.OnDismissListener {
    public final HuashanlunjianActivity activity;

    public HuashanTimeoutDismissListener(HuashanlunjianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.dialogHandler.removeCallbacks(activity.countdownRunnable);
        activity.countdownSeconds = 10;
        activity.state = 1;
        activity.setStage(activity.state);
    }
}
