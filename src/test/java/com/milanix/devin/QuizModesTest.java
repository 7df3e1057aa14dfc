/*
 * Robolectric tests of two quiz screens: HuashanlunjianActivity's twenty-question round against a
 * countdown, and HuoyanjinjingActivity's question chain. Each screen keeps a daily try count, in
 * huashanlasttime or huoyanlasttime, that can be refilled with more than 100 yuanbao or with a
 * video. Huashan tests pause Choreographer frames and step the main looper by hand, so timers and
 * animations move only as far as a test runs the clock. tap always runs 100 ms after a click, so
 * posted work lands before the next check. The answer, option and wrongOption helpers choose tiles
 * from live activity fields rather than from fixed texts.
 */
package com.milanix.devin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.game.ConfigManager;

/** Jobs 17 (huashan quiz) and 18 (huoyan mode), with their purchase rules. */
public class QuizModesTest extends GameTestBase {

    /** Frames advance with the clock only, so idle() does not play the animations through. */
    private static HuashanlunjianActivity huashan() {
        // Frames are paused before the activity starts, and the wait covers all three animations
        // loading their compositions, so no later check races that load.
        ShadowChoreographer.setPaused(true);
        HuashanlunjianActivity a = start(HuashanlunjianActivity.class);
        await(() -> a.successAnimation.getComposition() != null && a.wrongAnimation.getComposition() != null
                && a.hintAnimation.getComposition() != null);
        return a;
    }

    private static HuashanlunjianActivity playing() {
        HuashanlunjianActivity a = huashan();
        // The first dialog is the rules dialog; btn_exit closes it before start begins a round.
        tap(dialog(), R.id.btn_exit);
        tap(a.findViewById(R.id.start_button));
        return a;
    }

    private static TextView answer(HuashanlunjianActivity a, boolean right) {
        // Exactly one of the two options is expected to match currentAnswer: when the left one is
        // correct, right=true returns leftOption and right=false returns rightOption.
        boolean left = a.leftOption.getText().toString().equals(a.currentAnswer);
        return left == right ? a.leftOption : a.rightOption;
    }

