/*
 * Reads the question list from the huashan.json asset once in onCreate, then drives the screen
 * through setStage. setStage clears and rebuilds three linked pieces of state: the blank cells,
 * the characters they expect, and the eight options shown by the grid adapter. Placing options
 * into cells is left to listener classes that get this activity and use its public fields and
 * methods. checkAnswers moves on to the next question once every cell holds its character. The
 * static applyChoice and submitAnswer play a reward video and, when it closes, fill the cells or
 * add a try.
 */
package com.milanix.devin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.milanix.devin.views.HuashanlunJianEntity;

import app.ads.AdManager;
import app.ads.OptionDialog;
import app.game.BackSoundActivity;
import app.game.ChoiceClickListener;
import app.game.HuoyanActionDialogListener;
import app.game.HuoyanCallbackImpl;
import app.game.HuoyanDialogListener;
import app.game.HuoyanInputClickListener;
import app.game.HuoyanjinjingDialogListener;
import app.game.HuoyanjinjingFirstInputListener;
import app.game.HuoyanjinjingSecondInputListener;
import app.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Huoyan mode: find the missing character among the option grid. Stage 0 is the start screen,
 * stage 1 one idiom with one blank (inputView), stage 2 two idioms missing the same character
 * (firstInput, secondInput). Questions of the two kinds alternate until the player leaves the
 * round through the exit dialog, which spends a try under "huoyanlasttime".
 */
public class HuoyanjinjingActivity extends BackSoundActivity implements View.OnClickListener {

    /**
     * Has no methods; the adapter only holds an instance, built in onCreate from
     * HuoyanCallbackImpl.
     */
    public interface Callback {
    }

    /**
     * The item layout's root is cast straight to TextView, so huoyan_choice_item must be a single
     * TextView.
     */
    public static class ChoiceHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ChoiceHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    /**
     * Shows options by position; an option sitting in an answer cell is hidden.
     */
    public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceHolder> {
        /**
         * Not read by the adapter itself; it stays reachable through the adapter passed to each
         * ChoiceClickListener.
         */
        public final Callback listener;

        public ChoiceAdapter(Callback listener) {
            this.listener = listener;
        }

        @Override
        public ChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself; the parent is
            // passed so the item's layout params apply.
            return new ChoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.huoyan_choice_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ChoiceHolder holder, int position) {
            // Binds by index into options, so the grid shows the shuffled order that setStage
            // left.
            holder.textView.setText(options.get(position));
            // INVISIBLE rather than GONE keeps the slot, so the other options do not move in the
            // grid when one is placed.
            holder.textView.setVisibility(isTaken(position) ? View.INVISIBLE : View.VISIBLE);
            // A new listener on each bind captures the current position, which is the index a
            // filled cell keeps as its tag.
            holder.textView.setOnClickListener(new ChoiceClickListener(this, holder, position));
        }

