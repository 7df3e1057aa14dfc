/*
 * Reward-video listener for PlayIdiomActivity that acts only on close. It adds 2 to the stored
 * tishicishu count and then calls refreshHintCount on the activity.
 */
package app.game;

import com.milanix.devin.PlayIdiomActivity;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import app.util.PrefsUtil;

public class PlayIdiomRewardCloseListener implements TTRewardVideoAd.RewardAdInteractionListener
{
    public PlayIdiomRewardCloseListener(PlayIdiomActivity playIdiomActivity) {
        this.activity = playIdiomActivity;
    }

    @Override
    public void onAdClose() {
        // A missing value reads as 1, so the first reward stores 3. The write finishes before
        // refreshHintCount runs.
        int hintCount = PrefsUtil.get(this.activity, "tishicishu", 1);
        hintCount += 2;
        PrefsUtil.put(this.activity, "tishicishu", hintCount);
        PlayIdiomActivity.refreshHintCount(this.activity);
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

    public final PlayIdiomActivity activity;
}
