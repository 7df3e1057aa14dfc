/*
 * Drives MainActivity's menus and dialogs and the two background-music services under Robolectric.
 * Tests seed preferences with put and then press views. Where a test changes the level or a flag
 * mid-test, it calls pause and resume so the screen rereads its preferences. The music helper
 * drains the queue of started-service intents and returns the type extras sent to one service.
 * Each of those music calls therefore sees only intents sent since the previous call.
 */
package com.milanix.devin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.devin.Service.PlayBackSoundService;
import com.milanix.devin.Service.PlayDatiBackSoundService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.ads.ActivityRules;
import app.game.ConfigManager;

/** Main-screen menus: title upgrade, rank list, settings, mode unlock and tries, ad image, music. */
public class MainMenuTest extends GameTestBase {

    /** Today's login is done, so the daily check resets no tries and opens no dialog. */
    @Before
    public void loggedInToday() {
        // today() supplies the date string in the same format the screen stores under lastdate.
        put("lastdate", today());
    }

    /** Types of the music intents for {@code service} the activity has sent since the last call. */
    private static List<Integer> music(Activity activity, Class<? extends Service> service) {
        List<Integer> types = new ArrayList<>();
        // getNextStartedService removes each intent as it is read. The loop therefore empties the
        // queue, discarding intents for other services too.
        for (Intent i; (i = shadowOf(activity).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) {
                // -1 marks an intent that carries no type extra.
                types.add(i.getIntExtra("type", -1));
            }
        }
        return types;
    }

    @Test
    public void titleUpgradeConfirmsAndSavesNextTitle() {
        // At level 5 the title-upgrade button stays hidden. It appears only after level 6 is
        // stored and the screen resumes.
        put("level", 5);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertFalse(shown(main.heroButton));
        put("level", 6);
        controller.pause().resume();
        assertTrue(shown(main.heroButton));
        click(main, R.id.hero_btn);
        click(dialog(), R.id.yes_btn);
        assertEquals("初学弟子", get("current_touxian", ""));
        assertFalse(shown(main.heroButton));
        // The saved title is shown vertically, one character per line, and the hero animation
        // switches to the herolevel2 assets.
        assertEquals("初\n学\n弟\n子", main.titleText.getText().toString());
        assertEquals("herolevel2/images", main.heroAnimation.getImageAssetsFolder());
    }

