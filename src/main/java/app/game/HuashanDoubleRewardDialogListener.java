/*
 * Handles the end-of-round reward dialog. Exit and cancel both grant the normal reward and close
 * the dialog. The retry_tiaozhan button logs an event and plays a reward video, and closing that
 * video grants the doubled reward instead.
 */
package app.game;

import android.app.Dialog;
import android.widget.Toast;

import app.ads.AdManager;
import app.ads.OptionDialog;
import com.milanix.devin.HuashanlunjianActivity;
import com.milanix.devin.R;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;

public class HuashanDoubleRewardDialogListener implements OptionDialog.DialogClickListener {
    public final HuashanlunjianActivity activity;

    public HuashanDoubleRewardDialogListener(HuashanlunjianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == R.id.dialog_exit) {
            // The false flag gives the single reward; true is passed only after the video,
            // together with the double-reward toast.
            HuashanlunjianActivity.applyReward(activity, false);
            dialog.dismiss();
        }
        if (buttonId == R.id.dialog_cancel) {
            HuashanlunjianActivity.applyReward(activity, false);
            dialog.dismiss();
        }
        if (buttonId == R.id.retry_tiaozhan) {
            MobclickAgent.onEvent(activity, "101010");
            AdManager.showRewardVideo("YOUR_DOUBLE_REWARD_CODE_ID", "翻倍奖励", 1, activity, new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {}

                @Override
                public void onAdVideoBarClick() {}

                @Override
                public void onAdClose() {
                    // The reward is paid on any close, because the empty reward-verify callback
                    // plays no part. The dialog stays open while the video runs and is closed
                    // here.
                    HuashanlunjianActivity.applyReward(activity, true);
                    Toast.makeText(activity, "恭喜您！获得双倍奖励!", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }

                @Override
                public void onVideoComplete() {}

                @Override
                public void onVideoError() {}

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {}

                @Override
                public void onSkippedVideo() {}
            });
        }
    }
}
