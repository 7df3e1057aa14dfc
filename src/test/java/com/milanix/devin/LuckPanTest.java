/*
 * Drives the lucky-wheel activity under Robolectric and checks both the preferences it writes and
 * the text it shows. Each test seeds preferences with put, starts the screen, and waits with await
 * for the asynchronous config and server loads. It then presses views with click and reads results
 * back through get, dialog() and nextStarted. FakeCalendar is registered under the system calendar
 * authority so the sign-in reminder writes into it. The ads and recorder helpers build an ad chain
 * for AdManager's fallback and log, in order, the callbacks that reach the listener.
 */
package com.milanix.devin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.ActivityRules;
import app.ads.AdManager;
import app.ads.OptionDialog;
import app.game.ConfigManager;
import app.game.LuckPanPrizeListener;
import app.util.PrefsUtil;
import gameserver.GameServer;

/**
 * The lucky wheel screen: spin, sign-in, reward claims, prize config, extras; the config and ad fallback.
 * NATIVE as in StartTest, so both share one Robolectric sandbox and so one game-server stand-in.
 */
public class LuckPanTest extends GameTestBase {

    /**
     * Converts the shown CharSequence to a String so assertEquals and equals compare by content.
     */
    static String text(TextView view) {
        return view.getText().toString();
    }

    static LuckPanActivity wheel() {
        LuckPanActivity a = start(LuckPanActivity.class);
        // The wheel is ready only once ConfigManager has loaded and qiandaot has become non-zero;
        // checking labels before both hold would race the asynchronous loads.
        await(() -> ConfigManager.getInstance().loaded && a.qiandaot != 0);
        return a;
    }

    @Test
    public void goDrawsPrizeVideoSpinsWheelAndAddsPrizeThenVideoGivesChance() {
        // A non-zero starting total makes the fragment check below meaningful: a type-1 prize of
        // value v must leave 0.5 + v stored and shown.
        put("TotalLuck", 0.5f);
        LuckPanActivity a = wheel();
        await(() -> text(a.fragmentCountText).equals("当前已有碎片0.5/10个"));
        // With no chances left, the first press opens a prize dialog instead of spinning. The
        // stored chance count stays 0 and the label offers a video.
        click(a, R.id.btn_go);
        await(() -> dialog() != null);
        OptionDialog prizeDialog = (OptionDialog) dialog();
        // The listener carries the drawn prize index, which is 1-based: the loop below highlights
        // segment index target - 1.
        int target = ((LuckPanPrizeListener) prizeDialog.listener).prizeIndex;
        assertEquals(0, (int) get("last_choujiang_time", -1));
        assertEquals("看视频抽1次", text(a.luckPan.lastTimesView));

        // Taking the prize through the store button closes the dialog and starts the spin. idleFor
        // then lets the spin finish before the segments are checked.
        click(prizeDialog, R.id.button_store);
        assertFalse(prizeDialog.isShowing());
        idleFor(4);
        // Exactly one of the eight segments keeps the highlight drawable. For example, target 3
        // highlights index 2, and every other segment keeps gradient_clire_1.
        for (int i = 0; i < 8; i++) {
            int bg = shadowOf(a.luckPan.segments.get(i).getBackground()).getCreatedFromResId();
            assertEquals("segment " + (i + 1) + " for prize " + target, i == target - 1 ? R.drawable.gradient_clire_2 : R.drawable.gradient_clire_1, bg);
        }
        OptionDialog result = (OptionDialog) dialog();
        assertNotSame(prizeDialog, result);
        assertTrue(text(result.findViewById(R.id.tv_content)).startsWith("恭喜获得"));
        // Rebuilding the prize for the same index ties the expectation to the activity's own prize
        // table. Type 1 adds fractional fragments; any other type adds its value as whole yuanbao.
        LuckPanActivity.Prize prize = LuckPanActivity.createPrize(a, target);
        if (prize.type == 1) {
            assertEquals(0.5f + prize.value, get("TotalLuck", 0f), 1e-6);
            assertEquals("当前已有碎片" + (0.5f + prize.value) + "/10个", text(a.fragmentCountText));
        } else {
            assertEquals((int) prize.value, (int) get("yuanbao", 0));
        }
        click(result, R.id.iv_close);
        assertFalse(result.isShowing());

        // With skip set, the video started from the chance button yields no chance, so the stored
        // count stays 0.
        RewardVideoAD.skip = true;
        click(a, R.id.btn_go);
        click(a, R.id.ad_chance_button);
        assertEquals(0, (int) get("last_choujiang_time", -1));
        RewardVideoAD.skip = false;
        click(a, R.id.btn_go);
        // Once skip is cleared, a single press earns one chance, which appears in preferences, in
        // the label and in a toast.
        assertEquals(1, (int) get("last_choujiang_time", -1));
        assertEquals("当前剩余1次机会", text(a.luckPan.lastTimesView));
        assertEquals("收获一次抽奖机会", ShadowToast.getTextOfLatestToast());

        // leaving while the wheel turns: no prize dialog on the finishing screen
        a.luckPan.startSpin(target);
        // The screen finishes while the spin runs, so when the spin ends the latest dialog must
        // still be the earlier result dialog.
        a.finish();
        idleFor(4);
        assertSame(result, dialog());
    }

