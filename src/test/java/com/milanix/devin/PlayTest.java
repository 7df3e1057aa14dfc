/*
 * Robolectric tests that drive the level map and the idiom play screen through the GameTestBase
 * helpers. Each test seeds stored values with put before an activity starts and reads them back
 * with get. The private helpers build on one another: play starts PlayIdiomActivity and taps begin
 * on the dialog1 start dialog it finds through open. option picks a visible tile by comparing it
 * with the board's current answer word. solve taps right tiles until the answers list is empty,
 * then returns the result dialog. Later steps reuse dialogs and activities from earlier steps, so
 * the order of steps inside a test matters.
 */
package com.milanix.devin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ads.OptionDialog;
import app.game.ConfigManager;
import app.level.GuanqiaViewHolder;
import app.util.PrefsUtil;

/** The level map, playing a level, completing it, and the play screen's dialogs. */
public class PlayTest extends GameTestBase {

    /**
     * Uses an ImageView's drawable but any other view's background, then asks Robolectric which
     * resource id that Drawable was built from, so the result compares directly with R.mipmap and
     * R.drawable ids.
     */
    private static int res(View view) {
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The latest dialog on screen with this layout. */
    private static OptionDialog open(int layout) {
        // Walks the shown-dialog list from newest to oldest and skips dismissed dialogs, so of two
        // dialogs with one layout the later one still showing wins; every shown dialog must be an
        // OptionDialog or the cast throws.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            OptionDialog d = (OptionDialog) all.get(i);
            if (d.isShowing() && d.layoutResId == layout) {
                return d;
            }
        }
        throw new AssertionError("no dialog shown with layout " + layout);
    }

    /** Opens a level and taps the start button of its start dialog. */
    private static PlayIdiomActivity play(int level) {
        PlayIdiomActivity a = start(PlayIdiomActivity.class, new Intent(context(), PlayIdiomActivity.class).putExtra("level", level));
        click(open(R.layout.dialog1), R.id.button_beginning);
        return a;
    }

    /** The first option still shown that is (or is not) the answer for the current cell. */
    private static TextView option(PlayIdiomActivity a, boolean right) {
        // With right set to true this returns the first visible tile whose text equals the answer
        // word, and with false the first visible tile that differs; hidden tiles are skipped, and
        // no match fails the test.
        String answer = a.idiomContainer.getCurrentAnswerWord();
        for (int i = 0; i < a.flowLayout.getChildCount(); i++) {
            TextView o = (TextView) a.flowLayout.getChildAt(i);
            if (shown(o) && answer.equals(o.getText().toString()) == right) {
                return o;
            }
        }
        throw new AssertionError("no option");
    }

    private static OptionDialog solve(PlayIdiomActivity a) {
        // Ends only once right taps have emptied the board's answers list; the
        // activity_tongguanresult dialog must then be showing.
        while (!a.idiomContainer.answers.isEmpty()) {
            option(a, true).performClick();
        }
        return open(R.layout.activity_tongguanresult);
    }

