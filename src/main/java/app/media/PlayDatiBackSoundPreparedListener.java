/*
 * Starts the service's MediaPlayer as soon as preparation completes and sets isPlaying.
 * PlayDatiBackSoundErrorListener clears that flag again after resetting the player on an error.
 */
package app.media;

import android.media.MediaPlayer;

import com.milanix.devin.Service.PlayDatiBackSoundService;

public class PlayDatiBackSoundPreparedListener implements MediaPlayer.OnPreparedListener {

    public final PlayDatiBackSoundService service;

    public PlayDatiBackSoundPreparedListener(PlayDatiBackSoundService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        service.mediaPlayer.start();
        service.isPlaying = true;
    }
}
