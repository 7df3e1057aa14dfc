/*
 * Dismissing the dialog cancels any queued countdownRunnable on dialogHandler and sets
 * countdownSeconds back to 10. As a result the count does not carry over to the next time the
 * countdown is posted.
 */
package app.game;

import android.content.DialogInterface;

import com.milanix.devin.HuashanlunjianActivity;

public class HuashanDismissListener implements DialogInterface.OnDismissListener
{
    public HuashanDismissListener(HuashanlunjianActivity huashanlunjianActivity) {
        this.activity = huashanlunjianActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.dialogHandler.removeCallbacks(this.activity.countdownRunnable);
        this.activity.countdownSeconds = 10;
    }

    public final HuashanlunjianActivity activity;
}
