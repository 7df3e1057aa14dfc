/*
 * Tests the main screen's preferences-driven state, stamina timer, daily login, video rewards and
 * back-key handling under Robolectric. The main() helper stores today's login date before starting
 * the screen and waits for the ad config, so daily resets and the daily dialog stay out of most
 * tests. Tests that change preferences mid-test use a controller's pause and resume to make the
 * screen reread them. Timing is driven through idleFor and the runTimer helper, and stored values
 * are read back with get.
 */
package com.milanix.devin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.airbnb.lottie.model.LottieCompositionCache;
import com.milanix.devin.Service.TimerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.ads.ActivityRules;
import app.game.ConfigManager;
import app.game.ServerTimeCallback;

/** The main screen: its state, stamina recovery and spending, daily login, the video rewards and the back key. */
public class MainScreenTest extends GameTestBase {

    /** The main screen with today's login already done, so no daily dialog comes up, and the ad config loaded. */
    private static MainActivity main() {
        put("lastdate", today());
        MainActivity main = start(MainActivity.class);
        await(() -> ConfigManager.getInstance().loaded);
        return main;
    }

    private static String text(Dialog dialog, int id) {
        // Reads a TextView inside a dialog as a String.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The hero animation shown is the one Lottie loaded (and cached) from herolevelN. */
    private static void awaitHero(MainActivity main, int n) {
        // The check compares compositions by identity with the cache entry for herolevelN, which
        // proves that the asset folder shown is the expected one.
        await(() -> main.heroAnimation.getComposition() != null && main.heroAnimation.getComposition()
                == LottieCompositionCache.getInstance().get("asset_herolevel" + n + "/data.json"));
    }

    @Test
    public void mainScreenRefreshesLevelYuanbaoTitleHeroAndLocksOnResume() {
        put("lastdate", today());
        // With only the stamina value seeded, the screen shows the defaults: level 1, no yuanbao,
        // the beginner title, remaining count 5, and both modes locked.
        put("tili", 7);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        assertEquals("7", main.tiliText.getText().toString());
        assertEquals("1", main.levelText.getText().toString());
        assertEquals("0", main.yuanbaoText.getText().toString());
        assertEquals("初\n出\n茅\n庐", main.titleText.getText().toString());
        assertEquals("5", main.remainingText.getText().toString());
        assertTrue(shown(main.huashanLockIcon) && shown(main.huoyanLockIcon));
        awaitHero(main, 1);

        controller.pause();
        put("level", 8);
        put("yuanbao", 250);
        put("current_touxian", "初学弟子");
        // Resuming after new values are stored refreshes every field. Level 8 opens both modes,
        // and with the title already upgraded no upgrade button shows.
        controller.resume();
        idle();
        assertEquals("8", main.levelText.getText().toString());
        assertEquals("250", main.yuanbaoText.getText().toString());
        assertEquals("初\n学\n弟\n子", main.titleText.getText().toString());
        assertEquals("3", main.remainingText.getText().toString());
        assertFalse(shown(main.huashanLockIcon) || shown(main.huoyanLockIcon) || shown(main.heroButton));
        awaitHero(main, 2);

        put("current_touxian", "初出茅庐");
        // A new screen with the beginner title shows the upgrade button and the level-1 hero even
        // at level 8, so the hero follows the stored title.
        MainActivity beginner = start(MainActivity.class);
        assertTrue(shown(beginner.heroButton));
        awaitHero(beginner, 1);
    }

    @Test
    public void timerServiceRecoversOneTiliPerIntervalUntilTenAndTheMainScreenShowsIt() {
        // Starting from 8, recovery adds one point per 300 seconds: 8 + 600/300 = 10 at the second
        // boundary. The timer then stops itself, and a further 600 seconds add nothing.
        put("tili", 8);
        MainActivity main = main();
        ServiceController<TimerService> timer = runTimer(main);
        idleFor(1);
        // After 1 second, the countdown shows 300 - 1 = 299 seconds as 04:59.
        assertEquals("04:59", main.tiliStatusText.getText().toString());
        idleFor(299);
        assertEquals(9, (int) get("tili", 0));
        assertEquals("9", main.tiliText.getText().toString());
        idleFor(300);
        assertEquals("10", main.tiliText.getText().toString());
        assertEquals("已满", main.tiliStatusText.getText().toString());
        assertTrue(shadowOf(timer.get()).isStoppedBySelf());
        idleFor(600);
        assertEquals(10, (int) get("tili", 0));
    }

    @Test
    public void dailyLoginResetsCountsOnceADayAndFirstDayLeadsToTheLuckyWheel() {
        // A past login date triggers the daily reset when the screen starts. Each counter is set
        // to zero first so the reset values can be seen.
        put("lastdate", "2000-01-01");
        put("huashanlasttime", 0);
        put("huoyanlasttime", 0);
        put("yuanbao_lasttime", 0);
        put("zaixianjianglilasttime", 0);
        MainActivity main = start(MainActivity.class);
        await(() -> today().equals(get("lastdate", "")));
        assertEquals(3, (int) get("huashanlasttime", 0));
        assertEquals(3, (int) get("huoyanlasttime", 0));
        assertEquals(5, (int) get("yuanbao_lasttime", 0));
        assertEquals(5, (int) get("zaixianjianglilasttime", 0));
        // The login-day count moves to 2, and the first-day dialog leads to the lucky wheel.
        assertEquals(2, (int) get("logingdays", 0));
        Dialog daily = dialog();
        click(daily, R.id.retry_qiuqiu);
        assertEquals(LuckPanActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertFalse(daily.isShowing());

        // Same day, server unreachable (device clock): nothing changes.
        put("huashanlasttime", 1);
        // When the server time fails, the callback falls back to the device clock. On the same
        // day, it changes no counts and opens no dialog.
        new ServerTimeCallback(main).onFailure(null, new IOException());
        assertEquals(1, (int) get("huashanlasttime", 0));
        assertEquals(2, (int) get("logingdays", 0));
        assertSame(daily, dialog());

        // A new day on the device clock resets the counts, without the first-day dialog.
        put("lastdate", "2000-01-01");
        // With an old date stored again, the device-clock path resets the tries and raises the day
        // count to 3, but keeps the same dialog.
        new ServerTimeCallback(main).onFailure(null, new IOException());
        assertEquals(3, (int) get("huashanlasttime", 0));
        assertEquals(3, (int) get("logingdays", 0));
        assertSame(daily, dialog());
    }

    @Test
    public void yuanbaoVideoGivesHundredFiveTimesADayThenRefuses() {
        MainActivity main = main();
        click(main, R.id.yuan_button);
        Dialog dialog = dialog();
        // The dialog starts with 5 views left for the day.
        assertEquals("5", text(dialog, R.id.tv_jwltime));
        for (int i = 1; i <= 5; i++) {
            click(dialog, R.id.yuanbao_ad_btn);
            // Each video adds 100, so the fifth reaches 500 and closes the dialog.
            assertEquals(100 * i, (int) get("yuanbao", 0));
        }
        assertEquals("500", main.yuanbaoText.getText().toString());
        assertEquals("收获100元宝", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        click(main, R.id.yuan_ad_image);
        // A sixth video is refused with a toast, and the total stays at 500.
        click(dialog(), R.id.yuanbao_ad_btn);
        assertEquals(500, (int) get("yuanbao", 0));
        assertEquals("今天次数已用完，请明天再来", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staminaDialogShowsTiliAndCountdownAndVideoGivesTwo() {
        put("tili", 8);
        MainActivity main = main();
        runTimer(main);
        click(main, R.id.t_view);
        Dialog dialog = dialog();
        assertEquals("8/10", text(dialog, R.id.tvtili));
        idleFor(2);
        // After 2 seconds the countdown reads 300 - 2 = 298 seconds, shown as 04:58.
        assertEquals("还需04:58,自动恢复一点体力", text(dialog, R.id.tv));
        // The video adds two points, taking 8 to 10; the next tick shows the full status.
        click(dialog, R.id.action_btn_btn_tilicost);
        assertEquals(10, (int) get("tili", 0));
        assertEquals("10", main.tiliText.getText().toString());
        assertFalse(dialog.isShowing());
        idleFor(1);
        assertEquals("已满", main.tiliStatusText.getText().toString());
    }

    @Test
    public void playCostsOneTiliEveryThirdAfterAVideoAndNoTiliOpensTheStaminaDialog() {
        MainActivity main = main();
        for (int i = 1; i <= 3; i++) {
            // Each play costs one point, from 10 down to 7. The third play shows an ad first, so
            // no activity starts until the loop idles.
            main.tiliButton.performClick();
            assertEquals(10 - i, (int) get("tili", 0));
            if (i == 3) {
                assertNull(nextStarted(main));
                idle();
                assertEquals(0, ActivityRules.index);
            }
            assertEquals(PlayIdiomActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        }
        assertEquals("7", main.tiliText.getText().toString());
        timerStarted(main);

        // With no stamina, the play button spends nothing, starts nothing and opens the stamina
        // dialog at 0/10.
        put("tili", 0);
        click(main, R.id.imv_tili);
        assertEquals(0, (int) get("tili", -1));
        assertNull(nextStarted(main));
        assertEquals("0/10", text(dialog(), R.id.tvtili));
    }

    @Test
    public void firstBackPressOnlyWarnsAndIsConsumedAgainAfterTwoSeconds() {
        MainActivity main = main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the exit warning.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Moving the stored press time 2001 ms into the past puts it outside the two-second
        // window. The next press then counts as a first press again, showing a second warning and
        // being consumed.
        main.lastBackPressTime -= 2001;
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
