/*
 * Handles the buttons of a dialog that buys another challenge attempt. Exit just closes it, one
 * button spends 100 yuanbao, and another plays a reward video. Both purchase paths add one to the
 * huoyanlasttime counter and close the dialog.
 */
package app.game;

import android.app.Dialog;
import android.widget.Toast;

import app.ads.AdManager;
import app.ads.OptionDialog;
import app.util.PrefsUtil;
import com.milanix.devin.MainActivity;
import com.milanix.devin.R;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;

public class ChallengeRewardDialogListener implements OptionDialog.DialogClickListener {
    public final MainActivity activity;

    public ChallengeRewardDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == R.id.dialog_exit) dialog.dismiss();
        if (buttonId == R.id.retry_yuanbao_tiaozhan) {
            int yuanbao = PrefsUtil.get(activity, "yuanbao", 0);
            // More than 100 is needed: a balance of 100 shows the toast, while a balance of 150
            // drops to 50 and the counter gains one.
            if (yuanbao > 100) {
                PrefsUtil.put(activity, "yuanbao", yuanbao - 100);
                // A missing counter reads as 3, so the first purchase stores 4.
                PrefsUtil.put(activity, "huoyanlasttime", PrefsUtil.get(activity, "huoyanlasttime", 3) + 1);
                dialog.dismiss();
            } else {
                Toast.makeText(activity, "您的元宝不足哦", Toast.LENGTH_SHORT).show();
            }
        }
        if (buttonId == R.id.retry_video_tiaozhan) {
            MobclickAgent.onEvent(activity, "101011");
            AdManager.showRewardVideo("YOUR_CHALLENGE_CODE_ID", "获得挑战机会", 1, activity, new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {}

                @Override
                public void onAdVideoBarClick() {}

                @Override
                public void onAdClose() {
                    // The attempt is granted whenever the ad closes, because the reward-verify
                    // callback is empty and plays no part. The dialog stays open while the video
                    // plays and is closed here.
                    PrefsUtil.put(activity, "huoyanlasttime", PrefsUtil.get(activity, "huoyanlasttime", 3) + 1);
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
