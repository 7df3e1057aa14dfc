/*
 * Destroys the native express ad shown with a LuckPanActivity dialog once that dialog closes. The
 * activity field is kept but not read.
 */
package app.game;

import android.content.DialogInterface;

import com.milanix.devin.LuckPanActivity;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class LuckPanAdDismissListener implements DialogInterface.OnDismissListener
{
    public LuckPanAdDismissListener(LuckPanActivity luckPanActivity, TTNativeExpressAd ttNativeExpressAd)
    {
        this.activity = luckPanActivity;
        this.ad = ttNativeExpressAd;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        // The ad may be null, in which case dismissal does nothing.
        if (this.ad != null)
        {
            this.ad.destroy();
        }
    }

    public final LuckPanActivity activity;
    public final TTNativeExpressAd ad;
}
