/*
 * Releases the wrapped player when playback completes, acting on the stored player rather than the
 * callback argument.
 */
package app.ads;

import android.media.MediaPlayer;

public final class PlayerReleaser implements MediaPlayer.OnCompletionListener {
    public final MediaPlayer player;

    public PlayerReleaser(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.release();
    }

}
