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
    public final HuoyanjinjingActivity.ChoiceAdapter callback;
    public final HuoyanjinjingActivity.ChoiceHolder viewHolder;
    public final int position;

    public ChoiceClickListener(HuoyanjinjingActivity.ChoiceAdapter detailCallback, HuoyanjinjingActivity.ChoiceHolder holder, int pos)
    {
        this.callback = detailCallback;
        this.viewHolder = holder;
        this.position = pos;
    }

    /**
     * Places the clicked option in the first answer slot that is empty or holds a wrong option.
     * Slots already holding their right answer are skipped. answerViews and answers are matched by
     * index.
     */
    public void onClick(View view)
    {
        HuoyanCallbackImpl callbackImpl = (HuoyanCallbackImpl)this.callback.listener;
        TextView textView = this.viewHolder.textView;
        int i = this.position;
        int i2 = 0;
        while (i2 < callbackImpl.activity.answerViews.size())
        {
            TextView textView2 = callbackImpl.activity.answerViews.get(i2);
            if (!TextUtils.isEmpty(textView2.getText()))
            {
                if (!textView2.getText().toString().equals(callbackImpl.activity.answers.get(i2)))
                {
                    // Lets the slot's own click handler run on the wrong option before it is
                    // overwritten.
                    textView2.performClick();
                    textView.setText("");
                    textView2.setText(callbackImpl.activity.options.get(i));
                    // The tag keeps the option's position for that slot.
                    textView2.setTag(i);
                    if (callbackImpl.activity.options.get(i).equals(callbackImpl.activity.answers.get(i2)))
                    {
                        textView2.setBackgroundResource(R.drawable.bg_choice_item_2);
                        PrefsUtil.onRightAnswer(callbackImpl.activity);
                        break;
                    }
                    textView2.setBackgroundResource(R.drawable.bg_choice_item);
                    PrefsUtil.onWrongAnswer(callbackImpl.activity);
                    break;
                }
                i2++;
            }
            else
            {
                textView.setText("");
                textView2.setText(callbackImpl.activity.options.get(i));
                textView2.setTag(i);
                if (callbackImpl.activity.options.get(i).equals(callbackImpl.activity.answers.get(i2)))
                {
                    textView2.setBackgroundResource(R.drawable.bg_choice_item_2);
                    PrefsUtil.onRightAnswer(callbackImpl.activity);
                }
                else
                {
                    textView2.setBackgroundResource(R.drawable.bg_choice_item);
                    PrefsUtil.onWrongAnswer(callbackImpl.activity);
                }
                break;
            }
        }
        // Runs even when every slot already held its right answer and nothing was placed.
        callbackImpl.activity.checkAnswers();
    }
}
