/*
 * Flips the stored background-music flag between 1 and 0, starts or stops the music through the
 * activity, and relabels the toggle view.
 */
package app.game;

import android.view.View;

import app.util.PrefsUtil;
import com.milanix.devin.MainActivity;
import com.milanix.devin.views.MyTextView;

public class BackMusicToggleClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final MyTextView view;

    public BackMusicToggleClickListener(MainActivity activity, MyTextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (PrefsUtil.get(activity, "config_backsound", 1) == 1) {
            // Called while the flag is still 1, because the notifyBackSound shown in
            // BackSoundActivity ignores calls when the stored value is not 1.
            activity.notifyBackSound(2);
            PrefsUtil.put(activity, "config_backsound", 0);
            view.setText("打开音乐");
        } else {
            // Stored first so that the start call that follows is not ignored.
            PrefsUtil.put(activity, "config_backsound", 1);
            activity.notifyBackSound(1);
            view.setText("关闭音乐");
        }
    }
}
