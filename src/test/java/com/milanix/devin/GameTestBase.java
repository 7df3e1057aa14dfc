package com.milanix.devin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.milanix.devin.Service.TimerService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import app.ads.ActivityRules;
import app.ads.AdManager;
import app.ads.GuanqiaStore;
import app.util.PrefsUtil;
import gameserver.GameServer;

/**
 * Runs each test in the app as Android would start it (MyApplication from the manifest), with the
 * game-server stand-in listening on the base URL's port, started once for the JVM
 * (all test classes share one sandbox through the same graphics mode).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
    static GameServer server;

    /** Static game state lives for the whole JVM, as it would for one app process. */
    @Before
    public void startServerAndResetStatics() throws Exception {
        if (server == null) {
            server = GameServer.start(Uri.parse(context().getString(R.string.base_url)).getPort());
        }
        // Held, so the main screen's phone-state request answers on the spot; asking goes through
        // the permission library's own screen on a thread of its own, which Robolectric never opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        ActivityRules.index = 0;
        ActivityRules.webUrl = null;
        AdManager.adIndex = 0;
        RewardVideoAD.skip = false;
        GuanqiaStore.loaded = false;
        GuanqiaStore.guanqiaData.data.clear();
    }

    static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void put(String key, Object value) {
        PrefsUtil.put(context(), key, value);
    }

    static String today() {
        return PrefsUtil.formatDate(System.currentTimeMillis());
    }

    static <T> T get(String key, T def) {
        return PrefsUtil.get(context(), key, def);
    }

    static <A extends Activity> A start(Class<A> cls) {
        return start(cls, new Intent(context(), cls));
    }

    static <A extends Activity> A start(Class<A> cls, Intent intent) {
        A activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Idles the main looper until the condition holds: server answers arrive from OkHttp's thread. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next TimerService start the activity asked for (music service starts come in between). */
    static Intent timerStarted(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedService();
        } while (!TimerService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Runs the timer service the activity asked for. */
    static ServiceController<TimerService> runTimer(Activity activity) {
        Intent intent = timerStarted(activity);
        assertEquals(1, intent.getIntExtra("startTimer", 0));
        return Robolectric.buildService(TimerService.class, intent).create().startCommand(0, 1);
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
