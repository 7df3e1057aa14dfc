/*
 * Adds one to the same last_choujiang_time count that LuckPanClickListener and
 * LuckPanPrizeCallback use. This happens after a reward video from the 101602 configs closes, and
 * the video is preceded by analytics event 101602. On close, this dialog is replaced by the one
 * from showConfirmDialog. button_cancel only dismisses.
 */
package app.game;

import android.app.Dialog;

import app.ads.AdManager;
import app.ads.OptionDialog;
import com.milanix.devin.PlayIdiomActivity;
import com.milanix.devin.R;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;
import app.util.PrefsUtil;

public class PlayIdiomTimesListener implements OptionDialog.DialogClickListener
{
    public PlayIdiomTimesListener(PlayIdiomActivity playIdiomActivity) {
        this.activity = playIdiomActivity;
    }

    @Override
    public void onButtonClick(final Dialog dialog, int id) {
        if (id == R.id.button_more_times) {
            MobclickAgent.onEvent(this.activity,"101602");
            AdManager.playRewardVideoWithFallback(this.activity, ConfigManager.getInstance().getAdConfigs("101602"), new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClose() {
                    // With nothing stored this writes 1; a stored 2 becomes 3.
                    int lastTime = PrefsUtil.get(PlayIdiomTimesListener.this.activity, "last_choujiang_time", 0);
                    lastTime++;
                    PrefsUtil.put(PlayIdiomTimesListener.this.activity, "last_choujiang_time", lastTime);
                    // The count is saved even if the activity is finishing, but the dialog swap is
                    // skipped then, so no dialog is shown on an activity that is closing.
                    if (!PlayIdiomTimesListener.this.activity.isFinishing()) {
                        dialog.dismiss();
                        PlayIdiomActivity.showConfirmDialog(PlayIdiomTimesListener.this.activity);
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
        if (id == R.id.button_cancel) {
            dialog.dismiss();
        }
    }

    public final PlayIdiomActivity activity;
}
