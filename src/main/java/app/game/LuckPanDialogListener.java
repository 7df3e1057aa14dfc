package app.game;

import android.app.Dialog;

import app.ads.OptionDialog;
import com.milanix.devin.LuckPanActivity;
import com.milanix.devin.R;

/**
 * Only the cancel button is handled; any other id leaves the dialog open.
 */
public class LuckPanDialogListener implements OptionDialog.DialogClickListener
{
    public LuckPanDialogListener(LuckPanActivity luckPanActivity) {
        this.activity = luckPanActivity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int id) {
        if (id == R.id.button_cancel) {
            dialog.dismiss();
        }
    }

    public final LuckPanActivity activity;
}
