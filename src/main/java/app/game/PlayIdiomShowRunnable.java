/*
 * Makes the text_close view of the held OptionDialog visible when run, which suits a delayed post.
 * The lookup happens at run time, so the dialog's layout must contain text_close by then. The
 * activity field is not read.
 */
package app.game;

import android.view.View;

import app.ads.OptionDialog;
import com.milanix.devin.PlayIdiomActivity;
import com.milanix.devin.R;

public class PlayIdiomShowRunnable implements Runnable {
    public PlayIdiomShowRunnable(PlayIdiomActivity playIdiomActivity,final OptionDialog optionDialog) {
        this.activity = playIdiomActivity;
        this.dialog = optionDialog;
    }

    @Override
    public void run() {
        this.dialog.findViewById(R.id.text_close).setVisibility(View.VISIBLE);
    }

    public final PlayIdiomActivity activity;
    public final OptionDialog dialog;
}
