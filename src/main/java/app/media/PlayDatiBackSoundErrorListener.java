package app.media;

import android.media.MediaPlayer;

import com.milanix.devin.Service.PlayDatiBackSoundService;

/**
 * Resets the player on error, so the next play command can set it up again. Returning false also
 * triggers the completion listener.
 */
public class PlayDatiBackSoundErrorListener implements MediaPlayer.OnErrorListener {

    public final PlayDatiBackSoundService service;

    public PlayDatiBackSoundErrorListener(PlayDatiBackSoundService service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        service.mediaPlayer.reset();
        service.isPlaying = false;
        return false;
    }
}
