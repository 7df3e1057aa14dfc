package app.media;

import android.media.MediaPlayer;

import com.milanix.devin.Service.PlayDatiBackSoundService;

/**
 * Releases the player on error, so a new one is needed to play again. Returning false also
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
