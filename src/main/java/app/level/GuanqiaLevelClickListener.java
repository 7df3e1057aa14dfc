/*
 * Starts PlayIdiomActivity for one level number when an unlocked cell is tapped. If stored stamina
 * is 0, GuanqiaActivity's stamina dialog is shown instead. A static counter in ActivityRules
 * counts launches across all cells. On its third count the intent goes to a full-screen video ad's
 * close listener instead of being started here.
 */
package app.level;

import android.content.Intent;
import android.view.View;

import com.milanix.devin.GuanqiaActivity;
import com.milanix.devin.PlayIdiomActivity;
import com.umeng.analytics.MobclickAgent;

import app.util.PrefsUtil;
import app.game.FullScreenAdCloseListener;
import app.game.GuanqiaContext;
import app.ads.ActivityRules;
import app.ads.AdManager;

public class GuanqiaLevelClickListener implements View.OnClickListener {
    public final GuanqiaAdapter adapter;
    public final int level;

    public GuanqiaLevelClickListener(GuanqiaAdapter adapter, int level) {
        this.adapter = adapter;
        this.level = level;
    }

    @Override
    public void onClick(View v) {
        GuanqiaAdapter.GuanqiaActionListener listener = adapter.listener;
        if (listener != null) {
            int levelNumber = this.level;

            // The adapter's listener must be a GuanqiaContext; any other implementation makes this
            // cast throw.
            GuanqiaContext context = (GuanqiaContext) listener;

            int stamina = PrefsUtil.get(context.activity, "tili", 10);
            if (stamina == 0) {
                GuanqiaActivity.showTiliDialog(context.activity);
            } else {
                Intent intent = new Intent(context.activity, PlayIdiomActivity.class);
                intent.putExtra("level", levelNumber);

                // on the third level start a full-screen video ad is shown first
                ActivityRules.index++;
                // Only the exact value 3 matches, so counter values of 4 and above start the level
                // directly.
                if (ActivityRules.index == 3) {
                    MobclickAgent.onEvent(context.activity, "101002");
                    AdManager.showFullScreenVideo("YOUR_AD_SLOT_ID", context.activity,
                            new FullScreenAdCloseListener(context, intent));
                } else {
                    context.activity.startActivity(intent);
                }
            }
        }
    }
}
