/*
 * One tick of the round timer. While the remaining count is above 5, it decrements the count,
 * shows it in seconds and reposts the activity's timer runnable one second later. Otherwise it
 * hides the count and plays the hint animation. Starting from 40, the screen shows 39 down to 5,
 * and the next tick switches to the hint.
 */
package app.game;

import android.view.View;

import com.milanix.devin.HuashanlunjianActivity;

public class HuashanCountdownRunnable implements Runnable {
    public final HuashanlunjianActivity activity;

    public HuashanCountdownRunnable(HuashanlunjianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.remainingCount > 5) {
            activity.remainingCount--;
            activity.countText.setText(activity.remainingCount + "秒");
            activity.handler.postDelayed(activity.timerRunnable, 1000L);
        } else {
            activity.countText.setVisibility(View.GONE);
            activity.hintAnimation.setVisibility(View.VISIBLE);
            activity.hintAnimation.playAnimation();
            // Old listeners are cleared first so that repeated timeouts do not stack end
            // listeners.
            activity.hintAnimation.removeAllAnimatorListeners();
            activity.hintAnimation.addAnimatorListener(new HuashanAnimationEndListener(activity));
        }
    }
}
