/*
 * Decides what a press on the wheel does, based on the count stored under last_choujiang_time and
 * two activity flags. When extraTaskDone is set, nothing happens. With chances left, it asks the
 * server for a prize through GameApi and hands the answer to LuckPanPrizeCallback; busy blocks
 * repeat requests until that callback clears it. With no chances left, it plays a reward video and
 * stores one more chance only if the reward was verified.
 */
package app.game;

import android.view.View;
import android.widget.Toast;

import app.ads.AdManager;
import com.milanix.devin.LuckPanActivity;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;
import app.util.PrefsUtil;
import app.network.GameApi;

public class LuckPanClickListener implements View.OnClickListener
{

    public LuckPanClickListener(LuckPanActivity luckPanActivity) {
        this.activity = luckPanActivity;
    }

    @Override
    public void onClick(View view) {
        // The default of 1 means a user with nothing stored gets a first draw straight away.
        final int lastTime = PrefsUtil.get(this.activity, "last_choujiang_time", 1);
        if (activity.extraTaskDone) { 
            return;
        }else {
            if (lastTime > 0) {
                if (activity.busy) {
                    return;
                }else {
                    // busy is set before enqueue, so a second tap during the request returns
                    // early. LuckPanPrizeCallback clears it on every response and on failure.
                    activity.busy = true;
                    GameApi api = PrefsUtil.getRetrofit().create(GameApi.class);
                    api.drawPrize(PrefsUtil.getUserId(activity)).enqueue(new LuckPanPrizeCallback(this.activity));
                }
            }else{
                MobclickAgent.onEvent(this.activity, "101030");
            AdManager.playRewardVideoWithFallback(this.activity, ConfigManager.getInstance().getAdConfigs("101030"), new TTRewardVideoAd.RewardAdInteractionListener() {
                // Set by onRewardVerify, which comes before onAdClose once the video has earned it.
                boolean rewarded;
                @Override
                public void onAdClose() {
                    // A video skipped or closed before its reward gives no chance.
                    if (!rewarded) {
                        return;
                    }
                    // lastTime was read at the tap and is 0 or below on this branch, so a stored 0
                    // becomes 1.
                    LuckPanActivity.changeLotteryTimes(LuckPanClickListener.this.activity, lastTime + 1);
                    if (!LuckPanClickListener.this.activity.isFinishing()) {
                        Toast.makeText(LuckPanClickListener.this.activity, "收获一次抽奖机会", Toast.LENGTH_SHORT).show();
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
                    rewarded = rewardVerify;
                }
                @Override
                public void onSkippedVideo() {
                }
            });
            return;
            }
            return;
        }
    }

    public final LuckPanActivity activity;
}
