package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Pangle (TT) ad SDK: loads ads and answers on the main looper, as the SDK does.
 * Failure rule: a slot whose code id is null or empty answers onError(ERROR_NO_CODE_ID, ...);
 * any other code id loads (load, then cached).
 */
public class TTAdNative {
    public static final int ERROR_NO_CODE_ID = 40006;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            main.post(() -> listener.onError(ERROR_NO_CODE_ID, "empty code id"));
            return;
        }
        Log.i(TTAdSdk.TAG, "express ad loaded: " + slot.codeId);
        TTNativeExpressAd ad = new TTNativeExpressAd(context, slot);
        main.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            main.post(() -> listener.onError(ERROR_NO_CODE_ID, "empty code id"));
            return;
        }
        Log.i(TTAdSdk.TAG, "full-screen video loaded: " + slot.codeId);
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
        main.post(() -> listener.onFullScreenVideoAdLoad(ad));
        main.post(listener::onFullScreenVideoCached);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            main.post(() -> listener.onError(ERROR_NO_CODE_ID, "empty code id"));
            return;
        }
        Log.i(TTAdSdk.TAG, "reward video loaded: " + slot.codeId);
        TTRewardVideoAd ad = new TTRewardVideoAd(slot);
        main.post(() -> listener.onRewardVideoAdLoad(ad));
        main.post(listener::onRewardVideoCached);
    }
}
