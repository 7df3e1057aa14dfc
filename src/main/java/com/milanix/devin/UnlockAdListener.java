/*
 * Grants a game-mode unlock after a rewarded video. When the ad closes, onAdClose sets the flag
 * for the listener's lockType and dismisses the unlock dialog, whose dismiss listener then
 * refreshes the lock icons. Every other callback is empty, so closing the ad is the only trigger.
 */
package com.milanix.devin;

import android.app.Dialog;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.util.PrefsUtil;

public class UnlockAdListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final UnlockDialogListener dialogListener;
    public final Dialog dialog;

    public UnlockAdListener(UnlockDialogListener dialogListener, Dialog dialog) {
        this.dialogListener = dialogListener;
        this.dialog = dialog;
    }

    /**
     * Runs on close whether or not onRewardVerify fired, since that callback does nothing.
     */
    @Override
    public void onAdClose() {
        // 从 dialogListener 中获取 lockType 来执行正确的解锁逻辑
        if (dialogListener.lockType == 1) {
            PrefsUtil.put(dialogListener.activity, "isunlock_huashan", true);
        } else if (dialogListener.lockType == 2) {
            PrefsUtil.put(dialogListener.activity, "isunlock_huoyan", true);
        }
        dialog.dismiss();
    }
    @Override public void onAdShow() {}

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override public void onVideoError() {}
    @Override public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {}
    @Override public void onSkippedVideo() {}
}
