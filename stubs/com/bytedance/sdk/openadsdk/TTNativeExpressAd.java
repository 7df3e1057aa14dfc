package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the Pangle (TT) ad SDK: a loaded express (template) ad. render() answers on the
 * main looper with onRenderSuccess and a plain placeholder view: a grey box of the slot's size
 * saying "AD". The listener may be set after render(), as the app does. After destroy() a pending
 * render answers nothing.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        main.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            float density = context.getResources().getDisplayMetrics().density;
            TextView view = new TextView(context);
            view.setText("AD");
            view.setTextColor(Color.DKGRAY);
            view.setBackgroundColor(Color.LTGRAY);
            view.setGravity(Gravity.CENTER);
            view.setWidth(Math.round(slot.expressViewWidth * density));
            view.setHeight(Math.round(slot.expressViewHeight * density));
            Log.i(TTAdSdk.TAG, "express ad rendered: " + slot.codeId);
            listener.onRenderSuccess(view, slot.expressViewWidth, slot.expressViewHeight);
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
