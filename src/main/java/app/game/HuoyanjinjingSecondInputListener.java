/*
 * Checks the second answer box against activity.answers' first entry when clicked. An empty box is
 * ignored and a matching entry is left untouched. A wrong one gets the error background, is
 * emptied, and its adapter item is redrawn.
 */
package app.game;

import android.text.TextUtils;
import android.view.View;

import com.milanix.devin.HuoyanjinjingActivity;
import com.milanix.devin.R;

public class HuoyanjinjingSecondInputListener implements View.OnClickListener {
    public final HuoyanjinjingActivity activity;

    public HuoyanjinjingSecondInputListener(HuoyanjinjingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String input = activity.secondInput.getText().toString();
        if (TextUtils.isEmpty(input)) return;
        String answer = activity.answers.get(0);
        if (!input.equals(answer)) {
            activity.secondInput.setBackgroundResource(R.mipmap.bg_huoyan_2x2_answer_error);
            activity.secondInput.setText("");
            // The tag must be the box's Integer adapter position, or this cast throws.
            activity.adapter.notifyItemChanged((Integer) activity.secondInput.getTag());
        }
    }
}
