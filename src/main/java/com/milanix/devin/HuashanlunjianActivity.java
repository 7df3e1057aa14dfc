/*
 * Runs a 20-question round in which each question shows a word of up to four characters with one
 * blanked, and the player fills the blank by tapping one of two option boxes. Rounds are gated by
 * a chance count stored under "huashanlasttime" (default 3): starting spends one, and the chance
 * dialog adds one for 100 yuanbao or after a reward video. onCreate parses the question pool and
 * opens the rules dialog or the chance dialog; the start button shuffles the pool, takes 20 and
 * posts HuashanCountdownRunnable. Correct taps advance through a success animation that binds the
 * next question, wrong taps open a countdown dialog with the whole word, and setStage swaps the
 * layout.
 */
package com.milanix.devin;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.milanix.devin.views.HuashanlunJianEntity;
import com.milanix.devin.views.MyTextView;
import com.milanix.devin.views.SingleTextView;
import com.milanix.devin.views.StrokeTextView;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.umeng.analytics.MobclickAgent;

import app.util.PrefsUtil;
import app.game.BackSoundActivity;
import app.game.HuashanClickListener;
import app.game.HuashanCountdownRunnable;
import app.game.HuashanDialogListener;
import app.game.HuashanDismissListener;
import app.game.HuashanDoubleRewardDialogListener;
import app.game.HuashanRewardListener;
import app.game.HuashanTimeDismissListener;
import app.ads.AdManager;
import app.ads.OptionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class HuashanlunjianActivity extends BackSoundActivity implements View.OnClickListener {

    public MyTextView leftOption, charBox1, charBox2, charBox3, charBox4, rightOption;

    public ImageView startButton, exitButton;

    /**
     * Every question parsed from huashan.json in onCreate; the start button shuffles it in place.
     */
    public ArrayList<HuashanlunJianEntity> allEntities = new ArrayList<>();

    /**
     * The questions of the current round in play order, indexed by currentQuestion - 1.
     */
    public ArrayList<HuashanlunJianEntity> selectedEntities = new ArrayList<>();

    /**
     * The four character boxes in word order: index i shows character i and matches entity
     * position i + 1.
     */
    public ArrayList<MyTextView> charViews = new ArrayList<>();

    public View contentPanel, bottomPanel;

    public StrokeTextView progressText, tipText;

    public SingleTextView chanceText;

    public TextView countText;

    public ProgressBar progressBar;

    public TextView skipButton;

    public TextView countdownText;

    /**
     * Entity last bound by bindEntity; its position picks the box that receives a tapped option.
     */
    public HuashanlunJianEntity currentEntity;

    /**
     * Number of the question on screen, counting from 1; 0 before the first round.
     */
    public int currentQuestion = 0;

    /**
     * The character blanked out of the current word; a tap is correct only when its text equals
     * this exactly.
     */
    public String currentAnswer = "";

    /**
     * Reset to 40 by setStage(1) and written to countText on every setStage call.
     */
    public int remainingCount = 3 * 10 + 10;

    public String currentWords = "";

    /**
     * Main handler and HuashanCountdownRunnable, both created on the first start and reused; their
     * posts are removed after the 20th correct answer, before the timeout dialog opens and in
     * onDestroy.
     */
    public Handler handler;

    public Runnable timerRunnable;

    /**
     * Dialog opened after a wrong answer; countdownRunnable does nothing while it is null.
     */
    public OptionDialog timeoutDialog;

    /**
     * 1 = ready, 2 = round in play, 3 = out of chances; the back button and back key ask for
     * confirmation only in 2.
     */
    public int state = 1;

    public LottieAnimationView hintAnimation, successAnimation, wrongAnimation, heroAnimation;

    /**
     * Handler and runnable for the timeout dialog's one-second countdown, created once by
     * initCountdown.
     */
    public Handler dialogHandler;

    public Runnable countdownRunnable;

    /**
     * Hero animation tier: 1 when a round starts, one more per correct answer except the last.
     */
    public int heroLevel = 1;
    /**
     * True while the success animation plays; option taps return early until the next question is
     * bound.
     */
    public boolean inputLocked;
    /**
     * Seconds shown in the timeout dialog, lowered by one on each countdownRunnable run.
     */
    public int countdownSeconds = 10;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button: {
                // During a round the player must confirm leaving; otherwise the screen returns to
                // MainActivity.
                if (state == 2) {
                    showExitDialog();
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                break;
            }
            case R.id.start_button: {
                // The chance count defaults to 3 when never stored and is spent before any
                // question is chosen.
                int count = PrefsUtil.get(this, "huashanlasttime", 3);
                if (count > 0) {
                    PrefsUtil.put(this, "huashanlasttime", count - 1);
                    selectedEntities.clear();
                    if (allEntities != null && allEntities.size() != 0) {
                        // Shuffling in place and taking the first 20 yields 20 distinct random
                        // questions; with fewer than 20 in the pool nothing is selected and no
                        // question is bound.
                        Collections.shuffle(allEntities);
                        if (allEntities.size() >= 20) {
                            selectedEntities.clear();
                            // subList is a view of allEntities; addAll copies the references, so
                            // the next shuffle does not reorder this round.
                            List<HuashanlunJianEntity> huashanlunJianEntities = allEntities.subList(0, 20);
                            selectedEntities.addAll(huashanlunJianEntities);
                        }
                    }
                    if (selectedEntities.size() > 0) {
                        // Both counters restart at 1; setStage(2) also resets the hero animation
                        // to herolevel1 to match.
                        currentQuestion = 1;
                        heroLevel = 1;
                        setStage(2);

                        HuashanlunJianEntity entity = selectedEntities.get(currentQuestion - 1);

                        bindEntity(entity);

                        // Created once and reused, so repeated starts post the same runnable
                        // instead of building new ones.
                        if (handler == null) {
                            handler = new Handler();
                        }
                        if (timerRunnable == null) {
                            timerRunnable = new HuashanCountdownRunnable(this);
                        }
                        countText.setVisibility(View.VISIBLE);
                        hintAnimation.setVisibility(View.GONE);
                        handler.post(timerRunnable);
                    }
                    state = 2;
                } else {
                    showChanceDialog();
                }
                break;
            }
            case R.id.left_option:
            case R.id.right_option: {
                // Taps are dropped while the success animation runs, so one question cannot be
                // answered twice.
                if (inputLocked) {
                    return;
                }
                if (view instanceof TextView) {
                    String answer = ((TextView) view).getText().toString();
                    if (currentEntity != null) {
                        // position counts from 1, so position 3 writes into charViews index 2, the
                        // blank box; the guess is shown even when it is wrong.
                        charViews.get(currentEntity.position - 1).setText(answer);
                    }
                    if (currentAnswer.equals(answer)) {
                        highlightChars(true);
                        // Progress equals the number of correct answers: after question 5 the bar
                        // is at 5 and the text reads 5/20题.
                        progressBar.setProgress(currentQuestion);
                        progressText.setText(currentQuestion + "/20题");

                        // The 20th correct answer ends the round: the timer stops and a
                        // non-cancelable finish dialog opens, its buttons handled by
                        // HuashanDoubleRewardDialogListener.
                        if (currentQuestion == 20) {
                            handler.removeCallbacks(timerRunnable);
                            if (hintAnimation.getVisibility() == View.VISIBLE) {
                                hintAnimation.setVisibility(View.GONE);
                            }
                            OptionDialog dialog = OptionDialog.showDialog(this, R.layout.finish_layout);
                            dialog.setCancelable(false);
                            dialog.setClickListeners(new HuashanDoubleRewardDialogListener(this), R.id.dialog_exit, R.id.dialog_cancel, R.id.retry_tiaozhan);
                            dialog.setOnDismissListener(new HuashanTimeDismissListener(this));
                        } else {
                            // Advanced before the animation so onAnimationEnd binds the right
                            // entity: after question 3, currentQuestion is 4 and index 3 is bound.
                            currentQuestion++;
                            successAnimation.playAnimation();
                            // The same view is reused for every question, so old listeners are
                            // removed first; otherwise each earlier listener would also rebind and
                            // raise heroLevel.
                            successAnimation.removeAllAnimatorListeners();
                            successAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    inputLocked = true;
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    inputLocked = false;
                                    HuashanlunJianEntity entity = selectedEntities.get(currentQuestion - 1);
                                    bindEntity(entity);
                                    heroLevel++;
                                    // Worked example: heroLevel is 2 after the first correct
                                    // answer and 17 after the 16th; from then on the herolevel17
                                    // assets stay.
                                    if (heroLevel <= 16) {
                                        heroAnimation.setImageAssetsFolder("herolevel" + heroLevel + "/images");
                                        heroAnimation.setAnimation("herolevel" + heroLevel + "/data.json");
                                    } else {
                                        heroAnimation.setImageAssetsFolder("herolevel17/images");
                                        heroAnimation.setAnimation("herolevel17/data.json");
                                    }
                                    heroAnimation.loop(true);
                                    heroAnimation.playAnimation();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                        }
                    } else {
                        wrongAnimation.playAnimation();
                        wrongAnimation.removeAllAnimatorListeners();
                        wrongAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // A new dialog opens only when none exists or the previous one is
                                // no longer showing, so dialogs do not stack.
                                if (timeoutDialog == null || !timeoutDialog.isShowing()) {
                                    timeoutDialog = null;
                                    handler.removeCallbacks(timerRunnable);
                                    OptionDialog dialog = OptionDialog.showDialog(HuashanlunjianActivity.this, R.layout.timeout_layout);
                                    timeoutDialog = dialog;
                                    dialog.setCancelable(false);
                                    LinearLayout linearLayout = timeoutDialog.findViewById(R.id.word_linearlayout);
                                    countdownText = timeoutDialog.findViewById(R.id.count_down_text_view);
                                    skipButton = timeoutDialog.findViewById(R.id.skip_confirm_text_view);
                                    // initCountdown must run before the post, because it creates
                                    // dialogHandler and countdownRunnable on first use.
                                    initCountdown();
                                    skipButton.setOnClickListener(new HuashanClickListener(HuashanlunjianActivity.this));
                                    dialogHandler.post(countdownRunnable);
                                    timeoutDialog.setClickListeners(new HuashanRewardListener(HuashanlunjianActivity.this), R.id.button_kilo);
                                    // Shows the whole word, blanked character included; the layout
                                    // needs at least as many MyTextView children as the word has
                                    // characters.
                                    if (!TextUtils.isEmpty(currentWords)) {
                                        char[] chars = currentWords.toCharArray();
                                        for (int i = 0; i < chars.length; i++) {
                                            MyTextView child = (MyTextView) linearLayout.getChildAt(i);
                                            child.setText(chars[i] + "");
                                        }
                                    }
                                    timeoutDialog.setOnDismissListener(new HuashanDismissListener(HuashanlunjianActivity.this));
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        // The false highlight is applied at once, while the wrong animation is
                        // still playing.
                        highlightChars(false);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huashanlunjian_layout);
        successAnimation = findViewById(R.id.success_animation);
        leftOption = findViewById(R.id.left_option);
        heroAnimation = findViewById(R.id.hero_animation);
        hintAnimation = findViewById(R.id.hint_animation);
        rightOption = findViewById(R.id.right_option);
        wrongAnimation = findViewById(R.id.wrong_animation);
        charBox1 = findViewById(R.id.char_box_1);
        charBox2 = findViewById(R.id.char_box_2);
        charBox3 = findViewById(R.id.char_box_3);
        charBox4 = findViewById(R.id.char_box_4);
        progressText = findViewById(R.id.progress_text_view);
        exitButton = findViewById(R.id.back_button);
        exitButton.setOnClickListener(this);
        startButton = findViewById(R.id.start_button);
        countText = findViewById(R.id.count_text);
        chanceText = findViewById(R.id.chance_text);
        tipText = findViewById(R.id.tip_text);
        contentPanel = findViewById(R.id.content_panel);

        progressBar = findViewById(R.id.progressBar);
        bottomPanel = findViewById(R.id.bottom_panel);


        // Cleared before filling so the list holds exactly the four boxes, in the order bindEntity
        // relies on.
        charViews.clear();
        charViews.add(charBox1);
        charViews.add(charBox2);
        charViews.add(charBox3);
        charViews.add(charBox4);

        startButton.setOnClickListener(this);
        leftOption.setOnClickListener(this);
        rightOption.setOnClickListener(this);


        // Skipped when the asset can't be read, leaving the pool empty; otherwise the text must be
        // a JSON array, and Gson maps each element onto a HuashanlunJianEntity in file order.
        String jsonString = PrefsUtil.readAssetFile(this, "huashan.json");
        if (jsonString != null) {
            Gson gson = new Gson();
            JsonArray arrays = new JsonParser().parse(jsonString).getAsJsonArray();
            Iterator<JsonElement> iterator = arrays.iterator();
            while (iterator.hasNext()) {
                JsonElement target = iterator.next();
                HuashanlunJianEntity entity = gson.fromJson(target, HuashanlunJianEntity.class);
                allEntities.add(entity);
            }
        }

        // Questions are loaded on every start, so a chance bought in the dialog can be played.
        // Rules are shown only while chances remain; otherwise the chance dialog opens instead.
        int count = PrefsUtil.get(this, "huashanlasttime", 3);
        if (count > 0) {
            // The rules dialog can't be dismissed with back; HuashanDialogListener handles its two
            // buttons.
            OptionDialog dialog = OptionDialog.showDialog(this, R.layout.game_rule_layout);
            dialog.setCancelable(false);
            dialog.setClickListeners(new HuashanDialogListener(this), R.id.dialog_exit, R.id.btn_exit);

            // Stage 1 is set beneath the open dialog so the ready layout is in place once it
            // closes.
            setStage(1);
        } else {
            showChanceDialog();
        }
    }

    /**
     * Builds the timeout dialog's countdown lazily; the same runnable object is reused for every
     * later wrong answer.
     */
    public final void initCountdown() {
        if (dialogHandler == null) {
            dialogHandler = new Handler();
        }
        if (countdownRunnable == null) {
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    if (skipButton != null && countdownText != null && timeoutDialog != null) {
                        countdownSeconds--;
                        // the skip button only appears after the first few seconds
                        skipButton.setVisibility(countdownSeconds > 7 ? View.INVISIBLE : View.VISIBLE);
                        // Worked example: from 10 the first run shows 9 and reposts after 1000 ms;
                        // the run that reaches 0 dismisses the dialog without reposting, so the
                        // last number shown is 1.
                        if (countdownSeconds > 0) {
                            countdownText.setText(countdownSeconds + "");
                            dialogHandler.postDelayed(countdownRunnable, 1000);
                        } else {
                            if (timeoutDialog != null) {
                                timeoutDialog.dismiss();
                            }
                        }
                    }
                }
            };
        }
    }


    /**
     * Shows the entity's word with one box blanked and sets currentAnswer to the removed
     * character; a null entity or empty word leaves everything unchanged.
     */
    public final void bindEntity(HuashanlunJianEntity entity) {
        if (entity == null) {
            return;
        }
        if (TextUtils.isEmpty(entity.words)) {
            return;
        }
        currentEntity = entity;
        currentWords = entity.words;
        if (!TextUtils.isEmpty(currentWords)) {
            char[] chars = currentWords.toCharArray();
            int i = 0;
            // At most four characters are shown; i is raised before the position check, so
            // position counts from 1.
            while (i < chars.length && i < 4) {
                MyTextView innerView = charViews.get(i);
                innerView.setTextColor(0xff442d11);
                innerView.setBackgroundResource(R.mipmap.option_bg);
                char c = chars[i];
                i++;
                // Worked example: word ABCD with position 3 gives boxes A, B, blank, D and
                // currentAnswer C.
                if (i == entity.position) {
                    innerView.setText("");
                    currentAnswer = c + "";
                } else {
                    innerView.setText(c + "");
                }
            }
        }
        // A coin flip places leftword on either side, so the two options swap sides at random.
        if (new Random().nextInt(2) == 1) {
            leftOption.setText(entity.leftword);
            rightOption.setText(entity.rightword);
        } else {
            leftOption.setText(entity.rightword);
            rightOption.setText(entity.leftword);
        }
    }

    /**
     * Marks all four boxes, not just the blank, with the true or false background and text color;
     * bindEntity restores the neutral look for the next question.
     */
    public final void highlightChars(boolean success) {
        if (success) {
            for (MyTextView view : charViews) {
                view.setBackgroundResource(R.mipmap.option_bg_true);
                view.setTextColor(0xffffffff);
            }
        } else {
            for (MyTextView view : charViews) {
                view.setBackgroundResource(R.mipmap.option_bg_false);
                view.setTextColor(0xffc7291a);
            }
        }
    }

    /**
     * Confirm finishes the screen directly, without opening MainActivity as the back button does
     * outside a round; cancel only closes the dialog and the round goes on.
     */
    public final void showExitDialog() {
        OptionDialog dialog = OptionDialog.showDialog(this, R.layout.cancel_layout);
        dialog.setCancelable(false);
        dialog.setClickListeners(new OptionDialog.DialogClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int viewId) {
                if (viewId == R.id.cancel_button) {
                    dialog.dismiss();
                }
                if (viewId == R.id.confirm_button) {
                    dialog.dismiss();
                    finish();
                }
            }
        }, R.id.cancel_button, R.id.confirm_button);
    }

    /**
     * Non-cancelable dialog with three ways out: close, buy a chance with yuanbao, or watch a
     * reward video for one.
     */
    public final void showChanceDialog() {
        OptionDialog dialog = OptionDialog.showDialog(this, R.layout.chance_layout);
        dialog.setCancelable(false);
        dialog.setClickListeners(new OptionDialog.DialogClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int viewId) {
                if (viewId == R.id.close_button) {
                    state = 3;
                    setStage(3);
                    dialog.dismiss();
                }
                if (viewId == R.id.buy_button) {
                    int yuanbaoCount = PrefsUtil.get(HuashanlunjianActivity.this, "yuanbao", 0);
                    // Strictly more than 100 is needed: 150 pays and leaves 50, while exactly 100
                    // only shows the shortage toast.
                    if (yuanbaoCount > 100) {
                        PrefsUtil.put(HuashanlunjianActivity.this, "yuanbao", yuanbaoCount - 100);
                        int count = PrefsUtil.get(HuashanlunjianActivity.this, "huashanlasttime", 3);
                        count++;
                        PrefsUtil.put(HuashanlunjianActivity.this, "huashanlasttime", count);
                        dialog.dismiss();
                        // Back to stage 1 so the start button returns and chanceText shows the
                        // raised count.
                        state = 1;
                        setStage(state);
                    } else {
                        Toast.makeText(HuashanlunjianActivity.this, "您的元宝不足哦", Toast.LENGTH_SHORT).show();
                    }
                }
                if (viewId == R.id.ad_button) {
                    MobclickAgent.onEvent(HuashanlunjianActivity.this, "101011");
                    AdManager.showRewardVideo("YOUR_REWARD_VIDEO_CODE_ID", "获得挑战机会", 1, HuashanlunjianActivity.this, new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onAdClose() {
                            // The chance is added when the video closes; the other callbacks are
                            // left empty.
                            int count = PrefsUtil.get(HuashanlunjianActivity.this, "huashanlasttime", 3);
                            count++;
                            PrefsUtil.put(HuashanlunjianActivity.this, "huashanlasttime", count);
                            dialog.dismiss();
                            state = 1;
                            setStage(state);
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
        }, R.id.close_button, R.id.buy_button, R.id.ad_button);
    }

    /**
     * Sets visibility for stage 1 (ready), 2 (playing) or 3 (out of chances); any other value only
     * refreshes the two counters at the end.
     */
    public final void setStage(int stage) {
        switch (stage) {
            case 1: {
                // Only stage 1 resets remainingCount, to 40; stages 2 and 3 leave it as it is.
                remainingCount = 10 + 10 * 3;
                contentPanel.setVisibility(View.INVISIBLE);
                heroAnimation.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                tipText.setText("大侠请出招！");
                startButton.setVisibility(View.VISIBLE);
                leftOption.setVisibility(View.GONE);
                rightOption.setVisibility(View.GONE);
                chanceText.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                progressText.setText("0/20题");
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                break;
            }
            case 2: {
                contentPanel.setVisibility(View.VISIBLE);
                heroAnimation.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.GONE);
                leftOption.setVisibility(View.VISIBLE);
                rightOption.setVisibility(View.VISIBLE);
                chanceText.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);

                // Each round starts the hero at herolevel1, in line with heroLevel = 1 set by the
                // start button.
                heroAnimation.setImageAssetsFolder("herolevel1/images");
                heroAnimation.setAnimation("herolevel1/data.json");
                heroAnimation.loop(true);
                heroAnimation.playAnimation();
                progressText.setVisibility(View.VISIBLE);

                break;
            }
            case 3: {
                contentPanel.setVisibility(View.INVISIBLE);
                heroAnimation.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                tipText.setText("今天机会已用完\n看视频增加更多次数");
                startButton.setVisibility(View.GONE);
                leftOption.setVisibility(View.GONE);
                rightOption.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                chanceText.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
                progressText.setVisibility(View.INVISIBLE);
                break;
            }
        }
        // Runs for every stage: chanceText shows the stored count (3 if never saved) and countText
        // shows remainingCount.
        int count = PrefsUtil.get(this, "huashanlasttime", 3);
        chanceText.setText("今天还有" + count + "次机会");
        countText.setText(remainingCount + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending posts are removed so neither runnable runs after the screen is gone; the null
        // checks cover a screen closed before any round or wrong answer.
        if (handler != null) {
            handler.removeCallbacks(timerRunnable);
        }
        if (dialogHandler != null) {
            dialogHandler.removeCallbacks(countdownRunnable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // During a round, back opens the exit dialog instead of passing the key to the default
            // handling in super.
            if (state == 2) {
                showExitDialog();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // Grants tili, yuanbao and a draw count; everything is doubled when doubled is true.
    public static void applyReward(HuashanlunjianActivity activity, boolean doubled) {
        int tili = PrefsUtil.get(activity, "tili", 10);
        int yuanbao = PrefsUtil.get(activity, "yuanbao", 0);
        int time = PrefsUtil.get(activity, "last_choujiang_time", 0);

        // Worked example: from the defaults (tili 10, yuanbao 0, count 0) a doubled reward stores
        // 14, 100 and 2, a single one 12, 50 and 1; tili is not limited to 10 here.
        int rate = doubled ? 2 : 1;
        time += rate;

        yuanbao = yuanbao + 50 * rate;
        tili = tili + 2 * rate;

        PrefsUtil.put(activity, "tili", tili);
        PrefsUtil.put(activity, "yuanbao", yuanbao);
        PrefsUtil.put(activity, "last_choujiang_time", time);
    }


}
