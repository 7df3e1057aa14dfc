/*
 * Shows a wheel of eight segments, lights one segment at a time and animates a spin that stops on
 * a chosen target. The constructor inflates the layout and collects the segment views in order. It
 * starts an endless pulse on the start button and forwards the button's clicks to
 * luckPlayListener. startSpin steps setPosition through a ValueAnimator. When the spin ends and
 * endListener is set, the listener is cast to LuckPanWheelListener, and its activity shows a
 * result dialog with an express ad and the updated stored balances, so setEndListener must receive
 * that type before a spin finishes.
 */
package com.milanix.devin.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milanix.devin.LuckPanActivity;
import com.milanix.devin.R;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.util.PrefsUtil;
import app.game.LuckPanAdDismissListener;
import app.game.LuckPanCloseListener;
import app.game.LuckPanWheelListener;
import app.ads.AdManager;
import app.ads.OptionDialog;

import java.util.ArrayList;

public class LuckPan extends FrameLayout {


    /**
     * Replaced on every startSpin call; nothing else in this class reads it.
     */
    public ValueAnimator animator;
    /**
     * Index i here is the value setPosition highlights, so the order of the adds in the
     * constructor decides which view lights up.
     */
    public ArrayList<View> segments = new ArrayList<>();

    public View startButton;
    public TextView lastTimesView;
    public EndListener endListener;
    /**
     * Read at click time, so a null value makes the start button do nothing.
     */
    public OnClickListener luckPlayListener;

    public LuckPan(@NonNull Context context) {
        this(context, null);
    }

