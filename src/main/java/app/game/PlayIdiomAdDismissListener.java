/*
 * Destroys the native express ad tied to a PlayIdiomActivity dialog when that dialog is dismissed.
 * The activity field is kept but never read.
 */
package app.game;

import android.content.DialogInterface;

import com.milanix.devin.PlayIdiomActivity;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class PlayIdiomAdDismissListener implements DialogInterface.OnDismissListener
{
    public PlayIdiomAdDismissListener(final PlayIdiomActivity activity, final TTNativeExpressAd ttNativeExpressAd) {
        this.activity = activity;
        this.ad = ttNativeExpressAd;
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // A null ad makes dismissal do nothing.
        if (this.ad != null) {
            this.ad.destroy();
        }
    }
    
    public final PlayIdiomActivity activity;
    public final TTNativeExpressAd ad;
}
