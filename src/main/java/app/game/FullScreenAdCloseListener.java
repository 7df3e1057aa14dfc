/*
 * Only the close callback does any work; the other four callbacks are empty. The GuanqiaContext
 * supplies the activity that serves as Context for the navigation, the preference store and the
 * service start. The intent is fixed when the listener is built.
 */
package app.game;

import android.content.Intent;

import app.ads.ActivityRules;
import com.milanix.devin.Service.TimerService;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import app.util.PrefsUtil;

/**
 * When the full-screen ad closes, this resets ActivityRules.index, opens the prepared intent,
 * charges one "tili" and starts the recovery timer.
 */
public class FullScreenAdCloseListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public FullScreenAdCloseListener(GuanqiaContext guanqiaContext, Intent intent) {
        super();
        this.guanqia = guanqiaContext;
        this.intent = intent;
    }

    @Override
    public void onAdClose() {
        ActivityRules.index = 0;
        this.guanqia.activity.startActivity(this.intent);
        // The read falls back to 10 when nothing is stored, so the first close writes 9. A stored
        // 3 becomes 2.
        int originTili = PrefsUtil.get(this.guanqia.activity, "tili", 10);
        PrefsUtil.put(this.guanqia.activity, "tili", originTili - 1);
        // The store is written before the service is started, so the service only starts once the
        // new count is already saved.
        Intent timerIntent = new Intent(this.guanqia.activity, TimerService.class);
        timerIntent.putExtra("startTimer", 1);
        this.guanqia.activity.startService(timerIntent);
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onVideoComplete() {
    }

    public final GuanqiaContext guanqia;
    public final Intent intent;
}
