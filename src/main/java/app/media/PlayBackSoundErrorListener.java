package app.media;

import android.media.MediaPlayer;

import com.milanix.devin.Service.PlayBackSoundService;

/**
 * Resets the player, so the next play command can set it up again. Returning false lets
 * MediaPlayer also call its completion listener.
 */
public class PlayBackSoundErrorListener implements MediaPlayer.OnErrorListener {

    public final PlayBackSoundService service;

    public PlayBackSoundErrorListener(PlayBackSoundService service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        service.mediaPlayer.reset();
        service.isPlaying = false;
        return false;
    }
}
