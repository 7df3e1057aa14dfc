/*
 * Clicking the input cell clears a non-empty entry that differs from the first answer, restores
 * its normal background and refreshes the matching adapter item; empty or correct input is left as
 * it is.
 */
package app.game;

import android.text.TextUtils;
import android.view.View;

import com.milanix.devin.HuoyanjinjingActivity;
import com.milanix.devin.R;

public class HuoyanInputClickListener implements View.OnClickListener {
    public final HuoyanjinjingActivity activity;

    public HuoyanInputClickListener(HuoyanjinjingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String input = activity.inputView.getText().toString();
        if (!TextUtils.isEmpty(input) && !input.equals(activity.answers.get(0))) {
            activity.inputView.setBackgroundResource(R.drawable.shape_gridbutton_normal);
            activity.inputView.setText("");
            // The tag must hold the item's Integer position; the cast unboxes it, so a null tag
            // throws.
            activity.adapter.notifyItemChanged((int) activity.inputView.getTag());
        }
    }
}