    @Test
    public void levelMapShowsStarsLocksAndOpensLevels() {
        // Levels 1 and 2 are stored as passed with 3 and 1 stars, so position 2 (level 3) is the
        // next open level and positions 3 and 4 are locked.
        put("guanqia_data", "{\"data\":[{\"id\":1,\"stars\":3,\"isPass\":true},{\"id\":2,\"stars\":1,\"isPass\":true}]}");
        GuanqiaActivity map = start(GuanqiaActivity.class);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so all five
        // rows must be on screen.
        GuanqiaViewHolder[] h = new GuanqiaViewHolder[5];
        for (int i = 0; i < 5; i++) {
            h[i] = (GuanqiaViewHolder) map.recyclerView.findViewHolderForAdapterPosition(i);
        }
        assertEquals(R.mipmap.star_gold, res(h[0].starThree));
        assertEquals(R.mipmap.star_gold, res(h[1].starOne));
        assertEquals(R.mipmap.star_grey, res(h[1].starTwo));
        assertFalse(shown(h[2].lockIcon));
        assertTrue(shown(h[3].lockIcon));
        assertFalse(shown(h[3].bossIcon));
        assertTrue(shown(h[4].bossIcon));
        // Locked rows start nothing and show a toast instead, with one text for the plain locked
        // row and another for the boss row.
        h[3].itemView.performClick();
        assertEquals("普通关卡，完成上一关即可解锁！", ShadowToast.getTextOfLatestToast());
        h[4].itemView.performClick();
        assertEquals("晋级关卡，通关后解锁新名号、新装备！", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 2; i++) {
            h[i].itemView.performClick();
            assertEquals(i + 1, nextStarted(map).getIntExtra("level", 0));
        }
        // The open level that has not been played starts nothing at once; its intent for level 3
        // appears only after idle(), and by then tili reads 9.
        h[2].itemView.performClick();
        assertNull(nextStarted(map));
        idle();
        assertEquals(3, nextStarted(map).getIntExtra("level", 0));
        assertEquals(9, (int) get("tili", 0));
        // One tili point comes back after the map's timer runs and 300 of idle time pass.
        runTimer(map);
        idleFor(300);
        assertEquals(10, (int) get("tili", 0));

        // At 0 tili even a passed level opens the tili dialog, reading 0/10, instead of starting.
        put("tili", 0);
        h[0].itemView.performClick();
        assertNull(nextStarted(map));
        Dialog tili = dialog();
        assertEquals("0/10", text(tili, R.id.tili_text_view));
        // button_ok is tapped only after the config reports loaded; the tap takes tili from 0 to 2
        // and closes the dialog.
        await(() -> ConfigManager.getInstance().loaded);
        click(tili, R.id.button_ok);
        assertEquals(2, (int) get("tili", 0));
        assertFalse(tili.isShowing());
        GuanqiaActivity.showTiliDialog(map);
        click(dialog(), R.id.button_cancel);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void playLevelFillsBlanksWithFeedbackStreakHintsPauseAndTimer() {
        // Level 5's start dialog shows two time limits, 00:45 and 00:30, and no option tiles exist
        // until begin is tapped.
        PlayIdiomActivity a = start(PlayIdiomActivity.class, new Intent(context(), PlayIdiomActivity.class).putExtra("level", 5));
        Dialog startDialog = dialog();
        assertEquals("第5关", text(startDialog, R.id.title));
        assertEquals("00:45秒内完成关卡", text(startDialog, R.id.text_line2));
        assertEquals("00:30秒内完成关卡", text(startDialog, R.id.text_line3));
        assertEquals(0, a.flowLayout.getChildCount());
        click(startDialog, R.id.button_beginning);
        assertFalse(startDialog.isShowing());
        assertEquals(10, a.idiomContainer.getChildCount());
        assertEquals(5, a.flowLayout.getChildCount());
        int elapsed = a.elapsedSeconds;
        idleFor(2);
        assertEquals(PrefsUtil.formatDuration(elapsed + 2), a.timerText.getText().toString());

        int cell = a.idiomContainer.currentIndex;
        option(a, true).performClick();
        assertEquals(R.drawable.bg_choice_item_2, res(a.idiomContainer.itemViews.get(cell)));
        assertEquals("+1", a.titleView.getText().toString());
        // Arguments are evaluated left to right, so the old index is compared with the new one,
        // and cell then holds the new cell for the checks that follow.
        assertNotEquals(cell, cell = a.idiomContainer.currentIndex);
        // A wrong tile leaves the cell at bg_choice_item. The right tile that follows marks the
        // cell, yet the title shows +1, not +2, after the wrong pick in between.
        option(a, false).performClick();
        assertEquals(R.drawable.bg_choice_item, res(a.idiomContainer.itemViews.get(cell)));
        option(a, true).performClick();
        assertEquals(R.drawable.bg_choice_item_2, res(a.idiomContainer.itemViews.get(cell)));
        assertEquals("+1", a.titleView.getText().toString());

        // A hint fill continues the run to +2 and uses up the last hint, shown as 0; a second tap
        // with none left ends with tishicishu and its label at 2 while two answers stay open.
        click(a, R.id.hint_button);
        assertEquals("+2", a.titleView.getText().toString());
        assertEquals("0", a.hintCountText.getText().toString());
        click(a, R.id.hint_button);
        assertEquals(2, (int) get("tishicishu", 0));
        assertEquals("2", a.hintCountText.getText().toString());
        assertEquals(2, a.idiomContainer.answers.size());

        // The pause dialog carries the level title and holds elapsedSeconds still for 3 idle
        // seconds; its begin button starts the count again.
        click(a, R.id.pause);
        Dialog pause = dialog();
        assertEquals("第5关", text(pause, R.id.title));
        elapsed = a.elapsedSeconds;
        idleFor(3);
        assertEquals(elapsed, a.elapsedSeconds);
        click(pause, R.id.button_beginning);
        idleFor(3);
        assertTrue(a.elapsedSeconds > elapsed);
    }

    @Test
    public void levelCompleteSavesStarsRewardAndNextLevel() {
        // A quick solve of level 1 earns 3 stars and 8 yuanbao, adds 3 to all_starts, moves level
        // to 2 and stores level 1 as passed.
        PlayIdiomActivity a = play(1);
        Dialog result = solve(a);
        assertEquals(R.mipmap.small_star_on, res(result.findViewById(R.id.small_star3)));
        assertEquals(R.mipmap.big_star_on, res(result.findViewById(R.id.big_star3)));
        assertEquals(R.mipmap.reward_yuanbao, res(result.findViewById(R.id.reward_icon3)));
        assertEquals("8", text(result, R.id.reward_text3));
        assertEquals("10", text(result, R.id.tili_count));
        assertEquals(3, (int) get("all_starts", 0));
        assertEquals(8, (int) get("yuanbao", 0));
        assertEquals(2, (int) get("level", 0));
        assertTrue(get("guanqia_data", "").contains("\"id\":1,\"stars\":3,\"isPass\":true"));

        // Replay on the result dialog opens the start dialog of level 2, not level 1, and costs
        // one tili.
        click(result, R.id.replay);
        assertFalse(result.isShowing());
        assertEquals("第2关", text(open(R.layout.dialog1), R.id.title));
        assertEquals(9, (int) get("tili", 0));
        click(open(R.layout.dialog1), R.id.button_beginning);
        result = solve(a);
        click(result, R.id.reset);
        assertEquals(0, (int) get("all_starts", 0));
        assertEquals("10/10", text(open(R.layout.dialog3), R.id.stamina_value));
        PlayIdiomActivity slow = play(1);
        // Idling for secondStarTime + 1 seconds before solving cuts the result to one star.
        // all_starts then reads 1, and the stored data holds only level 1, now written with
        // isJinji false.
        idleFor(slow.secondStarTime + 1);
        solve(slow);
        assertEquals(1, (int) get("all_starts", 0));
        assertEquals("{\"data\":[{\"id\":1,\"stars\":1,\"isPass\":true,\"isJinji\":false}]}", get("guanqia_data", ""));
        // result is still the dialog of the first activity, so toHome finishes a and starts
        // MainActivity.
        click(result, R.id.toHome);
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void starsFollowTimeReplayCountsOnceAndReplayNeedsStamina() {
        put("guanqia_data", "{\"data\":[{\"id\":1,\"stars\":2},{\"id\":2,\"stars\":2},{\"id\":3,\"stars\":2},{\"id\":4,\"stars\":2}]}");
        put("all_starts", 8);
        PlayIdiomActivity slow = play(5);
        // 46 seconds is past level 5's 00:45 limit, so the second small star is off and all_starts
        // rises only from 8 to 9; the third reward is tili instead of yuanbao.
        idleFor(46);
        Dialog result = solve(slow);
        assertEquals(R.mipmap.small_star_off, res(result.findViewById(R.id.small_star2)));
        assertEquals(R.mipmap.reward_tili, res(result.findViewById(R.id.reward_icon3)));
        assertEquals(9, (int) get("all_starts", 0));
        assertEquals(13, (int) get("tili", 0));
        assertEquals(0, (int) get("yuanbao", 0));

        // A fast replay lifts level 5 to 3 stars but adds only the 2 new stars, from 9 to 11.
        solve(play(5));
        assertEquals(11, (int) get("all_starts", 0));
        assertTrue(get("guanqia_data", "").contains("\"id\":5,\"stars\":3"));

        put("tili", 0);
        // With 0 tili, replay on the first activity's result dialog keeps that dialog open, shows
        // dialog3 at 0/10 and takes nothing.
        click(result, R.id.replay);
        assertTrue(result.isShowing());
        assertEquals("0/10", text(open(R.layout.dialog3), R.id.stamina_value));
        assertEquals(0, (int) get("tili", 0));
    }

    @Test
    public void playScreenDialogsPlayVideosAndLeadOn() {
        await(() -> ConfigManager.getInstance().loaded);
        put("tili", 1);
        // Starting with 1 tili, the solve brings up dialog6 and dialog7 together one second later;
        // dialog7 hides its close text for 2 more seconds.
        PlayIdiomActivity a = play(2);
        solve(a);
        idleFor(1);
        OptionDialog low = open(R.layout.dialog6), bonus = open(R.layout.dialog7);
        assertFalse(shown(bonus.findViewById(R.id.text_close)));
        idleFor(2);
        assertTrue(shown(bonus.findViewById(R.id.text_close)));
        // Watching the video closes dialog7 and shows dialog2, whose retry starts the elapsed
        // count again.
        click(bonus, R.id.button_watch_video);
        assertFalse(bonus.isShowing());
        OptionDialog retry = open(R.layout.dialog2);
        int elapsed = a.elapsedSeconds;
        click(retry, R.id.btnRetry);
        assertFalse(retry.isShowing());
        assertTrue(a.elapsedSeconds > elapsed);

        PlayIdiomActivity.showStaminaDialog(a);
        OptionDialog stamina = open(R.layout.dialog3);
        assertEquals("1/10", text(stamina, R.id.stamina_value));
        // button_ok in the stamina dialog adds 2 tili, from 1 to 3.
        click(stamina, R.id.button_ok);
        assertFalse(stamina.isShowing());
        assertEquals(3, (int) get("tili", 0));

        // button_more_times sets last_choujiang_time to 1 and leads to dialog5; its confirm starts
        // LuckPanActivity and finishes the play screen.
        click(low, R.id.button_more_times);
        assertFalse(low.isShowing());
        assertEquals(1, (int) get("last_choujiang_time", 0));
        click(open(R.layout.dialog5), R.id.dialog_confirm_exit);
        assertEquals(LuckPanActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void levelCompleteScreenShowsItsLayout() {
        TongguanResultActivity a = start(TongguanResultActivity.class);
        assertTrue(shown(a.findViewById(R.id.replay)));
        assertTrue(shown(a.findViewById(R.id.big_star1)));
    }
}
