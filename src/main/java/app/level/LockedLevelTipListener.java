/*
 * Shows a short toast when a locked level cell is tapped, with one message for promotion levels
 * and another for ordinary ones.
 */
package app.level;

import android.view.View;
import android.widget.Toast;

public class LockedLevelTipListener implements View.OnClickListener {
    public final GuanqiaAdapter adapter;
    public final boolean isPromotion;

    public LockedLevelTipListener(GuanqiaAdapter adapter, boolean isPromotion) {
        this.adapter = adapter;
        this.isPromotion = isPromotion;
    }

    @Override
    public void onClick(View v) {
        // The flag is fixed when the cell is bound, and adapter.context supplies the toast's
        // context.
        Toast toast;
        if (this.isPromotion) {
            toast = Toast.makeText(adapter.context, "晋级关卡，通关后解锁新名号、新装备！", Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(adapter.context, "普通关卡，完成上一关即可解锁！", Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
