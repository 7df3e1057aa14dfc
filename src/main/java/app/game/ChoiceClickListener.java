/*
 * Places the tapped option character into an answer slot of the activity's fill-in puzzle and
 * scores it. onClick walks activity.answerViews in order and passes over slots that already hold
 * their correct answer. It writes into the first slot that is empty or holds a wrong character,
 * marks that slot right or wrong and records the result through PrefsUtil. Finally it lets the
 * activity re-check every answer.
 */
package app.game;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milanix.devin.HuoyanjinjingActivity;
import com.milanix.devin.R;

import app.util.PrefsUtil;

// HuoyanjinjingActivity - Choice item click helper
public class ChoiceClickListener implements View.OnClickListener
{
    public final HuoyanjinjingActivity.ChoiceAdapter adapter;
    public final HuoyanjinjingActivity.ChoiceHolder viewHolder;
    /**
     * Index into activity.options of the character this item shows; it is also stored as the tag
     * of the slot that receives it.
     */
    public final int position;

    public ChoiceClickListener(HuoyanjinjingActivity.ChoiceAdapter adapter, HuoyanjinjingActivity.ChoiceHolder holder, int position)
    {
        this.adapter = adapter;
        this.viewHolder = holder;
        this.position = position;
    }

    public void onClick(View view)
    {
        // The activity is reached through the adapter's listener, so that listener must be a
        // HuoyanCallbackImpl or this cast throws ClassCastException.
        HuoyanjinjingActivity activity = ((HuoyanCallbackImpl) adapter.listener).activity;
        TextView optionView = viewHolder.textView;
        int slot = 0;
        while (slot < activity.answerViews.size())
        {
            TextView answerView = activity.answerViews.get(slot);
            if (!TextUtils.isEmpty(answerView.getText()))
            {
                // A filled slot whose text already equals its answer is left as it is and the loop
                // moves to the next slot; a filled but wrong slot is taken over by the tapped
                // option.
                if (!answerView.getText().toString().equals(activity.answers.get(slot)))
                {
                    // The slot's own click handler runs first, before the slot is overwritten with
                    // the new option.
                    answerView.performClick();
                    optionView.setText("");
                    answerView.setText(activity.options.get(position));
                    answerView.setTag(position);
                    if (activity.options.get(position).equals(activity.answers.get(slot)))
                    {
                        answerView.setBackgroundResource(R.drawable.bg_choice_item_2);
                        PrefsUtil.onRightAnswer(activity);
                        break;
                    }
                    answerView.setBackgroundResource(R.drawable.bg_choice_item);
                    PrefsUtil.onWrongAnswer(activity);
                    break;
                }
                slot++;
            }
            else
            {
                optionView.setText("");
                answerView.setText(activity.options.get(position));
                answerView.setTag(position);
                if (activity.options.get(position).equals(activity.answers.get(slot)))
                {
                    answerView.setBackgroundResource(R.drawable.bg_choice_item_2);
                    PrefsUtil.onRightAnswer(activity);
                }
                else
                {
                    answerView.setBackgroundResource(R.drawable.bg_choice_item);
                    PrefsUtil.onWrongAnswer(activity);
                }
                break;
            }
        }
        // Runs even when no slot took the option, e.g. when every slot already holds its right
        // answer and the loop ends with slot equal to the size.
        activity.checkAnswers();
    }
}
