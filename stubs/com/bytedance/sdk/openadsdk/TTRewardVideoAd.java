package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Pangle (TT) ad SDK: a loaded reward video. Showing it "plays" it once and
 * answers on the main looper: onAdShow, onVideoComplete, onRewardVerify(true, amount, name),
 * onAdClose. A second show is ignored.
 */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown || listener == null) {
            Log.w(TTAdSdk.TAG, "reward video not shown: " + (shown ? "already shown" : "no listener"));
            return;
        }
        shown = true;
        final RewardAdInteractionListener l = listener;
        Log.i(TTAdSdk.TAG, "reward video plays: " + slot.codeId + " reward " + slot.rewardAmount + " " + slot.rewardName);
        main.post(l::onAdShow);
        main.post(l::onVideoComplete);
        main.post(() -> l.onRewardVerify(true, slot.rewardAmount, slot.rewardName));
        main.post(l::onAdClose);
    }
}