    @Test
    public void rankListMarksReachedTitles() {
        // Level 20 is used so that some rank-list rows count as reached and some do not.
        put("level", 20);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.local_jianghu_text);
        RecyclerView list = dialog().findViewById(R.id.jwlist);
        assertEquals(29, list.getAdapter().getItemCount());
        // A RecyclerView binds no view holders until it has been measured and laid out. Without
        // these calls, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        TextView third = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name);
        TextView fourth = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.name);
        assertEquals("初入江湖", fourth.getText().toString());
        // The third and fourth rows must show different text colors at level 20; the expected
        // values are the exact ARGB integers.
        assertEquals(-7781334, third.getCurrentTextColor());
        assertEquals(-4872806, fourth.getCurrentTextColor());
    }

    @Test
    public void settingsPopupTogglesSoundsAndMusicAndDimsWindow() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is collected. Any source reports a 500 ms length so it can be
        // prepared, and asset descriptors become asset@offset strings.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        MainActivity main = start(MainActivity.class);
        // Drains the music intents sent during startup so the later check sees only the toggles.
        music(main, PlayBackSoundService.class);
        click(main, R.id.imv_setting);
        // The click sound is identified by its start offset within the assets, which is what the
        // transform puts into the data source.
        long clickSound = context().getAssets().openFd("clicksound.mp3").getStartOffset();
        assertEquals(DataSource.toDataSource("asset@" + clickSound), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
        assertTrue(main.menuPopup.isShowing());
        // The dimming is applied after a delay: alpha is still 1 right after the click and reaches
        // 0.5, with FLAG_DIM_BEHIND set, one idle step later.
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
        idleFor(1);
        assertEquals(0.5f, main.getWindow().getAttributes().alpha, 0f);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);

        View popup = main.menuPopup.getContentView();
        // Turning sound effects off stores 0 and changes the row's label to the turn-on text.
        popup.findViewById(R.id.row_sound_toggle).performClick();
        assertEquals(0, (int) get("config_clicksound", 1));
        assertEquals("打开音效", ((TextView) popup.findViewById(R.id.sound_toggle_text)).getText().toString());
        // Two presses turn the background music off and on again, storing 1 and sending type 2 and
        // then type 1 to the music service.
        popup.findViewById(R.id.row_backsound_toggle).performClick();
        popup.findViewById(R.id.row_backsound_toggle).performClick();
        assertEquals(1, (int) get("config_backsound", 0));
        assertEquals(List.of(2, 1), music(main, PlayBackSoundService.class));
        // With click sounds off, opening the settings creates no player.
        players.clear();
        click(main, R.id.imv_setting);
        assertTrue(players.isEmpty());

        main.menuPopup.dismiss();
        // Dismissing the popup restores full alpha and clears the dim flag.
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Test
    public void modesOpenByLevelOrVideoUnlock() {
        // At level 2 the Huashan mode is locked. Watching the unlock video stores the unlock flag
        // and hides the lock icon.
        put("level", 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(shown(main.huashanLockIcon));
        click(main, R.id.imv_test);
        click(dialog(), R.id.adbtn_unlock);
        assertTrue((boolean) get("isunlock_huashan", false));
        assertFalse(shown(main.huashanLockIcon));

        // The Huoyan mode unlocks by level alone: it is still locked at 6 and open at 7, where its
        // button starts its activity.
        put("level", 6);
        controller.pause().resume();
        assertTrue(shown(main.huoyanLockIcon));
        put("level", 7);
        controller.pause().resume();
        assertFalse(shown(main.huoyanLockIcon));
        click(main, R.id.imv_test1);
        assertEquals(HuoyanjinjingActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // From level 3, Huashan shows as open even with the unlock flag cleared.
        put("isunlock_huashan", false);
        put("level", 3);
        controller.pause().resume();
        assertFalse(shown(main.huashanLockIcon));
    }

    @Test
    public void outOfTriesDialogSellsATryByVideoForEitherMode() {
        // Level 7 opens both modes, and zero tries makes either button show the out-of-tries
        // dialog.
        put("level", 7);
        put("huashanlasttime", 0);
        put("huoyanlasttime", 0);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.imv_test);
        // A video in that dialog sells exactly one try and closes the dialog.
        click(dialog(), R.id.retry_video_tiaozhan);
        assertEquals(1, (int) get("huashanlasttime", 0));
        click(main, R.id.imv_test1);
        click(dialog(), R.id.retry_video_tiaozhan);
        assertEquals(1, (int) get("huoyanlasttime", 0));
        assertFalse(dialog().isShowing());
        click(main, R.id.imv_test);
        // With one Huashan try left, the button now starts the game.
        assertEquals(HuashanlunjianActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** Unlocking takes 100 yuanbao when at least 100 are held; a try needs more than 100. */
    @Test
    public void yuanbaoPricesOfUnlockAndTries() {
        put("level", 1);
        put("isunlock_huashan", true);
        put("yuanbao", 99);
        put("huashanlasttime", 0);
        put("huoyanlasttime", 0);
        MainActivity main = start(MainActivity.class);
        // At level 1 the Huoyan button opens the unlock dialog. With 99 yuanbao the unlock is
        // refused and the dialog stays open.
        click(main, R.id.imv_test1);
        Dialog unlock = dialog();
        click(unlock, R.id.yuanbao_unlock_btn);
        assertEquals("您的元宝不足哦", ShadowToast.getTextOfLatestToast());
        assertTrue(unlock.isShowing());
        put("yuanbao", 100);
        // At exactly 100 the unlock goes through: 100 - 100 = 0 yuanbao, the flag is stored, and
        // the dialog closes.
        click(unlock, R.id.yuanbao_unlock_btn);
        assertEquals(0, (int) get("yuanbao", -1));
        assertTrue((boolean) get("isunlock_huoyan", false));
        assertFalse(unlock.isShowing());
        assertFalse(shown(main.huoyanLockIcon));

        for (int mode : new int[] {R.id.imv_test1, R.id.imv_test}) {
            // The toast record is reset so that each round's refusal is checked against that
            // round's own toast.
            ShadowToast.reset();
            put("yuanbao", 100);
            click(main, mode);
            Dialog tries = dialog();
            click(tries, R.id.retry_yuanbao_tiaozhan);
            assertEquals("您的元宝不足哦", ShadowToast.getTextOfLatestToast());
            put("yuanbao", 101);
            // With 101 yuanbao a try costs 100, leaving 1, and the dialog closes.
            click(tries, R.id.retry_yuanbao_tiaozhan);
            assertEquals(1, (int) get("yuanbao", -1));
            assertFalse(tries.isShowing());
        }
        assertEquals(1, (int) get("huoyanlasttime", 0));
        assertEquals(1, (int) get("huashanlasttime", 0));
    }

    @Test
    public void adImageOpensWebPageWhichClosesWithoutUrl() {
        // The ad image is shown only once the config has loaded, so the screen is started after
        // the await.
        await(() -> ConfigManager.getInstance().loaded);
        MainActivity main = start(MainActivity.class);
        assertTrue(shown(main.adImage));
        click(main, R.id.ad_img);
        Intent web = nextStarted(main);
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        MyWebViewActivity page = start(MyWebViewActivity.class, web);
        assertFalse(page.isFinishing());
        // The web page loads the adUrl from the loaded config.
        assertEquals(ConfigManager.getInstance().actionShowConfig.adUrl, shadowOf(page.webView).getLastLoadedUrl());

        // With no web URL set, the page finishes as soon as it is created.
        ActivityRules.webUrl = null;
        assertTrue(start(MyWebViewActivity.class).isFinishing());
    }

    @Test
    public void backgroundMusicFollowsScreenAndServicePlaysPausesStops() throws Exception {
        // Each screen sends its own music service type 1 on setup, then types 2 and 3 while being
        // torn down.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(List.of(1), music(main.get(), PlayBackSoundService.class));
        main.pause().stop().destroy();
        assertEquals(List.of(2, 3), music(main.get(), PlayBackSoundService.class));
        ActivityController<PlayIdiomActivity> play = Robolectric.buildActivity(PlayIdiomActivity.class).setup();
        assertEquals(List.of(1), music(play.get(), PlayDatiBackSoundService.class));
        play.pause().stop().destroy();
        assertEquals(List.of(2, 3), music(play.get(), PlayDatiBackSoundService.class));

        // A 60-second length keeps playback running while the play state is checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        for (Class<? extends Service> cls : List.of(PlayBackSoundService.class, PlayDatiBackSoundService.class)) {
            ServiceController<? extends Service> controller = Robolectric.buildService(cls).create();
            Service service = controller.get();
            // The service's player is read through its public mediaPlayer field.
            Field field = cls.getField("mediaPlayer");
            MediaPlayer player = (MediaPlayer) field.get(service);
            // Type 1 plays and type 2 pauses. Type 3 stops and releases the player and clears the
            // field, so the loop skips the play check for 3 and checks the state afterwards.
            for (int type : new int[] {1, 2, 1, 3}) {
                service.onStartCommand(new Intent().putExtra("type", type), 0, 1);
                idle();
                if (type < 3) {
                    assertEquals(type == 1, player.isPlaying());
                }
            }
            assertNull(field.get(service));
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

            // a play after a stop plays again; destroying the service releases its player
            service.onStartCommand(new Intent().putExtra("type", 1), 0, 1);
            idle();
            // The play after the stop has created a new player, so the field is read again.
            player = (MediaPlayer) field.get(service);
            assertTrue(player.isPlaying());
            controller.destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }
}
