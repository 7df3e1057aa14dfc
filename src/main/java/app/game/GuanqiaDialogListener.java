/*
 * Handles the two buttons of an OptionDialog shown over GuanqiaActivity. OK logs an analytics
 * event and then plays a reward video picked from the ad configs under key 101001. Only when that
 * ad closes does the stored "tili" count grow and the dialog close. Cancel only dismisses.
 */
package app.game;

import android.app.Dialog;

import app.ads.AdManager;
import app.ads.OptionDialog;
import com.milanix.devin.GuanqiaActivity;
import com.milanix.devin.R;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;
import app.util.PrefsUtil;

public class GuanqiaDialogListener implements OptionDialog.DialogClickListener
{
	public GuanqiaDialogListener(final GuanqiaActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onButtonClick(final Dialog dialog, final int id) {
        if (id == R.id.button_ok) {
            MobclickAgent.onEvent(GuanqiaDialogListener.this.activity, "100101");
            // The dialog stays open while the video plays, because it is dismissed from onAdClose
            // rather than here.
            AdManager.playRewardVideoWithFallback(GuanqiaDialogListener.this.activity, ConfigManager.getInstance().getAdConfigs("101001"), new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdVideoBarClick() {
                }

                @Override
                public void onAdClose() {
                    // A missing value reads as 10, so the first reward writes 12. The grant
                    // happens on close and does not depend on onRewardVerify, which is empty.
                    final Integer number = PrefsUtil.get(GuanqiaDialogListener.this.activity, "tili", 10);
                    PrefsUtil.put(GuanqiaDialogListener.this.activity, "tili", number + 2);
                    dialog.dismiss();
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
    
    public final GuanqiaActivity activity;
}
