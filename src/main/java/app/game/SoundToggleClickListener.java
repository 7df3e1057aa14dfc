/*
 * Flips the stored click-sound flag between 1 and 0 and relabels the toggle; unlike the music
 * toggle, it only writes the preference and notifies nothing.
 */
package app.game;

import android.view.View;

import app.util.PrefsUtil;
import com.milanix.devin.MainActivity;
import com.milanix.devin.views.MyTextView;

public class SoundToggleClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final MyTextView view;

    public SoundToggleClickListener(MainActivity activity, MyTextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // An unset flag reads as 1, so the first click turns the sound off.
        if (PrefsUtil.get(activity, "config_clicksound", 1) == 1) {
            PrefsUtil.put(activity, "config_clicksound", 0);
            view.setText("打开音效");
        } else {
            PrefsUtil.put(activity, "config_clicksound", 1);
            view.setText("关闭音效");
        }
    }
}
