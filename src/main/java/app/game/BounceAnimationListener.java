package app.game;

import android.animation.Animator;
import android.view.View;

import com.milanix.devin.PlayIdiomActivity;

/**
 * Hides the "+n" streak title and the view shown with it once their bounce has played.
 */
public class BounceAnimationListener implements Animator.AnimatorListener
{
    public final PlayIdiomActivity activity;

    public BounceAnimationListener(PlayIdiomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        activity.titleView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }
}
