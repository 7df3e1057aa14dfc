/*
 * Dialog handler for the Huashan screen: the exit and btn_exit buttons both just dismiss the
 * dialog, and any other id is ignored.
 */
package app.game;

import android.app.Dialog;

import app.ads.OptionDialog;
import com.milanix.devin.HuashanlunjianActivity;
import com.milanix.devin.R;

public class HuashanDialogListener implements OptionDialog.DialogClickListener {
    public final HuashanlunjianActivity activity;

    public HuashanDialogListener(HuashanlunjianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == R.id.dialog_exit) dialog.dismiss();
        if (buttonId == R.id.btn_exit) dialog.dismiss();
    }
}
