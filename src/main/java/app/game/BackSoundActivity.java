/*
 * Base activity that sends PlayBackSoundService a type extra of 1 on every resume and 2 on every
 * pause, but only while the music preference is 1.
 */
package app.game;

import android.content.Intent;

import app.util.PrefsUtil;
import com.milanix.devin.Service.PlayBackSoundService;

/**
 * 描述: 前台时按设置播放背景音乐.
 */

public class BackSoundActivity extends TimeChangeActivity {

    public void notifyBackSound(int type) {
        // A missing preference reads as 1, so music plays until it is turned off.
        if (PrefsUtil.get(this,"config_backsound",1) == 1) {
            Intent intent = new Intent(this, PlayBackSoundService.class);
            intent.putExtra("type", type);
            this.startService(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        notifyBackSound(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyBackSound(1);
    }
}
