/*
 * Starts the wrapped player once it reports prepared, acting on the stored player rather than the
 * callback argument.
 */
package app.ads;

import android.media.MediaPlayer;

public final class PlayerStarter implements MediaPlayer.OnPreparedListener {
    public final MediaPlayer player;

    public PlayerStarter(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.start();
    }
}
