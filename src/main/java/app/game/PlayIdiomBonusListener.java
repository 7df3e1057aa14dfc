/*
 * Handles a PlayIdiomActivity dialog that has a close text and a watch-video button. Close only
 * dismisses. Watching logs event 101005, plays a reward video from the 101005 configs and, when
 * the ad closes, replaces this dialog with the one from showRetryDialog.
 */
package app.game;

import android.app.Dialog;

import app.ads.AdManager;
import app.ads.OptionDialog;
import com.milanix.devin.PlayIdiomActivity;
import com.milanix.devin.R;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;

public class PlayIdiomBonusListener implements OptionDialog.DialogClickListener
{

    public PlayIdiomBonusListener(PlayIdiomActivity playIdiomActivity) {
        this.activity = playIdiomActivity;
    }

    @Override
    public void onButtonClick(final Dialog dialog, int id) {
        if (id == R.id.text_close) {
            dialog.dismiss();
        }
        if (id == R.id.button_watch_video) {
            MobclickAgent.onEvent(this.activity, "101005");
            AdManager.playRewardVideoWithFallback(this.activity, ConfigManager.getInstance().getAdConfigs("101005"), new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClose() {
                    // If the activity is already finishing when the ad closes, the dialog is left
                    // alone and no retry dialog is shown, since showing a dialog on a finishing
                    // activity can fail. The retry is offered on close whatever onRewardVerify
                    // reported, because that callback is empty.
                    if (!activity.isFinishing()) {
                        dialog.dismiss();
                        PlayIdiomActivity.showRetryDialog(PlayIdiomBonusListener.this.activity);
                    }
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

    public final PlayIdiomActivity activity;
}
