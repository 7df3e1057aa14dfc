/*
 * Calls PlayIdiomActivity.showLowStaminaDialog for the activity held by the given
 * PlayIdiomSuccessListener. The activity is read when the runnable runs, not when it is built.
 */
package app.game;

import com.milanix.devin.PlayIdiomActivity;
import com.milanix.devin.PlayIdiomSuccessListener;

public class PlayIdiomDelayedRunnable implements Runnable
{
    public PlayIdiomDelayedRunnable(final PlayIdiomSuccessListener successListener) {
        this.successListener = successListener;
    }
    
    @Override
    public void run() {
    	PlayIdiomActivity.showLowStaminaDialog(this.successListener.activity);
    }
    
    public final PlayIdiomSuccessListener successListener;
}
