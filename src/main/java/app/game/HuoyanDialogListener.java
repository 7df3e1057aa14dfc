/*
 * Both exit buttons close the Huoyan dialog, spend one huoyanlasttime attempt and return the
 * activity to its default stage.
 */
package app.game;

import android.app.Dialog;

import app.ads.OptionDialog;
import app.util.PrefsUtil;
import com.milanix.devin.HuoyanjinjingActivity;
import com.milanix.devin.R;

public class HuoyanDialogListener implements OptionDialog.DialogClickListener {
    public final HuoyanjinjingActivity activity;

    public HuoyanDialogListener(HuoyanjinjingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == R.id.dialog_exit) {
            dialog.dismiss();
            // An unset counter reads as 3, so the first exit stores 2; the btn_exit branch below
            // repeats the same three steps.
            PrefsUtil.put(activity, "huoyanlasttime", PrefsUtil.get(activity, "huoyanlasttime", 3) - 1);
            activity.setStage(activity.defaultStage);
        }
        if (buttonId == R.id.btn_exit) {
            dialog.dismiss();
            PrefsUtil.put(activity, "huoyanlasttime", PrefsUtil.get(activity, "huoyanlasttime", 3) - 1);
            activity.setStage(activity.defaultStage);
        }
    }
}
