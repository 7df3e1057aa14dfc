/*
 * When the dialog is dismissed, resets the count to 40 and picks stage 1 if huashanlasttime
 * attempts remain, otherwise stage 3; an unset value reads as 3, which gives stage 1.
 */
package app.game;

import android.content.DialogInterface;

import app.util.PrefsUtil;
import com.milanix.devin.HuashanlunjianActivity;

public class HuashanTimeDismissListener implements DialogInterface.OnDismissListener {
    public final HuashanlunjianActivity activity;

    public HuashanTimeDismissListener(HuashanlunjianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.remainingCount = 40;
        activity.state = PrefsUtil.get(activity, "huashanlasttime", 3) > 0 ? 1 : 3;
        activity.setStage(activity.state);
    }
}
