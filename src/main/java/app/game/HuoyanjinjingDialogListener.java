/*
 * Handles the buttons of the Huoyanjinjing option dialog. btnYes only closes it. btnBuy takes 100
 * yuanbao from preferences and adds one to the stored huoyanlasttime count. btnVideo hands the
 * dialog to HuoyanjinjingActivity.submitAnswer with 5.
 */
package app.game;

import android.app.Dialog;
import android.widget.Toast;

import com.milanix.devin.HuoyanjinjingActivity;
import com.milanix.devin.R;

import app.util.PrefsUtil;
import app.ads.OptionDialog;

public class HuoyanjinjingDialogListener implements OptionDialog.DialogClickListener {
    public final HuoyanjinjingActivity activity;

    public HuoyanjinjingDialogListener(HuoyanjinjingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == R.id.btnYes) dialog.dismiss();

        if (buttonId == R.id.btnBuy) {
            int tili = PrefsUtil.get(activity, "yuanbao", 0);
            // The balance must be above 100, so a balance of exactly 100 is refused with a toast,
            // and nothing is stored or dismissed.
            if (tili <= 100) {
                Toast.makeText(activity, "您的元宝不足哦", Toast.LENGTH_SHORT).show();
                return;
            }
            PrefsUtil.put(activity, "yuanbao", tili - 100);
            // A missing huoyanlasttime reads as 3, so the first purchase stores 4.
            int now = PrefsUtil.get(activity, "huoyanlasttime", 3);
            now++;
            PrefsUtil.put(activity, "huoyanlasttime", now);
            dialog.dismiss();
        }

        if (buttonId == R.id.btnVideo) {
            HuoyanjinjingActivity.submitAnswer(activity, 5, dialog);
        }
    }
}
