/*
 * Clears the activity's statusText reference whenever the dialog it is attached to is dismissed,
 * whether by a button, by back or from code.
 */
package app.game;

import android.content.DialogInterface;

import com.milanix.devin.GuanqiaActivity;

public class GuanqiaDismissListener implements DialogInterface.OnDismissListener
{
	public GuanqiaDismissListener(final GuanqiaActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        this.activity.statusText = null;
    }
    
    public final GuanqiaActivity activity;
}
