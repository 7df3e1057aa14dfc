/*
 * Routes the Huoyan action dialog's buttons. The video button passes choice 2 and the dialog
 * itself to applyChoice and does not dismiss the dialog here. The exit button resets the input and
 * then dismisses.
 */
package app.game;

import android.app.Dialog;

import app.ads.OptionDialog;
import com.milanix.devin.HuoyanjinjingActivity;
import com.milanix.devin.R;

public class HuoyanActionDialogListener implements OptionDialog.DialogClickListener {
    public final HuoyanjinjingActivity activity;

    public HuoyanActionDialogListener(HuoyanjinjingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == R.id.open_clip_video) {
            HuoyanjinjingActivity.applyChoice(activity, 2, dialog);
        }
        if (buttonId == R.id.dialog_exit) {
            HuoyanjinjingActivity.resetInput(activity);
            dialog.dismiss();
        }
    }
}
