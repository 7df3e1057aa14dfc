/*
 * Base activity that listens for a broadcast carrying an integer lastTime and passes that value to
 * onLastTimeChanged. onLastTimeChanged does nothing here and subclasses may override it.
 * PlayBacksoundActivity extends this class without overriding it.
 */
package app.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class TimeChangeActivity extends AppCompatActivity
{
    public class TimeChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.example.game.TIME_CHANGED_ACTION".equals(intent.getAction())) {
                // A missing lastTime extra becomes 0.
                TimeChangeActivity.this.onLastTimeChanged(intent.getExtras().getInt("lastTime", 0));
            }
        }
    }

    public TimeChangedReceiver timeReceiver;

    public TimeChangeActivity() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.timeReceiver = new TimeChangedReceiver();
        IntentFilter filter = new IntentFilter("com.example.game.TIME_CHANGED_ACTION");
        // The receiver is registered in onCreate and unregistered in onDestroy, so it spans the
        // created lifetime. Delivery continues while the activity is paused or stopped.
        this.registerReceiver(this.timeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.timeReceiver);
    }

    public void onLastTimeChanged(int lastTime) {
    }
}