        @Override
        public int getItemCount() {
            // Follows options, so every change to that list must be followed by
            // notifyDataSetChanged, as setStage, checkAnswers and resetInput do.
            return options.size();
        }
    }

    /**
     * Cells of the current question in bind order: one in stage 1, two in stage 2, none at stage
     * 0.
     */
    public List<TextView> answerViews = new ArrayList<>();

    // answers.get(i) is the character answerViews.get(i) needs.
    public List<String> answers = new ArrayList<>();

    /**
     * The grid's characters; an index into this list is what a filled cell keeps as its tag.
     */
    public List<String> options = new ArrayList<>();

    /**
     * Filled once in onCreate and not changed afterwards; both question kinds draw from it.
     */
    public List<HuashanlunJianEntity> entities = new ArrayList<>();

    public TextView inputView, firstInput, secondInput;

    public ChoiceAdapter adapter;

    public int defaultStage = 0;

    /**
     * 0 for the start screen, 1 and 2 for the two question kinds; set only through setStage.
     */
    public int stage;

    // 1-based number of the current question in the round.
    public int question;

    public Random random = new Random();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huoyan_layout);
        inputView = findViewById(R.id.huoyan_input);
        firstInput = findViewById(R.id.huoyan_first_input);
        secondInput = findViewById(R.id.huoyan_second_input);
        inputView.setOnClickListener(new HuoyanInputClickListener(this));
        firstInput.setOnClickListener(new HuoyanjinjingFirstInputListener(this));
        secondInput.setOnClickListener(new HuoyanjinjingSecondInputListener(this));
        findViewById(R.id.huoyan_back).setOnClickListener(this);
        findViewById(R.id.huoyan_start).setOnClickListener(this);
        findViewById(R.id.huoyan_hint).setOnClickListener(this);
        RecyclerView optionList = findViewById(R.id.huoyan_options);
        // Four columns, so the eight options fill two rows.
        optionList.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ChoiceAdapter(new HuoyanCallbackImpl(this));
        optionList.setAdapter(adapter);
        // The same question data as HuashanlunjianActivity: a JSON array of HuashanlunJianEntity.
        String jsonString = PrefsUtil.readAssetFile(this, "huashan.json");
        if (jsonString != null) {
            // Arrays.asList wraps the parsed array, and addAll copies it into the growable list.
            entities.addAll(Arrays.asList(new Gson().fromJson(jsonString, HuashanlunJianEntity[].class)));
        }
        // Opens on the start screen; no question is bound until start is pressed with tries left.
        setStage(defaultStage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.huoyan_back:
                // Mid-round, Back asks first through the exit dialog; on the start screen it
                // closes the activity.
                if (stage != defaultStage) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.huoyan_start:
                // Unset tries read as 3. Pressing start does not change the stored count here;
                // question is reset so checkAnswers alternates from stage 1.
                if (PrefsUtil.get(this, "huoyanlasttime", 3) > 0) {
                    question = 1;
                    setStage(1);
                } else {
                    OptionDialog dialog = OptionDialog.showDialog(this, R.layout.huoyan_buy_dialog);
                    // Not cancellable, so it closes only through one of the three buttons handed
                    // to HuoyanjinjingDialogListener.
                    dialog.setCancelable(false);
                    dialog.setClickListeners(new HuoyanjinjingDialogListener(this), R.id.btnYes, R.id.btnBuy, R.id.btnVideo);
                    // Shows the new count after a purchase.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            setStage(defaultStage);
                        }
                    });
                }
                break;
            case R.id.huoyan_hint:
                OptionDialog dialog = OptionDialog.showDialog(this, R.layout.huoyan_action_dialog);
                // Also not cancellable; it closes through the video or exit button handled by
                // HuoyanActionDialogListener.
                dialog.setCancelable(false);
                dialog.setClickListeners(new HuoyanActionDialogListener(this), R.id.open_clip_video, R.id.dialog_exit);
                break;
        }
    }

    /**
     * Stage 0 shows the start screen and the tries left; stages 1 and 2 bind a new question of
     * their kind and shuffle its answers with characters of other idioms into eight options.
     */
    public void setStage(int stage) {
        this.stage = stage;
        // For any stage value, only one panel and at most one question row are visible.
        findViewById(R.id.huoyan_ready_panel).setVisibility(stage == defaultStage ? View.VISIBLE : View.GONE);
        findViewById(R.id.huoyan_question_panel).setVisibility(stage == defaultStage ? View.GONE : View.VISIBLE);
        findViewById(R.id.huoyan_single_row).setVisibility(stage == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.huoyan_double_rows).setVisibility(stage == 2 ? View.VISIBLE : View.GONE);
        // Cleared before binding, so the cells and options of the last question are not checked or
        // shown again.
        answerViews.clear();
        answers.clear();
        options.clear();
        TextView progressText = findViewById(R.id.huoyan_progress);
        if (stage == 1) {
            // entities must not be empty, since nextInt(0) throws IllegalArgumentException.
            HuashanlunJianEntity entity = entities.get(random.nextInt(entities.size()));
            // position counts from 1: a position of 3 blanks index 2 of the idiom.
            answers.add(bindRow(entity.words, entity.position - 1, R.id.huoyan_single_prefix, inputView, R.id.huoyan_single_suffix));
            options.addAll(answers);
            // leftword and rightword are the right character and its look-alike.
            for (String word : new String[]{entity.leftword, entity.rightword}) {
                // Skipped when already present, so stage 1 seeds one to three distinct options
                // before the random fill.
                if (!options.contains(word)) options.add(word);
            }
        }
        if (stage == 2) {
            // A shuffled copy, so entities keeps its order and each pair search starts from a
            // random idiom.
            List<HuashanlunJianEntity> pool = new ArrayList<>(entities);
            Collections.shuffle(pool);
            search:
            for (HuashanlunJianEntity first : pool) {
                for (int i = 0; i < first.words.length(); i++) {
                    for (HuashanlunJianEntity second : pool) {
                        // indexOf finds the first occurrence, so a character that repeats in the
                        // second idiom is blanked at its first place.
                        int j = second.words.indexOf(first.words.charAt(i));
                        // Comparing words rather than objects keeps an idiom, or a duplicate entry
                        // of it, from pairing with itself.
                        if (j >= 0 && !second.words.equals(first.words)) {
                            answers.add(bindRow(first.words, i, R.id.huoyan_first_prefix, firstInput, R.id.huoyan_first_suffix));
                            answers.add(bindRow(second.words, j, R.id.huoyan_second_prefix, secondInput, R.id.huoyan_second_suffix));
                            break search;
                        }
                    }
                }
            }
            // The shared character is offered once for each cell.
            options.addAll(answers);
        }
        if (stage == defaultStage) {
            ((TextView) findViewById(R.id.huoyan_chance)).setText("今天还有" + PrefsUtil.get(this, "huoyanlasttime", 3) + "次机会");
            progressText.setText("");
        } else {
            // Adds single characters from random idioms, skipping any already listed, until there
            // are eight entries. The data must hold enough distinct characters to reach eight, or
            // the loop does not end.
            while (options.size() < 8) {
                String words = entities.get(random.nextInt(entities.size())).words;
                String word = String.valueOf(words.charAt(random.nextInt(words.length())));
                if (!options.contains(word)) options.add(word);
            }
            // Shuffled so the answers are not always the first options.
            Collections.shuffle(options);
            // The question number shown counts from 1 within the round.
            progressText.setText("第" + question + "题");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows words with the character at index blank left to the empty cell input, and returns
     * that character.
     */
    public final String bindRow(String words, int blank, int prefixId, TextView input, int suffixId) {
        ((TextView) findViewById(prefixId)).setText(words.substring(0, blank));
        ((TextView) findViewById(suffixId)).setText(words.substring(blank + 1));
        // Clearing the text, tag and background resets the cell whatever the previous question
        // left in it.
        input.setText("");
        input.setTag(null);
        input.setBackgroundResource(R.drawable.shape_gridbutton_normal);
        // The cell is added here and its character is returned for the caller to add to answers,
        // so index i of both lists refers to the same cell.
        answerViews.add(input);
        return String.valueOf(words.charAt(blank));
    }

    /**
     * True when an answer cell holds the option at position (the cell's tag).
     */
    public boolean isTaken(int position) {
        for (TextView view : answerViews) {
            // The tag is compared as a boxed Integer, and an empty cell never counts, so a cell
            // emptied by resetInput frees its option even though its tag stays.
            if (!TextUtils.isEmpty(view.getText()) && Integer.valueOf(position).equals(view.getTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes the options; when every cell holds its answer, the next question is bound.
     */
    public void checkAnswers() {
        // Refreshes first, so a just-placed option is hidden even when it is wrong.
        adapter.notifyDataSetChanged();
        for (int i = 0; i < answerViews.size(); i++) {
            // Cells are compared in order; the first mismatch, whether empty or wrong, leaves the
            // question open.
            if (!answerViews.get(i).getText().toString().equals(answers.get(i))) {
                return;
            }
        }
        question++;
        // Odd numbers bind stage 1 and even ones stage 2: after question 1 comes question 2 in
        // stage 2, then question 3 in stage 1.
        setStage(question % 2 == 1 ? 1 : 2);
    }

    /**
     * Both exit buttons spend a try and return to the start screen (HuoyanDialogListener); Back
     * closes the dialog and the round goes on.
     */
    public final void showExitDialog() {
        OptionDialog dialog = OptionDialog.showDialog(this, R.layout.huoyan_exit_dialog);
        // Cancelable, so Back closes it without spending a try.
        dialog.setCancelable(true);
        dialog.setClickListeners(new HuoyanDialogListener(this), R.id.dialog_exit, R.id.btn_exit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mid-round, Back opens the exit dialog instead of leaving; returning false skips the
        // default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && stage != defaultStage) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reward video, then every cell gets its answer from the options and the answers are
     * checked.
     */
    public static void applyChoice(HuoyanjinjingActivity activity, int amount, Dialog dialog) {
        // The ad id, title and amount go to AdManager with this listener; of the listener's
        // methods, only onAdClose acts.
        AdManager.showRewardVideo("YOUR_REWARD_AD_CODE_ID", "揭晓答案", amount, activity, new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // The hint dialog is dismissed before the cells change.
                dialog.dismiss();
                for (int i = 0; i < activity.answerViews.size(); i++) {
                    TextView view = activity.answerViews.get(i);
                    // For each cell the scan stops once the cell shows its answer, placing the
                    // first option that equals the answer and that no cell holds. In stage 2 the
                    // shared character is in options twice, say at 1 and 5: the first cell takes
                    // 1, and the second finds 1 taken and takes 5.
                    for (int j = 0; j < activity.options.size() && !view.getText().toString().equals(activity.answers.get(i)); j++) {
                        if (activity.options.get(j).equals(activity.answers.get(i)) && !activity.isTaken(j)) {
                            view.setText(activity.answers.get(i));
                            // A cell that held a wrong option is overwritten, and the old option
                            // is freed because the tag now points to the new one.
                            view.setTag(j);
                            view.setBackgroundResource(R.drawable.bg_choice_item_2);
                        }
                    }
                }
                // When each answer could be placed, every cell now matches, so checkAnswers binds
                // the next question.
                activity.checkAnswers();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }

    /**
     * Empties the cells holding a wrong option, which goes back to the options.
     */
    public static void resetInput(HuoyanjinjingActivity activity) {
        for (int i = 0; i < activity.answerViews.size(); i++) {
            TextView view = activity.answerViews.get(i);
            // Only filled cells whose text differs from the expected character are emptied;
            // correct ones stay.
            if (!TextUtils.isEmpty(view.getText()) && !view.getText().toString().equals(activity.answers.get(i))) {
                view.setText("");
                view.setBackgroundResource(R.drawable.shape_gridbutton_normal);
            }
        }
        // Emptied cells no longer count in isTaken, so the refresh shows their options again.
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Reward video for one more try.
     */
    public static void submitAnswer(HuoyanjinjingActivity activity, int amount, Dialog dialog) {
        AdManager.showRewardVideo("YOUR_CHALLENGE_CODE_ID", "获得挑战机会", amount, activity, new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // Adds one to the stored count, with unset read as 3, so the first reward leaves
                // 4.
                PrefsUtil.put(activity, "huoyanlasttime", PrefsUtil.get(activity, "huoyanlasttime", 3) + 1);
                dialog.dismiss();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }
}
