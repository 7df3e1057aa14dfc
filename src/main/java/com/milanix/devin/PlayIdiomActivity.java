/*
 * Runs one level of the idiom puzzle. onCreate picks the level from the intent or the saved
 * "level" preference and calls loadLevel. loadLevel parses that level's JSON asset, resets stars
 * and clock, and opens a start dialog with an ad and two star time limits; dismissing it hands
 * control to IdiomBoardBuilder. The hint button spends a stored hint by clicking the matching
 * answer chip, or offers a reward video when none are left. Static helpers open the stamina,
 * retry, confirm and low-stamina dialogs, each driven by a listener object built around this
 * activity.
 */
package com.milanix.devin;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.devin.Service.PlayDatiBackSoundService;
import com.milanix.devin.Service.TimerService;
import com.milanix.devin.views.FlowLayout;
import com.milanix.devin.views.IdiomContainer;
import com.milanix.devin.views.IdiomData;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import app.util.PrefsUtil;
import app.game.IdiomBoardBuilder;
import app.game.PlayBacksoundActivity;
import app.game.PlayIdiomAdDismissListener;
import app.game.PlayIdiomBonusListener;
import app.game.PlayIdiomDialogListener;
import app.game.PlayIdiomDismissListener;
import app.game.PlayIdiomConfirmDialogListener;
import app.game.PlayIdiomRetryDialogListener;
import app.game.PlayIdiomRewardCloseListener;
import app.game.PlayIdiomShowRunnable;
import app.game.PlayIdiomStartListener;
import app.game.PlayIdiomTimesListener;
import app.ads.AdManager;
import app.ads.OptionDialog;

/**
 * Extends PlayBacksoundActivity, which supplies startBacksoundService and the onLastTimeChanged
 * callback overridden here; pause and hint clicks both arrive at onClick.
 */
public class PlayIdiomActivity extends PlayBacksoundActivity implements View.OnClickListener {
    public IdiomContainer idiomContainer;
    public FlowLayout flowLayout;
    public FrameLayout container;
    public ImageView hintButton, pauseButton;
    public TextView hintCountText;
    public View emptyView;
    /**
     * stars starts at 1 and loadLevel sets it back to 1 for every level.
     */
    public int level, stars = 1, bonusCount = 0;
    public IdiomData idiomData;
    public Typeface font;
    public TextView titleView;


    public TextView timerText;
    public ImageView homeButton;
    public Handler handler;

    public Runnable timerRunnable;
    /**
     * Seconds played in the current level; loadLevel sets it to 0 and timerRunnable adds one per
     * tick.
     */
    public int elapsedSeconds = 0;

    /**
     * Built once by startTimer and reused for every later start of TimerService.
     */
    public Intent timerIntent;


    public TextView staminaText;
    public TextView staminaStatusText;
    /**
     * Set by showStaminaDialog to the dialog's status text, so onLastTimeChanged can also update
     * the open dialog.
     */
    public TextView staminaDialogText;