    /** Fake system calendar: records the tables inserted into; lists a calendar once one is inserted. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Holds the last path segment of each insert URI, in call order, so the test can check the
         * order in which tables were written.
         */
        final List<String> inserts = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title"});
            // The calendars table stays empty until something is inserted into it, which makes the
            // caller create its own calendar first. Id 7 matches the id that insert returns.
            if (uri.getPath().equals("/calendars") && inserts.contains("calendars")) cursor.addRow(new Object[]{7, ""});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserts.add(uri.getLastPathSegment());
            return ContentUris.withAppendedId(uri, 7);
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    @Test
    public void signInCycleByServerDayWithCalendarReminder() {
        // Both calendar permissions are granted so the sign-in goes on to write a reminder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
        FakeCalendar calendar = Robolectric.setupContentProvider(FakeCalendar.class, "com.android.calendar");
        // A controller is kept, rather than using start, so that pause and resume can rerun the
        // sign-in check later in the test.
        ActivityController<LuckPanActivity> c = Robolectric.buildActivity(LuckPanActivity.class).setup();
        LuckPanActivity a = c.get();
        await(() -> a.qiandaot != 0);
        assertEquals("签到", text(a.signinButton));
        assertEquals("首日签到获得60元宝", text(a.signinRewardButton));

        // The first-day sign-in pays 60 yuanbao and stores day count 1. The reminder is written
        // asynchronously, hence the await on the reminders insert.
        click(a, R.id.signin_button);
        assertEquals(60, (int) get("yuanbao", 0));
        assertEquals(1, (int) get("qiandaotianshu", -1));
        assertEquals("恭喜获得60元宝！", ShadowToast.getTextOfLatestToast());
        await(() -> calendar.inserts.contains("reminders"));
        assertEquals(Arrays.asList("calendars", "events", "reminders"), calendar.inserts);
        await(() -> text(a.signinButton).equals("明天再来"));
        assertEquals("今天", text(a.dayText1));
        // A second press on the same day changes neither the yuanbao nor the stored day.
        click(a, R.id.signin_button);
        assertEquals(60, (int) get("yuanbao", 0));
        assertEquals(1, (int) get("qiandaotianshu", -1));

        // later server days: stored day 5 (the sixth) gives one draw, day 6 (the seventh) two and wraps to 0
        int[][] days = {{5, 1, 6}, {6, 2, 0}};
        // Each row holds the stored day, the extra chances expected and the stored day afterwards.
        // For {6, 2, 0}, the count rises by 2 and the day wraps to 0.
        for (int[] day : days) {
            int chances = get("last_choujiang_time", 0);
            put("qiandaotianshu", day[0]);
            // A past last-sign-in date makes the resumed screen treat today as unsigned, so
            // isSigned turns false and the button works again.
            put("lastqiandaoday", "2020-01-01");
            c.pause().resume();
            await(() -> !a.isSigned);
            click(a, R.id.signin_button);
            assertEquals(chances + day[1], (int) get("last_choujiang_time", 0));
            assertEquals(day[2], (int) get("qiandaotianshu", -1));
        }
        // The later days paid only draws, so the yuanbao total is still the first day's 60.
        assertEquals(60, (int) get("yuanbao", 0));
    }

