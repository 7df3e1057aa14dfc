/*
 * Routes the buttons of the result dialog to their effects on stored preferences, the shared
 * GuanqiaStore level data and the running PlayIdiomActivity. Each id is tested in turn against the
 * clicked button.
 */
package app.game;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.milanix.devin.MainActivity;
import com.milanix.devin.PlayIdiomActivity;
import com.milanix.devin.R;

import app.util.PrefsUtil;
import app.ads.GuanqiaStore;
import app.ads.OptionDialog;

/**
 * Handles the level-complete dialog: go home, replay for one stamina point, or reset.
 */
public class ResultClickListener implements OptionDialog.DialogClickListener {

    public final PlayIdiomActivity activity;

    public ResultClickListener(PlayIdiomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == R.id.toHome) {
            dialog.dismiss();
            // The current screen is finished before MainActivity is started, so going home does
            // not leave this level on the back stack.
            activity.finish();
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }

        if (buttonId == R.id.replay) {
            // Stamina defaults to 10 when never stored. With 1 left, replay stores 0, and the next
            // replay shows the stamina dialog instead.
            int currentTili = PrefsUtil.get(activity, "tili", 10);
            if (currentTili > 0) {
                PrefsUtil.put(activity, "tili", currentTili - 1);
                PlayIdiomActivity.launchTimer(activity);
                activity.loadLevel(activity.level);
                activity.emptyView.setVisibility(View.GONE);
                dialog.dismiss();
            } else {
                // The result dialog is not dismissed on this path.
                PlayIdiomActivity.showStaminaDialog(activity);
            }
        }

        if (buttonId == R.id.reset) {
            // This clears every stored preference, not just stamina, and the level list in memory.
            PrefsUtil.clear(activity);
            GuanqiaStore.guanqiaData.data.clear();
            // loaded is set to false together with the emptied list, and the result dialog is not
            // dismissed here.
            GuanqiaStore.loaded = false;
            PlayIdiomActivity.showStaminaDialog(activity);
        }
    }
}
