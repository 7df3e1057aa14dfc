package app.game;

import android.app.Dialog;

import app.ads.OptionDialog;
import com.milanix.devin.LuckPanActivity;

/**
 * A click listener despite its name: every button id dismisses the dialog.
 */
public class LuckPanDismissListener implements OptionDialog.DialogClickListener
{
    public LuckPanDismissListener(LuckPanActivity luckPanActivity) {
        this.activity = luckPanActivity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int id) {
        dialog.dismiss();
    }

    public final LuckPanActivity activity;
}
