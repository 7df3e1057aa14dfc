/*
 * Holds the GuanqiaActivity that listeners such as FullScreenAdCloseListener reach through the
 * activity field. It declares no methods of its own.
 */
package app.game;

import app.level.GuanqiaAdapter;
import com.milanix.devin.GuanqiaActivity;

public class GuanqiaContext implements GuanqiaAdapter.GuanqiaActionListener
{
	public GuanqiaContext(final GuanqiaActivity activity) {
        this.activity = activity;
    }
    
	public final GuanqiaActivity activity;
}
