/*
 * Runs when the hint animation started by HuashanCountdownRunnable finishes and, unless the
 * current question is 20, opens a timeout dialog. It stores the dialog's countdown text and skip
 * button on the activity and posts the countdown runnable on the dialog handler. It also attaches
 * the reward-video button and a dismiss listener that removes that runnable again.
 */
package app.game;

import android.animation.Animator;
import android.widget.TextView;

import app.ads.OptionDialog;
import com.milanix.devin.HuashanlunjianActivity;
import com.milanix.devin.R;
import com.milanix.devin.views.MyTextView;

public class HuashanAnimationEndListener implements Animator.AnimatorListener {
    public final HuashanlunjianActivity activity;

    public HuashanAnimationEndListener(HuashanlunjianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.currentQuestion != 20) {
            activity.timeoutDialog = null;
            activity.timeoutDialog = OptionDialog.showDialog(activity, R.layout.huashan_timeout_dialog_layout);
            // Back presses cannot close the dialog; it ends only through a dismiss call.
            activity.timeoutDialog.setCancelable(false);
            activity.countdownText = activity.timeoutDialog.findViewById(R.id.countdown);
            activity.skipButton = activity.timeoutDialog.findViewById(R.id.skip_btn);
            ((MyTextView) activity.timeoutDialog.findViewById(R.id.game_complete_text)).setText("你击败了" + (activity.currentQuestion - 1) + "名对手");
            activity.initCountdown();
            activity.skipButton.setOnClickListener(new HuashanRetryListener(activity));
            activity.dialogHandler.post(activity.countdownRunnable);
            activity.timeoutDialog.setClickListeners(new HuashanRewardDialogListener(activity), R.id.open_clip_video);
            activity.timeoutDialog.setOnDismissListener(new HuashanTimeoutDismissListener(activity));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
