/*
 * Base activity that sends PlayDatiBackSoundService a command with type 1 on every resume and type
 * 2 on every pause. Each command is sent only while config_backsound is 1, which is also the
 * default when nothing is stored.
 */
package app.game;

import android.content.Intent;

import com.milanix.devin.Service.PlayDatiBackSoundService;
import app.util.PrefsUtil;

public class PlayBacksoundActivity extends TimeChangeActivity
{
    public PlayBacksoundActivity() {
        super();
    }

    public void startBacksoundService(int type) {
        // Any other stored value blocks both commands, so after such a change the service receives
        // neither type.
        if (PrefsUtil.get(this, "config_backsound", 1) == 1) {
            Intent intent = new Intent(this, PlayDatiBackSoundService.class);
            intent.putExtra("type", type);
            this.startService(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.startBacksoundService(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startBacksoundService(1);
    }
}
