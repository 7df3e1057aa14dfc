/*
 * Starts playback once the service's MediaPlayer finishes preparing and sets isPlaying.
 * PlayBackSoundErrorListener clears that flag after resetting the player on an error.
 */
package app.media;

import android.media.MediaPlayer;

import com.milanix.devin.Service.PlayBackSoundService;

public class PlayBackSoundPreparedListener implements MediaPlayer.OnPreparedListener {

    public final PlayBackSoundService service;

    public PlayBackSoundPreparedListener(PlayBackSoundService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        service.mediaPlayer.start();
        service.isPlaying = true;
    }
}