    /** Runs ms of clock in 50 ms frames: with frames paused, idle() plays no animation through. */
    private static void play(int ms) {
        // ms is rounded up to whole 50 ms steps, so play(120) runs 150 ms in three steps.
        for (int t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void tap(View v) {
        v.performClick();
        play(100);
    }

    private static void tap(Dialog d, int id) {
        tap(d.findViewById(id));
    }

    @Test
    public void huashanRoundSpendsATryAndPaysAtTheEnd() {
        HuashanlunjianActivity a = huashan();
        Dialog rules = dialog();
        assertNotNull(rules.findViewById(R.id.btn_exit));
        tap(rules, R.id.btn_exit);
        assertFalse(rules.isShowing());
        assertEquals(25, a.allEntities.size());

        // Starting a round writes 2 to huashanlasttime and draws 20 of the 25 entities.
        tap(a.findViewById(R.id.start_button));
        assertEquals(2, (int) get("huashanlasttime", 0));
        assertEquals(20, a.selectedEntities.size());
        assertTrue(shown(a.contentPanel));
        // The countdown starts above 30 and falls by at least 2 during 2000 ms; its label is the
        // number followed by 秒.
        int left = a.remainingCount;
        assertEquals(left + "秒", a.countText.getText().toString());
        play(2000);
        assertTrue(left > 30 && a.remainingCount <= left - 2);

        for (int q = 1; q <= 20; q++) {
            assertEquals(q, a.currentQuestion);
            String words = a.currentWords;
            tap(answer(a, true));
            // position is 1-based, so the filled blank is charViews at position - 1; the next
            // question loads within 1000 ms, except after the 20th.
            TextView blank = a.charViews.get(a.currentEntity.position - 1);
            assertEquals(a.currentAnswer, blank.getText().toString());
            assertEquals(R.mipmap.option_bg_true, background(blank));
            assertEquals(q + "/20题", a.progressText.getText().toString());
            if (q < 20) {
                play(1000);
                assertFalse(words.equals(a.currentWords));
            }
        }
        assertEquals(20, a.heroLevel);
        Dialog finish = dialog();
        // The finish dialog stops the countdown, so remainingCount is unchanged 3000 ms later.
        int remaining = a.remainingCount;
        play(3000);
        assertEquals(remaining, a.remainingCount);
        // yuanbao is set to 10 just before paying out, so the jump to 60 shows a 50 yuanbao
        // reward. tili 12 and last_choujiang_time 1 come with it, and state 1 brings the start
        // button back.
        put("yuanbao", 10);
        tap(finish, R.id.dialog_cancel);
        assertFalse(finish.isShowing());
        assertEquals(60, (int) get("yuanbao", 0));
        assertEquals(12, (int) get("tili", 0));
        assertEquals(1, (int) get("last_choujiang_time", 0));
        assertEquals(1, a.state);
        assertTrue(shown(a.startButton));
        assertEquals("今天还有2次机会", a.chanceText.getText().toString());

        tap(a.findViewById(R.id.start_button));
        tap(answer(a, true));
        // In the next round a single right answer switches the hero animation to the herolevel2
        // asset folder.
        play(1000);
        assertEquals("herolevel2/images", a.heroAnimation.getImageAssetsFolder());
    }

    @Test
    public void huashanLastAnswerByVideoDoublesTheReward() {
        HuashanlunjianActivity a = playing();
        // Setting currentQuestion to 20 makes the first right answer the last one, so the finish
        // dialog opens straight away.
        a.currentQuestion = 20;
        tap(answer(a, true));
        // Against the defaults seen in the other tests (0 yuanbao, 10 tili), retry_tiaozhan pays
        // 100 and 4, twice the 50 and 2 of the plain payout.
        tap(dialog(), R.id.retry_tiaozhan);
        assertEquals(100, (int) get("yuanbao", 0));
        assertEquals(14, (int) get("tili", 0));
        assertEquals(2, (int) get("last_choujiang_time", 0));
        assertEquals("恭喜您！获得双倍奖励!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void huashanWrongAnswerShowsWordWithCountdownThenVideoOrSkip() {
        await(() -> ConfigManager.getInstance().actionShowConfig != null);
        HuashanlunjianActivity a = playing();
        String words = a.currentWords;
        tap(answer(a, false));
        play(1000);
        // Within 1000 ms of a wrong answer the timeout dialog opens and spells the 4 characters of
        // currentWords, one per child view.
        Dialog timeout = dialog();
        assertTrue(timeout.isShowing());
        LinearLayout word = timeout.findViewById(R.id.word_linearlayout);
        for (int i = 0; i < 4; i++) {
            assertEquals(words.charAt(i) + "", ((TextView) word.getChildAt(i)).getText().toString());
        }
        TextView count = timeout.findViewById(R.id.count_down_text_view);
        View skip = timeout.findViewById(R.id.skip_confirm_text_view);
        int seconds = a.countdownSeconds;
        assertEquals(seconds + "", count.getText().toString());
        // The skip text is visible exactly when the countdown is at 7 or below. After 3000 ms more
        // the countdown has fallen by at least 2 and skip is visible, while the round's countdown
        // stays frozen.
        assertEquals(seconds <= 7, shown(skip));
        int frozen = a.remainingCount;
        play(3000);
        assertTrue(seconds < 10 && a.countdownSeconds <= seconds - 2);
        assertTrue(shown(skip));
        assertEquals(frozen, a.remainingCount);

        // button_kilo closes the dialog, resets countdownSeconds to 10 and resumes play (state 2)
        // one second below the frozen count.
        tap(timeout, R.id.button_kilo);
        assertFalse(timeout.isShowing());
        assertEquals(10, a.countdownSeconds);
        assertEquals(frozen - 1, a.remainingCount);
        assertEquals(2, a.state);

        tap(answer(a, false));
        play(1000);
        Dialog again = dialog();
        assertTrue(again != timeout && again.isShowing());
        // On a second wrong answer a new dialog appears; its skip text ends the round, leaving
        // state 1 with the start button back.
        tap(again.findViewById(R.id.skip_confirm_text_view));
        assertFalse(again.isShowing());
        assertEquals(1, a.state);
        assertTrue(shown(a.startButton));
    }

    @Test
    public void huashanTimeoutDialogCountsDownThenSkipOrVideo() {
        await(() -> ConfigManager.getInstance().actionShowConfig != null);
        HuashanlunjianActivity a = huashan();
        tap(dialog(), R.id.btn_exit);
        // Round r answers r questions right, each taking 100 + 900 ms, then waits 35000 - 1000r
        // ms. Every round has therefore run about 35 s when remainingCount is checked at 5 with
        // the hint animation showing.
        for (int round = 0; round < 3; round++) {
            tap(a.findViewById(R.id.start_button));
            for (int i = 0; i < round; i++) {
                tap(answer(a, true));
                play(900);
            }
            play(35000 - 1000 * round);
            assertEquals(5, a.remainingCount);
            assertTrue(shown(a.hintAnimation));
            play(2000);
            Dialog timeout = dialog();
            // Two seconds later the timeout dialog text carries the round's count of right
            // answers, and its countdown label matches countdownSeconds.
            assertEquals("你击败了" + round + "名对手",
                    ((TextView) timeout.findViewById(R.id.game_complete_text)).getText().toString());
            assertEquals(a.countdownSeconds + "", ((TextView) timeout.findViewById(R.id.countdown)).getText().toString());
            assertTrue(a.countdownSeconds < 10);
            // Round 0 lets the countdown run out, round 1 taps skip_btn and round 2 taps the
            // video; each way closes every dialog and returns state to 1.
            if (round == 0) {
                play(10000);
            } else {
                tap(timeout, round == 1 ? R.id.skip_btn : R.id.open_clip_video);
            }
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            assertEquals(1, a.state);
            assertTrue(shown(a.startButton));
        }
        // After the three rounds huashanlasttime is 1, and the count label is back to 40 with no 秒
        // suffix.
        assertEquals(1, (int) get("huashanlasttime", 0));
        assertEquals("40", a.countText.getText().toString());
    }

    @Test
    public void huashanChanceDialogBuysOnlyAboveHundredOrByVideo() {
        put("huashanlasttime", 0);
        put("yuanbao", 100);
        HuashanlunjianActivity a = huashan();
        Dialog chance = dialog();
        // With no tries left the chance dialog opens by itself. 100 yuanbao is refused with a
        // toast and the dialog stays open, while 101 is accepted and leaves 1: the price is 100,
        // but the balance must exceed it.
        tap(chance, R.id.buy_button);
        assertEquals("您的元宝不足哦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) get("huashanlasttime", -1));
        assertTrue(chance.isShowing());
        put("yuanbao", 101);
        tap(chance, R.id.buy_button);
        assertEquals(1, (int) get("yuanbao", 0));
        assertEquals(1, (int) get("huashanlasttime", 0));
        assertFalse(chance.isShowing());
        assertEquals("今天还有1次机会", a.chanceText.getText().toString());
        // start spends the bought try at once, taking the count from 1 to 0, and the round runs.
        tap(a.findViewById(R.id.start_button));
        assertEquals(0, (int) get("huashanlasttime", -1));
        assertEquals(1, a.currentQuestion);
        assertTrue(shown(a.leftOption));
        int left = a.remainingCount;
        play(2000);
        assertTrue(a.remainingCount <= left - 2);

        // Tapping start again with no tries shows the video dialog, whose ad_button grants one
        // try.
        tap(a.findViewById(R.id.start_button));
        Dialog video = dialog();
        tap(video, R.id.ad_button);
        assertFalse(video.isShowing());
        assertEquals(1, (int) get("huashanlasttime", 0));

        put("huashanlasttime", 0);
        tap(a.findViewById(R.id.start_button));
        // close_button on the chance dialog leaves state 3 with the start button hidden.
        tap(dialog(), R.id.close_button);
        assertEquals(3, a.state);
        assertFalse(shown(a.startButton));
    }

    @Test
    public void huashanExitDuringRoundNeedsConfirmation() {
        HuashanlunjianActivity a = playing();
        // The back key and back_button both ask first: cancel keeps the activity open and confirm
        // finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = dialog();
        tap(exit, R.id.cancel_button);
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());
        tap(a.findViewById(R.id.back_button));
        tap(dialog(), R.id.confirm_button);
        assertTrue(a.isFinishing());
    }

    // ---- huoyan ----

    private static TextView option(HuoyanjinjingActivity a, String text) {
        // Searches only the RecyclerView children that are laid out and visible; a null result
        // means no visible tile has that text, which the tests use to show a tile was taken.
        RecyclerView list = a.findViewById(R.id.huoyan_options);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = (TextView) list.getChildAt(i);
            if (shown(v) && v.getText().toString().equals(text)) {
                return v;
            }
        }
        return null;
    }

    private static String wrongOption(HuoyanjinjingActivity a) {
        // Returns the first option that is not among the answers, and fails if every option is an
        // answer.
        for (String o : a.options) {
            if (!a.answers.contains(o)) {
                return o;
            }
        }
        throw new AssertionError();
    }

    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void huoyanOpensFromMainAndPlaysQuestionAfterQuestion() {
        // level 7 is stored before MainActivity starts, and imv_test1 then starts the huoyan
        // screen; the test afterwards starts its own instance.
        put("level", 7);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.imv_test1);
        assertEquals(HuoyanjinjingActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        HuoyanjinjingActivity a = start(HuoyanjinjingActivity.class);
        assertEquals("今天还有3次机会", ((TextView) a.findViewById(R.id.huoyan_chance)).getText().toString());
        click(a, R.id.huoyan_start);
        assertEquals(1, a.stage);
        assertEquals(8, a.options.size());
        assertEquals("第1题", ((TextView) a.findViewById(R.id.huoyan_progress)).getText().toString());

        String wrong = wrongOption(a);
        // A wrong tile moves into inputView with bg_choice_item and leaves the list; tapping
        // inputView empties it and puts the tile back.
        tap(option(a, wrong));
        assertEquals(wrong, a.inputView.getText().toString());
        assertEquals(R.drawable.bg_choice_item, background(a.inputView));
        assertNull(option(a, wrong));
        tap(a.inputView);
        assertEquals("", a.inputView.getText().toString());
        assertNotNull(option(a, wrong));

        for (int q = 1; q <= 12; q++) {
            // stage is 1 on odd questions and 2 on even ones. The answers are copied before
            // tapping, and the marked background is checked only while the question number is
            // unchanged.
            assertEquals(q % 2 == 1 ? 1 : 2, a.stage);
            List<String> answers = new ArrayList<>(a.answers);
            for (int i = 0; i < answers.size(); i++) {
                tap(option(a, answers.get(i)));
                if (a.question == q) {
                    assertEquals(R.drawable.bg_choice_item_2, background(a.answerViews.get(i)));
                }
            }
        }
        assertEquals("第13题", ((TextView) a.findViewById(R.id.huoyan_progress)).getText().toString());
        // Leaving through the exit dialog's btn_exit spends the try, bringing huoyanlasttime to 2
        // and stage to 0.
        click(a, R.id.huoyan_back);
        click(dialog(), R.id.btn_exit);
        assertEquals(2, (int) get("huoyanlasttime", 0));
        assertEquals(0, a.stage);
        assertEquals("今天还有2次机会", ((TextView) a.findViewById(R.id.huoyan_chance)).getText().toString());
    }

    @Test
    public void huoyanExitDialogSpendsATryAndHintVideoFillsTheAnswer() {
        HuoyanjinjingActivity a = start(HuoyanjinjingActivity.class);
        click(a, R.id.huoyan_start);
        click(a, R.id.huoyan_hint);
        // The hint video solves question 1 outright, moving to question 2 at stage 2.
        click(dialog(), R.id.open_clip_video);
        assertEquals(2, a.question);
        assertEquals(2, a.stage);

        tap(option(a, wrongOption(a)));
        click(a, R.id.huoyan_hint);
        // dialog_exit closes the hint dialog and clears the wrong tile's text from firstInput.
        click(dialog(), R.id.dialog_exit);
        assertEquals("", a.firstInput.getText().toString());

        click(a, R.id.huoyan_back);
        Dialog exit = dialog();
        // Back on the exit dialog only dismisses it: get with default 3 returns 3 whether the key
        // is unset or holds 3, and the stage stays at 2.
        exit.onBackPressed();
        assertFalse(exit.isShowing());
        assertEquals(3, (int) get("huoyanlasttime", 3));
        assertEquals(2, a.stage);
        click(a, R.id.huoyan_back);
        click(dialog(), R.id.btn_exit);
        assertEquals(0, a.stage);
        assertEquals(2, (int) get("huoyanlasttime", 0));
    }

    @Test
    public void huoyanPurchaseNeedsMoreThanHundredOrAVideo() {
        put("huoyanlasttime", 0);
        put("level", 7);
        put("lastdate", today());
        MainActivity main = start(MainActivity.class);
        click(main, R.id.imv_test1);
        // With no tries left, MainActivity's entry shows a dialog carrying retry_yuanbao_tiaozhan
        // instead of starting the screen.
        assertNotNull(dialog().findViewById(R.id.retry_yuanbao_tiaozhan));

        put("yuanbao", 100);
        HuoyanjinjingActivity a = start(HuoyanjinjingActivity.class);
        click(a, R.id.huoyan_start);
        Dialog buy = dialog();
        // btnBuy follows the same rule as huashan: refused at 100 yuanbao, and at 101 it takes 100
        // and leaves 1.
        click(buy, R.id.btnBuy);
        assertEquals("您的元宝不足哦", ShadowToast.getTextOfLatestToast());
        assertTrue(buy.isShowing());
        assertEquals(0, (int) get("huoyanlasttime", -1));
        put("yuanbao", 101);
        click(buy, R.id.btnBuy);
        assertFalse(buy.isShowing());
        assertEquals(1, (int) get("yuanbao", 0));
        assertEquals("今天还有1次机会", ((TextView) a.findViewById(R.id.huoyan_chance)).getText().toString());

        put("huoyanlasttime", 0);
        click(a, R.id.huoyan_start);
        Dialog video = dialog();
        click(video, R.id.btnVideo);
        assertFalse(video.isShowing());
        assertEquals(1, (int) get("huoyanlasttime", 0));
    }
}
