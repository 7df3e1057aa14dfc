/*
 * The activity holds the only state touched here, and nothing else about the dialog changes. A
 * repeated dismissal simply writes null again.
 */
package app.game;

import android.content.DialogInterface;

import com.milanix.devin.PlayIdiomActivity;

/**
 * Drops the activity's staminaDialogText reference once the dialog closes.
 */
public class PlayIdiomDismissListener implements DialogInterface.OnDismissListener
{
    public PlayIdiomDismissListener(final PlayIdiomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.staminaDialogText = null;
    }

    public final PlayIdiomActivity activity;
}
