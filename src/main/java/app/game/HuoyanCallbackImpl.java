/*
 * Implements the activity's Callback by only holding a reference to the activity; it overrides no
 * methods.
 */
package app.game;

import com.milanix.devin.HuoyanjinjingActivity;

public class HuoyanCallbackImpl implements HuoyanjinjingActivity.Callback {
    public final HuoyanjinjingActivity activity;

    public HuoyanCallbackImpl(HuoyanjinjingActivity activity) {
        this.activity = activity;
    }
}
