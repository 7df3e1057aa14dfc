/*
 * Drives the prize dialog's buttons toward one outcome: the wheel spins to prizeIndex. Later and
 * the close icon dismiss the dialog and spin at once. The store button first logs event 101080 and
 * plays a reward video from the 101080 configs. The dialog closes when the video completes and the
 * spin starts when the ad closes, while a video error calls checkActivity instead.
 */
package app.game;

import android.app.Dialog;

import app.ads.AdManager;
import app.ads.OptionDialog;
import com.milanix.devin.LuckPanActivity;
import com.milanix.devin.R;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;

public class LuckPanPrizeListener implements OptionDialog.DialogClickListener
{
    public LuckPanPrizeListener(LuckPanActivity luckPanActivity, int prizeIndex)
    {
        this.activity = luckPanActivity;
        this.prizeIndex = prizeIndex;
    }

    @Override
    public void onButtonClick(Dialog dialog, int id)
    {
        if (id == R.id.button_store)
        {
            MobclickAgent.onEvent(this.activity, "101080");
            AdManager.playRewardVideoWithFallback(this.activity, ConfigManager.getInstance().getAdConfigs("101080"), new TTRewardVideoAd.RewardAdInteractionListener()
            {
                @Override
                public void onAdShow() {}
                @Override
                public void onAdVideoBarClick() {}
                @Override
                public void onAdClose()
                {
                    LuckPanPrizeListener.this.activity.luckPan.startSpin(LuckPanPrizeListener.this.prizeIndex);
                }
                @Override
                public void onVideoComplete()
                {
                    // Dismissal is tied to completion rather than to close, so after a full view
                    // the dialog is already gone when onAdClose starts the spin.
                    dialog.dismiss();
                }
                @Override
                public void onVideoError()
                {
                    LuckPanActivity.checkActivity(LuckPanPrizeListener.this.activity);
                }
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {}
                @Override
                public void onSkippedVideo() {}
            });
        }
        if (id == R.id.button_later || id == R.id.image_close)
        {
            dialog.dismiss();
            this.activity.luckPan.startSpin(this.prizeIndex);
        }
    }

    public final LuckPanActivity activity;
    public final int prizeIndex;
}
