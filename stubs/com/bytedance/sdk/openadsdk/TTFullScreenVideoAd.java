package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Pangle (TT) ad SDK: a loaded full-screen video. Showing it "plays" it once and
 * answers on the main looper: onAdShow, onVideoComplete, onAdClose. A second show is ignored.
 */
public class TTFullScreenVideoAd {
    private final AdSlot slot;
    private final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (shown || listener == null) {
            Log.w(TTAdSdk.TAG, "full-screen video not shown: " + (shown ? "already shown" : "no listener"));
            return;
        }
        shown = true;
        final FullScreenVideoAdInteractionListener l = listener;
        Log.i(TTAdSdk.TAG, "full-screen video plays: " + slot.codeId);
        main.post(l::onAdShow);
        main.post(l::onVideoComplete);
        main.post(l::onAdClose);
    }
}