    @Test
    public void levelAndStarRewardsGiveOneChanceOnceElseOpenGame() {
        // At level 6 with 30 stars, the level-5 reward shows as claimable. The level-24 and
        // star-48 rewards show progress labels instead.
        put("level", 6);
        put("all_starts", 30);
        LuckPanActivity a = wheel();
        assertEquals("领取", text(a.level5RewardButton));
        assertEquals("5/24", text(a.level24RewardButton));
        assertEquals("30/48", text(a.star48RewardButton));

        // Each reward can be claimed once. Starting from the one chance a fresh wheel holds, two
        // single claims give 1 + 1 + 1 = 3, and the repeated clicks add nothing.
        click(a, R.id.reward_count5_text);
        assertEquals("已领取", text(a.level5RewardButton));
        assertEquals("抽奖次数+1!", ShadowToast.getTextOfLatestToast());
        click(a, R.id.reward_count5_text);
        click(a, R.id.reward_count30_text);
        click(a, R.id.reward_count30_text);
        assertEquals(3, (int) get("last_choujiang_time", 0));
        assertEquals("当前剩余3次机会", text(a.luckPan.lastTimesView));
        assertNull(nextStarted(a));

        // A reward that has not been reached opens the game screen instead, and the chance count
        // stays at 3.
        for (int id : new int[]{R.id.reward_count24_text, R.id.reward_count36_text, R.id.reward_count48_text, R.id.reward_count99_text}) {
            click(a, id);
            assertEquals(PlayIdiomActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        }
        assertEquals(3, (int) get("last_choujiang_time", 0));
        // A new wheel still shows the star-30 reward as claimed, so the claim is persisted in
        // preferences.
        assertEquals("已领取", text(wheel().star30RewardButton));
    }

    @Test
    public void serverFragmentTotalAndExtraTaskShapeWheel() {
        put("TotalLuck", 3.5f);
        LuckPanActivity a = wheel();
        // The fragment label matches the seeded 3.5 only after the wheel's load completes, hence
        // the await.
        await(() -> text(a.fragmentCountText).equals("当前已有碎片3.5/10个"));
        assertEquals("当前剩余1次机会", text(a.luckPan.lastTimesView));

        // With the total at 10, the wheel offers no daily chance. Pressing go and the video button
        // opens no prize dialog, and the stored count ends at 1.
        put("TotalLuck", 10f);
        LuckPanActivity done = wheel();
        await(() -> text(done.luckPan.lastTimesView).equals("完成其他任务可抽奖"));
        assertEquals("当前已有碎片10.0/10个", text(done.fragmentCountText));
        assertEquals("今日机会已用完", text(done.todayChanceText));
        click(done, R.id.btn_go);
        click(done, R.id.ad_chance_button);
        idleFor(1);
        assertNull(dialog());
        assertEquals(1, (int) get("last_choujiang_time", 0));
    }

    @Test
    public void rulesDialogScrollDownAndHuashanQuiz() {
        LuckPanActivity a = wheel();
        click(a, R.id.rule_text);
        OptionDialog rules = (OptionDialog) dialog();
        // The rules dialog shows ActivityRules.rulesText.
        assertEquals(ActivityRules.rulesText, text(rules.findViewById(R.id.dialog_content)));
        click(rules, R.id.button_cancel);
        assertFalse(rules.isShowing());

        // moveDown starts a smooth scroll. Calling computeScroll applies it, so scrollY reaches
        // 430 dp converted to pixels for this device.
        click(a, R.id.moveDown);
        idleFor(1);
        a.scrollView.computeScroll(); // what the next frame's draw does
        assertEquals(PrefsUtil.dpToPx(a, 430f), a.scrollView.getScrollY());

        click(a, R.id.goto_game_text);
        assertEquals(HuashanlunjianActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /**
     * Builds a two-entry ad chain in the order given, one AdConfig per company and id pair.
     */
    static ArrayList<Config.AdConfig> ads(int company1, String id1, int company2, String id2) {
        ArrayList<Config.AdConfig> list = new ArrayList<>();
        for (Object[] ad : new Object[][]{{company1, id1}, {company2, id2}}) {
            Config.AdConfig config = new Config.AdConfig();
            config.companyId = (Integer) ad[0];
            config.adId = (String) ad[1];
            list.add(config);
        }
        return list;
    }

    /**
     * Logs show, complete, error, reward and close in the order they arrive; bar clicks and skips
     * are not logged.
     */
    static TTRewardVideoAd.RewardAdInteractionListener recorder(List<String> log) {
        return new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override public void onAdShow() { log.add("show"); }
            @Override public void onAdVideoBarClick() { }
            @Override public void onAdClose() { log.add("close"); }
            @Override public void onVideoComplete() { log.add("complete"); }
            @Override public void onVideoError() { log.add("error"); }
            @Override public void onRewardVerify(boolean verify, int amount, String name) { log.add("reward"); }
            @Override public void onSkippedVideo() { }
        };
    }

    @Test
    public void configFromServerElseConfigJsonAndRewardVideoFallsBackAcrossCompanies() throws Exception {
        LuckPanActivity a = wheel();
        ConfigManager manager = ConfigManager.getInstance();
        // With the game server up, placement 101030 resolves to the server's ad id.
        assertEquals("20101030", manager.getAdConfigs("101030").get(0).adId);
        // The port is taken from base_url so the server can be restarted where the app expects it.
        int port = Uri.parse(context().getString(R.string.base_url)).getPort();
        server.stop();
        try {
            // Clearing loaded and actionShowConfig lets the await below notice the next fetch's
            // result.
            manager.loaded = false;
            manager.actionShowConfig = null;
            manager.fetchConfig();
            await(() -> manager.actionShowConfig != null);
            // Without a server, the config comes from the bundled JSON, which has a different id
            // for the same placement, and loaded stays false.
            assertEquals("2101030", manager.getAdConfigs("101030").get(0).adId);
            assertFalse(manager.loaded);
        } finally {
            // The finally block restarts the server and reloads the config, so the ad checks below
            // and any later test see server data again.
            server = GameServer.start(port);
            manager.fetchConfig();
            await(() -> manager.loaded);
        }

        List<String> log = new ArrayList<>();
        // Company 2 fails on the bad id, so the chain moves on to company 1, which plays in full.
        // Afterwards adIndex is back at 0.
        AdManager.playRewardVideoWithFallback(a, ads(2, "bad-id", 1, "94101030"), recorder(log));
        idle();
        assertEquals(Arrays.asList("show", "complete", "reward", "close"), log);
        assertEquals(0, AdManager.adIndex);

        log.clear();
        AdManager.playRewardVideoWithFallback(a, ads(2, "bad-id", 2, ""), recorder(log));
        idle();
        assertEquals(Arrays.asList("error"), log); // once, for the last company
        assertEquals(0, AdManager.adIndex);

        log.clear();
        AdManager.playRewardVideoWithFallback(a, ads(2, "bad-id", 1, ""), recorder(log));
        idle();
        assertEquals(Arrays.asList("error"), log); // a failing company 1 at the end of the chain
    }
}
