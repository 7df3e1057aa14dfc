/*
 * Offers two ways to raise the stored tili count from one dialog. button_receive adds 4 at once
 * and shows a toast. button_receive_more closes the dialog, logs event 101007 and requests a
 * reward video directly through AdManager.showRewardVideo rather than the fallback path most
 * listeners here use. When that ad closes, 8 is added.
 */
package app.game;

import android.app.Dialog;
import android.widget.Toast;

import app.ads.AdManager;
import app.ads.OptionDialog;
import com.milanix.devin.PlayIdiomActivity;
import com.milanix.devin.R;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;
import app.util.PrefsUtil;

public class PlayIdiomTiliListener implements OptionDialog.DialogClickListener
{
    public PlayIdiomTiliListener(PlayIdiomActivity playIdiomActivity) {
        this.activity = playIdiomActivity;
    }

    @Override
    public void onButtonClick(final Dialog dialog, int id) {
        if (id == R.id.button_receive) {
            dialog.dismiss();
            // Reads default to 10, so with nothing stored receive writes 14 and the video path
            // writes 18.
            int newValue = PrefsUtil.get(PlayIdiomTiliListener.this.activity, "tili", 10);
            newValue += 4;
            PrefsUtil.put(PlayIdiomTiliListener.this.activity, "tili", newValue);
            Toast.makeText(PlayIdiomTiliListener.this.activity, "恭喜获得4个体力值", Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.button_receive_more) {
            dialog.dismiss();
            MobclickAgent.onEvent(this.activity, "101007");
            AdManager.showRewardVideo("YOUR_REWARD_AD_CODE_ID", "", 1, this.activity, new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdVideoBarClick() {
                }

                @Override
                public void onAdClose() {
                    // The value is read again on close rather than kept from the tap, so any
                    // change made during the video is kept before the 8 is added.
                    int newValue = PrefsUtil.get(PlayIdiomTiliListener.this.activity, "tili", 10);
                    newValue += 8;
                    PrefsUtil.put(PlayIdiomTiliListener.this.activity, "tili", newValue);
                    // Only the toast is guarded by isFinishing; the grant is written in either
                    // case.
                    if (!PlayIdiomTiliListener.this.activity.isFinishing()) {
                        Toast.makeText(PlayIdiomTiliListener.this.activity, "恭喜获得8个体力值!", Toast.LENGTH_SHORT).show();
                    }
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