    // 闯关时间限制
    public int secondStarTime, thirdStarTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_idiom);
        idiomContainer = findViewById(R.id.group_layout);
        flowLayout = findViewById(R.id.buttonsContainer);
        container = findViewById(R.id.container);
        hintButton = findViewById(R.id.hint_button);
        pauseButton = findViewById(R.id.pause);
        pauseButton.setOnClickListener(this);
        hintButton.setOnClickListener(this);
        hintCountText = findViewById(R.id.hint_count);
        emptyView = findViewById(R.id.empty_view);
        titleView = findViewById(R.id.tv_title);
        // -1 marks a launch without a level extra; the saved "level" preference, or 1 when unset,
        // is used instead.
        level = getIntent().getIntExtra("level", -1);
        updateHintCount();
        if (level == -1) {
            level = PrefsUtil.get(PlayIdiomActivity.this, "level", 1);
        }
        // handler and timerRunnable must exist before loadLevel runs, because loadLevel removes
        // the runnable from this handler.
        handler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick adds one second and posts itself again 1000 ms later, so the clock
                // keeps running until removeCallbacks is called.
                elapsedSeconds++;
                timerText.setText(PrefsUtil.formatDuration(elapsedSeconds));
                handler.postDelayed(this, 1000);
            }
        };

        // loadLevel must not use timerText or font, since both are looked up only after this call.
        loadLevel(level);

        timerText = findViewById(R.id.timer_text);

        timerText.setText(PrefsUtil.formatDuration(elapsedSeconds));

        homeButton = findViewById(R.id.home_button);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlayIdiomActivity.this, MainActivity.class));
                finish();
            }
        });

        font = Typeface.createFromAsset(getAssets(), "font.ttf");

        // Success callbacks from the board go to a listener that holds this activity.
        idiomContainer.setSuccessListener(new PlayIdiomSuccessListener(this));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pause) {
            // The level is copied before the dialog is built, and the clock is stopped so paused
            // time is not counted.
            final int nowlevel = level;
            handler.removeCallbacks(timerRunnable);
            // 游戏暂停
            OptionDialog dialog = OptionDialog.showDialog(PlayIdiomActivity.this, R.layout.dialog1);
            dialog.setCancelable(false);

            FrameLayout nativeAdContainer = dialog.findViewById(R.id.native_ad_container);
            // The express ad is loaded into the dialog's container and later handed to the dismiss
            // listener.
            TTNativeExpressAd adInfo = AdManager.loadExpressAd("YOUR_EXPRESS_AD_CODE_ID", 300, 240, PlayIdiomActivity.this, nativeAdContainer);

            ((TextView) dialog.findViewById(R.id.title)).setText("第" + nowlevel + "关");

            dialog.setClickListeners(new PlayIdiomStartListener(this), R.id.button_beginning);


            TextView ruleText1 = dialog.findViewById(R.id.text_line1);
            TextView ruleText2 = dialog.findViewById(R.id.text_line2);
            TextView ruleText3 = dialog.findViewById(R.id.text_line3);

            // This is the same table as in loadLevel; keep the two in step. Seconds scale with the
            // idiom count, e.g. 30 idioms give 390 s for the second star and 270 s for the third,
            // and 20 idioms give 300 s and 200 s.
            int total = idiomData.data.conf.idiom.size();
            // Other tiers: 60 idioms give 780 s and 480 s, 200 give 2200 s and 1600 s, and 400
            // give 4400 s and 2800 s. Each bound is inclusive, so 50 idioms still use 13 and 9,
            // giving 650 s and 450 s.
            if (total <= 20) {
                secondStarTime = total * 15;
                thirdStarTime = total * 10;
            } else if (total <= 50) {
                secondStarTime = total * 13;
                thirdStarTime = total * 9;
            } else if (total <= 100) {
                secondStarTime = total * 13;
                thirdStarTime = total * 8;
            } else if (total <= 300) {
                secondStarTime = total * 11;
                thirdStarTime = total * 8;
            } else {
                secondStarTime = total * 11;
                thirdStarTime = total * 7;
            }

            ruleText2.setText(PrefsUtil.formatDuration(secondStarTime) + "秒内完成关卡");
            ruleText3.setText(PrefsUtil.formatDuration(thirdStarTime) + "秒内完成关卡");

            // The pause dialog's dismissal goes to PlayIdiomAdDismissListener with the loaded ad,
            // not to the IdiomBoardBuilder that loadLevel sets.
            dialog.setOnDismissListener(new PlayIdiomAdDismissListener(this, adInfo));
        } else if (v.getId() == R.id.hint_button) {
            // Hints are stored under "tishicishu"; an unset value counts as one hint.
            int hintCount = PrefsUtil.get(this, "tishicishu", 1);
            if (hintCount >= 1) {
                // getCurrentAnswerWord must return non-null, and every child of flowLayout must be
                // a TextView, or these lines throw.
                String targetWord = idiomContainer.getCurrentAnswerWord();
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    TextView child = (TextView) flowLayout.getChildAt(i);
                    if (targetWord.equals(child.getText().toString())) {
                        // The matching chip is clicked as if by the player, and only the first
                        // match is used; if no chip matches, no hint is spent.
                        child.performClick();
                        hintCount--;
                        PrefsUtil.put(this, "tishicishu", hintCount);
                        updateHintCount();
                        break;
                    }
                }
            } else {
                // 广告
                MobclickAgent.onEvent(PlayIdiomActivity.this, "101004");
                // With no hints left a reward video is offered instead, and
                // PlayIdiomRewardCloseListener handles its close.
                AdManager.showRewardVideo("YOUR_REWARD_AD_CODE_ID", "", 2, PlayIdiomActivity.this, new PlayIdiomRewardCloseListener(PlayIdiomActivity.this));
            }
        }
    }

    /**
     * Static entry points that forward to startTimer and updateHintCount on the given activity.
     */
    public static void launchTimer(PlayIdiomActivity activity) {
        activity.startTimer();
    }

    public static void refreshHintCount(PlayIdiomActivity activity) {
        activity.updateHintCount();
    }

    public final void startTimer() {
        // The Intent is created once and reused; each startService call delivers it again to
        // TimerService with startTimer set to 1.
        if (timerIntent == null) {
            timerIntent = new Intent(this, TimerService.class);
            timerIntent.putExtra("startTimer", 1);
        }
        startService(timerIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the in-level clock so the runnable does not keep rescheduling itself after the
        // activity is gone.
        if (handler != null && timerRunnable != null) {
            handler.removeCallbacks(timerRunnable);
        }
        startBacksoundService(3);
        stopService(new Intent(this, PlayDatiBackSoundService.class));
    }



    public final void updateHintCount() {
        int hintCount = PrefsUtil.get(this, "tishicishu", 1);
        // Concatenating with "" makes a String; passing a bare int to setText would look up a
        // string resource by that id.
        hintCountText.setText("" + hintCount);
    }


    public final void loadLevel(int lvl) {
        // The views and all five item collections of the container are cleared, so nothing from
        // the previous level remains.
        idiomContainer.removeAllViews();
        idiomContainer.idiomItems.clear();
        idiomContainer.itemViews.clear();
        idiomContainer.answers.clear();
        idiomContainer.idioms.clear();
        idiomContainer.groupIndexMap.clear();

        // Level 12, for example, reads the asset level_12.json.
        String jsonStr = PrefsUtil.readAssetFile(this, "level_" + lvl + ".json");
        // Gson returns null for null or empty input; in that case no dialog is shown and no board
        // is built, and only the guide text below changes.
        idiomData = new Gson().fromJson(jsonStr, IdiomData.class);
        // Stars go back to 1 whether or not parsing succeeded.
        stars =1;
        if (idiomData != null) {
            // The clock is stopped and zeroed before the start dialog appears.
            handler.removeCallbacks(timerRunnable);
            elapsedSeconds = 0;
            OptionDialog dialog = OptionDialog.showDialog(PlayIdiomActivity.this, R.layout.dialog1);
            dialog.setCancelable(false);

            FrameLayout nativeAdContainer = dialog.findViewById(R.id.native_ad_container);
            TTNativeExpressAd adInfo = AdManager.loadExpressAd("YOUR_EXPRESS_AD_CODE_ID", 300, 240, PlayIdiomActivity.this, nativeAdContainer);

            ((TextView) dialog.findViewById(R.id.title)).setText("第" + lvl + "关");

            // The start button closes the dialog, whose dismissal builds the board (IdiomBoardBuilder).
            dialog.setClickListeners(new PlayIdiomStartListener(this), R.id.button_beginning);

            TextView ruleText1 = dialog.findViewById(R.id.text_line1);
            TextView ruleText2 = dialog.findViewById(R.id.text_line2);
            TextView ruleText3 = dialog.findViewById(R.id.text_line3);
            // Same star table as the pause dialog; for example, 10 idioms give 150 s and 100 s.
            int total = idiomData.data.conf.idiom.size();
            if (total <= 20) {
                secondStarTime = total * 15;
                thirdStarTime = total * 10;
            } else if (total <= 50) {
                secondStarTime = total * 13;
                thirdStarTime = total * 9;
            } else if (total <= 100) {
                secondStarTime = total * 13;
                thirdStarTime = total * 8;
            } else if (total <= 300) {
                secondStarTime = total * 11;
                thirdStarTime = total * 8;
            } else {
                secondStarTime = total * 11;
                thirdStarTime = total * 7;
            }
            ruleText2.setText(PrefsUtil.formatDuration(secondStarTime) + "秒内完成关卡");
            ruleText3.setText(PrefsUtil.formatDuration(thirdStarTime) + "秒内完成关卡");

            // IdiomBoardBuilder also receives the loaded express ad.
            dialog.setOnDismissListener(new IdiomBoardBuilder(this, adInfo));
        }

        // Only level 1 shows the guide line; any other level hides it, so loading level 2 after
        // level 1 removes it.
        if (lvl == 1) {
            TextView guideView = findViewById(R.id.guide_text);
            guideView.setText("点击\"消\"字，补充成语");
            findViewById(R.id.guide_text).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.guide_text).setVisibility(View.GONE);
        }
    }


    /**
     * Stamina is stored under "tili"; an unset value reads as 10 and is shown as "10/10".
     */
    public static void showStaminaDialog(PlayIdiomActivity activity) {
        OptionDialog dialog = OptionDialog.showDialog(activity, R.layout.dialog3);
        dialog.setCancelable(false);
        // Kept on the activity so onLastTimeChanged can refresh this dialog's status line while it
        // is open.
        activity.staminaDialogText = dialog.findViewById(R.id.stamina_status);
        int stamina = PrefsUtil.get(activity, "tili", 10);
        ((TextView) dialog.findViewById(R.id.stamina_value)).setText(stamina + "/10");
        dialog.setClickListeners(new PlayIdiomDialogListener(activity), R.id.button_ok, R.id.button_cancel);
        dialog.setOnDismissListener(new PlayIdiomDismissListener(activity));
    }

    @Override
    public void onLastTimeChanged(int seconds) {
        // Returns at once until both stamina views are assigned; staminaDialogText is optional and
        // is checked separately.
        if (staminaText == null || staminaStatusText == null) return;
        int stamina = PrefsUtil.get(this, "tili", 10);
        // At zero the count is shown, and the status reads full only when stamina has reached 10;
        // below 10 the status text is left as it was.
        if (seconds == 0) {
            staminaText.setText("" + stamina);
            if (stamina >= 10) {
                staminaStatusText.setText("已满");
                if (staminaDialogText != null) {
                    staminaDialogText.setText("——您的体力值已满——");
                }
            }
        } else {
            // Otherwise seconds is the remaining wait, shown in the status line and, if the
            // stamina dialog is open, there too.
            staminaText.setText("" + stamina);
            staminaStatusText.setText(PrefsUtil.formatDuration(seconds));
            if (staminaDialogText != null) {
                staminaDialogText.setText("还需" + PrefsUtil.formatDuration(seconds) + ",自动恢复一点体力");
            }
        }
    }

    public static void showRetryDialog(PlayIdiomActivity activity) {

        // Offers one retry button.
        OptionDialog dialog = OptionDialog.showDialog(activity, R.layout.dialog2);
        // Made non-cancelable, like every dialog this class opens.
        dialog.setCancelable(false);

        dialog.setClickListeners(new PlayIdiomRetryDialogListener(activity), R.id.btnRetry);
    }


    public static void showConfirmDialog(PlayIdiomActivity activity) {
        // Three buttons: close, go to the lucky wheel, and close.
        OptionDialog dialog = OptionDialog.showDialog(activity, R.layout.dialog5);
        dialog.setCancelable(false);
        // One PlayIdiomConfirmDialogListener receives clicks from all three ids.
        dialog.setClickListeners(new PlayIdiomConfirmDialogListener(activity), R.id.dialog_exit, R.id.dialog_confirm_exit, R.id.du_ad_confirm);
    }


    public static void showLowStaminaDialog(PlayIdiomActivity activity) {

        OptionDialog dialog = OptionDialog.showDialog(activity, R.layout.dialog6);
        dialog.setCancelable(false);
        // Both buttons report to PlayIdiomTimesListener.
        dialog.setClickListeners(new PlayIdiomTimesListener(activity), R.id.button_more_times, R.id.button_cancel);


        int stamina = PrefsUtil.get(activity, "tili", 10);
        // A stored stamina of 0 or 1 also opens dialog7; since an unset value reads as 10, a fresh
        // install never reaches this branch.
        if (stamina < 2) {
            OptionDialog lowStaminaDialog = OptionDialog.showDialog(activity, R.layout.dialog7);
            lowStaminaDialog.setCancelable(false);
            // PlayIdiomShowRunnable receives the second dialog after 2000 ms, on a Handler for the
            // calling thread.
            new Handler().postDelayed(new PlayIdiomShowRunnable(activity, lowStaminaDialog), 2000);

            lowStaminaDialog.setClickListeners(new PlayIdiomBonusListener(activity), R.id.text_close, R.id.button_watch_video);
        }
    }

}
