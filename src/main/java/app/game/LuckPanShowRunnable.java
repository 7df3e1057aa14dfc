/*
 * Makes the given view visible when run. LuckPanPrizeCallback posts it two seconds after hiding
 * the prize dialog's close icon.
 */
package app.game;

import android.view.View;

import com.milanix.devin.LuckPanActivity;

public class LuckPanShowRunnable implements Runnable
{
    public LuckPanShowRunnable(LuckPanActivity luckPanActivity, View view)
    {
        this.activity = luckPanActivity;
        this.view = view;
    }

    @Override
    public void run()
    {
        this.view.setVisibility(View.VISIBLE);
    }

    public final LuckPanActivity activity;
    public final View view;
}
