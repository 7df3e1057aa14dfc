/*
 * Closes the wheel's dialog whatever button is clicked; the activity passed in is only stored and
 * is not used by the click.
 */
package app.game;

import android.app.Dialog;

import app.ads.OptionDialog;
import com.milanix.devin.LuckPanActivity;

/**
 * Every button id dismisses the dialog.
 */
public class LuckPanCloseListener implements OptionDialog.DialogClickListener
{
    public LuckPanCloseListener(LuckPanActivity luckPanActivity) {
        this.activity = luckPanActivity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int id) {
        dialog.dismiss();
    }

    public final LuckPanActivity activity;
}
