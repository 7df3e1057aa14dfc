/*
 * Full-screen video ad listener that acts only when the ad closes, then opens the idiom play
 * screen from the main activity; every other ad event is ignored.
 */
package app.game;

import android.content.Intent;

import app.ads.ActivityRules;
import com.milanix.devin.MainActivity;
import com.milanix.devin.PlayIdiomActivity;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class AdCloseToPlayListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final MainActivity activity;

    public AdCloseToPlayListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShow() {}

    @Override
    public void onAdVideoBarClick() {}

    @Override
    public void onAdClose() {
        // Resets the shared ActivityRules index before the new screen starts, so that screen sees
        // zero.
        ActivityRules.index = 0;
        activity.startActivity(new Intent(activity, PlayIdiomActivity.class));
    }

    @Override
    public void onVideoComplete() {}

    @Override
    public void onSkippedVideo() {}
}
