/*
 * Sets the activity's state and stage to 1 before dismissing timeoutDialog, so any dismiss
 * listener on that dialog runs after both are already 1.
 */
package app.game;

import android.view.View;

import com.milanix.devin.HuashanlunjianActivity;

public class HuashanClickListener implements View.OnClickListener
{
    public HuashanClickListener(HuashanlunjianActivity huashanlunjianActivity) {
        this.activity = huashanlunjianActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.state = 1;
        this.activity.setStage(1);
        this.activity.timeoutDialog.dismiss();
    }

    public final HuashanlunjianActivity activity;
}
