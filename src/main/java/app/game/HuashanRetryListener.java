package app.game;

import android.view.View;

import com.milanix.devin.HuashanlunjianActivity;

/**
 * Retry from the timeout dialog: restarts the match at stage 1.
 */
public class HuashanRetryListener implements View.OnClickListener {
    public final HuashanlunjianActivity activity;

    public HuashanRetryListener(HuashanlunjianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.state = 1;
        activity.setStage(activity.state);
        // Dismissing also fires HuashanTimeoutDismissListener, which stops the countdown and
        // applies stage 1 again.
        activity.timeoutDialog.dismiss();
    }
}