    public LuckPan(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckPan(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_luckpan, this);
        // Added in order, so index 0 is ll_1 and index 7 is ll_8; the spin's modulo 8 relies on
        // exactly these eight entries.
        segments.add(view.findViewById(R.id.ll_1));
        segments.add(view.findViewById(R.id.ll_2));
        segments.add(view.findViewById(R.id.ll_3));
        segments.add(view.findViewById(R.id.ll_4));
        segments.add(view.findViewById(R.id.ll_5));
        segments.add(view.findViewById(R.id.ll_6));
        segments.add(view.findViewById(R.id.ll_7));
        segments.add(view.findViewById(R.id.ll_8));


        startButton = view.findViewById(R.id.btn_go);
        // Pulses the start button for 1500 ms per cycle without end, scaling about a pivot 50 dp
        // across and 40 dp down, converted to pixels.
        YoYo.with(Techniques.Pulse).repeat(YoYo.INFINITE).duration(1500).pivot(PrefsUtil.dpToPx(context, 50f), PrefsUtil.dpToPx(context, 40f)).playOn(startButton);
        lastTimesView = view.findViewById(R.id.tv_last_times);
        // The listener is looked up on each click, so setLuckPlayListener can be called any time
        // after construction.
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (luckPlayListener != null) {
                    luckPlayListener.onClick(v);
                }
            }
        });
    }

    /**
     * Static entry point to the private setPosition, used by the spin's update listener.
     */
    public static void updatePosition(LuckPan pan, int index) {
        pan.setPosition(index);
    }

    /**
     * Gives the segment at index the gradient_clire_2 background and every other segment
     * gradient_clire_1; an index outside 0 to 7 leaves all of them on gradient_clire_1.
     */
    private void setPosition(int index) {

        for (int i = 0; i < segments.size(); i++) {
            segments.get(i).setBackgroundResource(i == index ? R.drawable.gradient_clire_2 : R.drawable.gradient_clire_1);
        }
    }

    /**
     * target counts from 1 for the first segment and is also passed to LuckPanActivity.createPrize
     * when the spin ends, so the prize follows target directly.
     */
    public void startSpin(final int target) {
        // The extra 24 adds three full turns of eight before landing. Example: target 3 runs from
        // 1 to 27 and stops on (27 - 1) % 8 = 2, the ll_3 segment.
        animator = ValueAnimator.ofInt(1, target + 24).setDuration(3000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int currentItem = (Integer) animator.getAnimatedValue();
                // Values 1 to 8 map to indices 0 to 7. Updates come per frame, so intermediate
                // values can be skipped.
                updatePosition(LuckPan.this, (currentItem - 1) % 8);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    // Show the prize dialog on the activity behind the end listener
                    LuckPanWheelListener wheelListener = (LuckPanWheelListener) endListener;
                    // The prize is built before the activity state check, so createPrize runs even
                    // when no dialog is shown.
                    LuckPanActivity.Prize prize = LuckPanActivity.createPrize(wheelListener.activity, target);
                    // No dialog is attached to an activity that is finishing or already destroyed.
                    if (!wheelListener.activity.isFinishing() && !wheelListener.activity.isDestroyed()) {
                        LuckPanActivity activity = wheelListener.activity;
                        OptionDialog dialog = OptionDialog.showDialog(activity, R.layout.dialog_luck_result);
                        // The dialog is not cancelable, so back and outside touches do not close
                        // it. iv_close goes to LuckPanCloseListener.
                        dialog.setCancelable(false);
                        dialog.setClickListeners(new LuckPanCloseListener(activity), R.id.iv_close);
                        TextView contentView = dialog.findViewById(R.id.tv_content);
                        // Loads a 280 by 160 express ad into the dialog's fl_ad frame; the
                        // returned ad is handed to the dismiss listener below.
                        TTNativeExpressAd ad = AdManager.loadExpressAd("YOUR_AD_SLOT_ID", 280, 160, activity,
                                (FrameLayout) dialog.findViewById(R.id.fl_ad));
                        // Reads the stored total with a default of 0 when the key has never been
                        // written.
                        float totalLuck = PrefsUtil.get(activity, "TotalLuck", 0f);
                        int type = prize.type;
                        // Type 1 adds the prize to the stored total and saves it through the
                        // activity; for example a stored 3.0 plus a value of 2 gives 5.0, which
                        // also appears in the message.
                        if (type == 1) {
                            float newTotalLuck = totalLuck + prize.value;
                            contentView.setText(new StringBuilder("\u606d\u559c\u83b7\u5f97").append(prize.value)
                                    .append("\u4e2a\u2f3f\u673a\u788e\u2f5a!\u5f53\u524d\u7d2f\u8ba1\u83b7\u5f97")
                                    .append(newTotalLuck)
                                    .append("\u4e2a\u2f3f\u673a\u788e\u2f5a\uff0c\u96c6\u6ee110\u4e2a\u5373\u53ef\u5151\u6362\u2f3f\u673a\uff01")
                                    .toString());
                            activity.setTotalLuck(newTotalLuck);
                        } else if (type == 2) {
                            int yuanbao = (int) (PrefsUtil.get(activity, "yuanbao", 0) + prize.value);
                            contentView.setText(new StringBuilder("\u606d\u559c\u83b7\u5f97").append(prize.value)
                                    .append("\u4e2a\u5143\u5b9d!\u5f53\u524d\u7d2f\u8ba1\u83b7\u5f97")
                                    .append(totalLuck)
                                    .append("\u4e2a\u2f3f\u673a\u788e\u2f5a\uff0c\u96c6\u6ee110\u4e2a\u5373\u53ef\u5151\u6362\u2f3f\u673a\uff01")
                                    .toString());
                            PrefsUtil.put(activity, "yuanbao", yuanbao);
                        }
                        // The dismiss listener receives the activity and the loaded ad.
                        dialog.setOnDismissListener(new LuckPanAdDismissListener(activity, ad));
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * The value must be a LuckPanWheelListener, because the end of a spin casts it to one.
     */
    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    /**
     * Writes straight to tv_content's sibling tv_last_times, so call it on the UI thread as with
     * any view update.
     */
    public void setLastTimesText(String lastTimesText) {
        lastTimesView.setText(lastTimesText);
    }

    public void setLuckPlayListener(OnClickListener luckPlayListener) {
        this.luckPlayListener = luckPlayListener;
    }

    /**
     * Declares no methods; the end of a spin reads it only after a cast to LuckPanWheelListener.
     */
    public interface EndListener {
    }

}
