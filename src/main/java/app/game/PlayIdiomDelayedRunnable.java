package app.game;

import com.milanix.devin.PlayIdiomActivity;
import com.milanix.devin.PlayIdiomActivity.SuccessListener;

/**
 * Shows the low-stamina dialog on the activity reached through the given SuccessListener.
 */
public class PlayIdiomDelayedRunnable implements Runnable
{
    public PlayIdiomDelayedRunnable(final SuccessListener delayedForStamina) {
        this.task = delayedForStamina;
    }
    
    @Override
    public void run() {
    	PlayIdiomActivity.showLowStaminaDialog(this.task.outer);
    }
    
    public final SuccessListener task;
}
