/*
 * Runs a one-second tick on the main looper. onStartCommand posts the first tick, run reposts
 * itself after each tick that does not stop the service, and onDestroy removes any pending tick.
 * The screens share the stored stamina with the service through PrefsUtil and get the countdown
 * through a broadcast limited to this app's package.
 */
package com.milanix.devin.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.util.PrefsUtil;

/**
 * Recovers one "tili" each interval while it is below 10 and broadcasts the seconds left in
 * "lastTime" (0 when a point was added) every second. Stops itself at 10, after a last 0 so
 * screens show full.
 */
public class TimerService extends Service implements Runnable {

    public static final String ACTION = "com.example.game.TIME_CHANGED_ACTION";
    /**
     * Ticks per recovered point: 300 one-second ticks, or five minutes.
     */
    public static final int INTERVAL = 300;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public int lastTime = INTERVAL;
    public boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts only when startTimer is 1, and only once; a start while running is ignored, so
        // only one tick chain exists.
        if (intent != null && intent.getIntExtra("startTimer", 0) == 1 && !running) {
            running = true;
            lastTime = INTERVAL;
            handler.postDelayed(this, 1000);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        int tili = PrefsUtil.get(this, "tili", 10);
        if (tili >= 10) {
            broadcast(0);
            stopSelf();
            return;
        }
        // Counting from 300, the first tick broadcasts 299, and the 300th reaches 0, adds the
        // point and restarts the count.
        if (--lastTime <= 0) {
            PrefsUtil.put(this, "tili", ++tili);
            lastTime = INTERVAL;
            broadcast(0);
            if (tili >= 10) {
                stopSelf();
                return;
            }
        } else {
            broadcast(lastTime);
        }
        handler.postDelayed(this, 1000);
    }

    public final void broadcast(int seconds) {
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent(ACTION).setPackage(getPackageName()).putExtra("lastTime", seconds));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        // Removes a pending tick so none runs after stopSelf.
        handler.removeCallbacks(this);
    }
}
