/*
 * Answers a button_kilo press in a HuashanlunjianActivity dialog. It logs event 101008 and plays a
 * reward video from the configs under the same key. When the ad closes, the dialog is dismissed
 * and the activity's timerRunnable is posted to its handler, so the timer code is queued only
 * after the video. Every other button id is ignored here.
 */
package app.game;

import android.app.Dialog;

import app.ads.AdManager;
import app.ads.OptionDialog;
import com.milanix.devin.HuashanlunjianActivity;
import com.milanix.devin.R;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;

public class HuashanRewardListener implements OptionDialog.DialogClickListener
{
   public HuashanRewardListener(HuashanlunjianActivity huashanlunjianActivity) {
        this.activity = huashanlunjianActivity;
    }

    @Override
    public void onButtonClick(final Dialog dialog, int id) {
        if (id == R.id.button_kilo) {
            MobclickAgent.onEvent(this.activity, "101008");
            AdManager.playRewardVideoWithFallback(this.activity, ConfigManager.getInstance().getAdConfigs("101008"), new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClose() {
                    // Dismiss comes first, and the posted runnable runs on a later pass of the
                    // handler's looper, after the dialog is gone.
                    dialog.dismiss();
                    activity.handler.post(activity.timerRunnable);
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdVideoBarClick() {
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError() {
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                }

                @Override
                public void onSkippedVideo() {
                }
            });

        }
    }

    public final HuashanlunjianActivity activity;
}
