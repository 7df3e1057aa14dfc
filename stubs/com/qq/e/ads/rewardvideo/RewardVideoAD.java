package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT (Tencent) ad SDK: a reward video for one placement id. Answers on the main
 * looper. loadAD: onADLoad, onVideoCached; showAD: onADShow, onADExpose, onVideoComplete, onReward,
 * onADClose (once; hasShown() is then true). While skip is set, the video is closed early:
 * onADShow, onADExpose, onADClose.
 * Failure rule: a placement id that is null, empty or not all digits (GDT placement ids are
 * numbers) answers onError(AdError(...)) to loadAD, so the app can fall back to
 * another ad company.
 */
public class RewardVideoAD {
    /** Set only by a test: the user closes each video before its reward. */
    public static boolean skip;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (posId == null || !posId.matches("[0-9]+")) {
            Log.w("GDT", "reward video load failed, bad placement id: " + posId);
            main.post(() -> listener.onError(new AdError("invalid placement id: " + posId)));
            return;
        }
        loaded = true;
        Log.i("GDT", "reward video loaded: " + posId);
        main.post(listener::onADLoad);
        main.post(listener::onVideoCached);
    }

    public void showAD() {
        if (!loaded || shown) {
            Log.w("GDT", "reward video not shown: " + (shown ? "already shown" : "not loaded"));
            return;
        }
        shown = true;
        Log.i("GDT", "reward video plays: " + posId);
        main.post(listener::onADShow);
        main.post(listener::onADExpose);
        if (!skip) {
            main.post(listener::onVideoComplete);
            main.post(listener::onReward);
        }
        main.post(listener::onADClose);
    }

    public boolean hasShown() {
        return shown;
    }
}
