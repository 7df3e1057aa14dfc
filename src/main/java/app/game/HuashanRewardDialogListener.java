/*
 * Handles the reward-video button on the Huashan timeout dialog. It plays a video picked by
 * playRewardVideoWithFallback from the configs stored for key 101009. When the video closes, it
 * refills the timers and grants one extra huashanlasttime attempt.
 */
package app.game;

import android.app.Dialog;

import app.ads.AdManager;
import app.ads.OptionDialog;
import app.util.PrefsUtil;
import com.milanix.devin.HuashanlunjianActivity;
import com.milanix.devin.R;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;

public class HuashanRewardDialogListener implements OptionDialog.DialogClickListener {
    public final HuashanlunjianActivity activity;

    public HuashanRewardDialogListener(HuashanlunjianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == R.id.open_clip_video) {
            MobclickAgent.onEvent(activity, "101009");
            // Ad settings come from ConfigManager under the same key as the analytics event logged
            // above.
            AdManager.playRewardVideoWithFallback(activity, ConfigManager.getInstance().getAdConfigs("101009"), new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {}

                @Override
                public void onAdVideoBarClick() {}

                @Override
                public void onAdClose() {
                    // These values are reset before the dismiss, which fires
                    // HuashanTimeoutDismissListener and sends the activity back to stage 1.
                    activity.countdownSeconds = 10;
                    activity.remainingCount = 40;
                    // A missing value reads as 3, so the first reward stores 4.
                    PrefsUtil.put(activity, "huashanlasttime", PrefsUtil.get(activity, "huashanlasttime", 3) + 1);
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
