/*
 * Unbound Android service that loops one background track from the app's assets, controlled by the
 * integer "type" extra of each start command. Type 1 sets up or resumes playback, type 2 pauses
 * and type 3 releases the player. The MediaPlayer and the isPlaying flag are the state shared
 * across commands. This class only ever sets isPlaying to false, and it hands itself to the
 * prepared and error listener objects it registers.
 */
package com.milanix.devin.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import app.media.PlayBackSoundErrorListener;
import app.media.PlayBackSoundPreparedListener;

/**
 * @Description: 功能模块：播放背景音乐
 */
public class PlayBackSoundService extends Service {
    /**
     * Created in onCreate. Type 3 releases it and sets it to null, after which every command but
     * play returns at the top; play creates a new one.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Chooses between full asset setup and a plain start on type 1, and gates pause on type 2.
     */
    public boolean isPlaying;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a type 3 stop the player is null, so every command except play returns here rather
        // than use it. A missing extra reads as -1 and takes the same path.
        if (mediaPlayer == null && intent.getIntExtra("type", -1) != 1) {
            // START_NOT_STICKY keeps the system from recreating the service after it is killed
            // until a new start command arrives.
            return START_NOT_STICKY;
        }

        int controlType = intent.getIntExtra("type", -1);
        switch (controlType) {
            case 1: {
                //播放
                if (!isPlaying) {
                    Context context = getBaseContext();

                    // Recreates the player that an earlier stop released.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }

                    AssetManager assetManager = context.getAssets();
                    AssetFileDescriptor assetFileDescriptor = null;
                    try {
                        // The asset must be stored uncompressed for openFd to succeed. Otherwise
                        // it throws and the catch below resets the player.
                        assetFileDescriptor = assetManager.openFd("mainbacksound.mp3");
                        // The asset lives inside the package file, so its start offset and length
                        // pick its bytes out of the shared descriptor.
                        mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                                assetFileDescriptor.getStartOffset(),
                                assetFileDescriptor.getLength());
                        assetFileDescriptor.close();
                        mediaPlayer.setLooping(true);
                        // This returns at once. Preparation finishes later through the prepared
                        // listener registered after this block.
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reset returns the player to its idle state, so a later play can set a
                        // data source again.
                        mediaPlayer.reset();
                        isPlaying = false;
                    }

                    mediaPlayer.setOnPreparedListener(new PlayBackSoundPreparedListener(this));
                    mediaPlayer.setOnErrorListener(new PlayBackSoundErrorListener(this));
                } else {
                    //切换进来，不需要初始化了
                    try {
                        // isPlaying is true here, so the data source is already set and only start
                        // is needed.
                        mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mediaPlayer.reset();
                        isPlaying = false;
                    }
                }


            }
            break;
            case 2: {
                //暂停
                if (isPlaying) {
                    try {
                        // Pause keeps the position, so a later type 1 with isPlaying still true
                        // resumes through start.
                        mediaPlayer.pause();
                    } catch (Exception ie) {
                        ie.printStackTrace();
                        mediaPlayer.reset();
                        isPlaying = false;
                    }
                }
            }
            break;
            case 3: {
                //停止
                isPlaying = false;
                if (mediaPlayer != null) {
                    // A released player cannot be reused, so the field is nulled and the top guard
                    // and type 1 know to rebuild it.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }


            }
            break;
            // Any other type, including the -1 default, does nothing.
            default:
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player unless a type 3 command has already done so.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
