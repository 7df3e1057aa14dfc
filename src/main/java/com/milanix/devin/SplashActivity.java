/*
 * Shows a splash progress bar that ProgressHandler advances one step every 100 ms, starting from
 * onResume. When the bar is done it opens MainActivity and closes the splash. The handler reaches
 * the activity only through a weak reference, and onDestroy drops any queued step.
 */
package com.milanix.devin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {

    public ProgressBar progressBar;
    public ProgressHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.splash_progress);
        handler = new ProgressHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop pending progress steps so a closed splash does not open the main screen
        handler.removeMessages(1);
        handler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts the step chain by sending message 1 at once.
        handler.sendEmptyMessage(1);
    }

    public static class ProgressHandler extends Handler {

        /**
         * Weak, so queued messages do not keep a finished splash activity alive.
         */
        public final WeakReference<SplashActivity> activityRef;
        public int progress;

        public ProgressHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
            progress = 1;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Trace: progress starts at 1; messages two through nine raise it to 9, each
                // posting the next 100 ms later. The message that finds 9 opens the main screen,
                // so about 800 ms pass and the bar, out of 10, shows 9.
                if (progress >= 9) {
                    navigateToMain(activityRef.get());
                    removeMessages(1);
                } else {
                    progress++;
                    activityRef.get().progressBar.setMax(10);
                    activityRef.get().progressBar.setProgress(progress);
                    sendEmptyMessageDelayed(1, 100);
                }
            }
        }
    }

    public static void navigateToMain(SplashActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
