/*
 * Follows the same flow as GuanqiaDialogListener, but for PlayIdiomActivity. OK logs event 100101,
 * plays a reward video from the 101001 configs and, when the ad closes, adds 2 to the stored
 * "tili" count. Cancel only dismisses.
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

public class PlayIdiomDialogListener implements OptionDialog.DialogClickListener
{

    public PlayIdiomDialogListener(PlayIdiomActivity playIdiomActivity) {
        this.activity = playIdiomActivity;
    }
    
    @Override
    public void onButtonClick(final Dialog dialog, int id) {
        if (id == R.id.button_ok) {
            MobclickAgent.onEvent(PlayIdiomDialogListener.this.activity, "100101");
            AdManager.playRewardVideoWithFallback(PlayIdiomDialogListener.this.activity, ConfigManager.getInstance().getAdConfigs("101001"), new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClose() {
                    // A missing value reads as 10, so the first reward writes 12. The add happens
                    // on close without consulting onRewardVerify, which is empty.
                    int currentTili = PrefsUtil.get(PlayIdiomDialogListener.this.activity, "tili", 10);
                    PrefsUtil.put(PlayIdiomDialogListener.this.activity, "tili", currentTili + 2);
                    // The count is written even when the activity is finishing; only the dismiss
                    // is guarded, so a window that is going away is not touched.
                    if (!PlayIdiomDialogListener.this.activity.isFinishing()) {
                        dialog.dismiss();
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
