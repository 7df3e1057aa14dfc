/*
 * Holds the LuckPanActivity for the wheel's end callback. It overrides no method of
 * LuckPan.EndListener.
 */
package app.game;

import com.milanix.devin.LuckPanActivity;
import com.milanix.devin.views.LuckPan;

public class LuckPanWheelListener implements LuckPan.EndListener
{
    public LuckPanWheelListener(LuckPanActivity luckPanActivity)
    {
        this.activity = luckPanActivity;
    }

    public final LuckPanActivity activity;
}
