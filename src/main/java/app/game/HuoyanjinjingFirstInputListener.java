/*
 * Checks the first answer box against activity.answers' first entry when clicked. An empty box is
 * ignored and a matching entry is left as is. A wrong one gets the error background, is cleared,
 * and its adapter item is redrawn.
 */
package app.game;

import android.text.TextUtils;
import android.view.View;

import com.milanix.devin.HuoyanjinjingActivity;
import com.milanix.devin.R;

public class HuoyanjinjingFirstInputListener implements View.OnClickListener {
    public final HuoyanjinjingActivity activity;

    public HuoyanjinjingFirstInputListener(HuoyanjinjingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String input = activity.firstInput.getText().toString();
        if (TextUtils.isEmpty(input)) return;
        String answer = activity.answers.get(0);
        if (!input.equals(answer)) {
            activity.firstInput.setBackgroundResource(R.mipmap.bg_huoyan_2x2_answer_error);
            activity.firstInput.setText("");
            // The box's tag must hold its Integer adapter position; any other tag type makes this
            // cast throw.
            activity.adapter.notifyItemChanged((Integer) activity.firstInput.getTag());
        }
    }
}
