/*
 * A stand-in for the Vitamio library's MediaPlayer: real Vitamio decodes through native
 * libraries, so this one hands each call on to android.media.MediaPlayer and keeps the last
 * buffering percent for getBufferProgress.
 */
package io.vov.vitamio;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import java.io.IOException;

/**
 * Wraps one android.media.MediaPlayer on the music stream and forwards each call to it. The
 * prepared and buffering callbacks are wrapped so that listeners receive this wrapper, and the
 * buffering callback also keeps the latest percent, which reset sets back to zero.
 */
public class MediaPlayer {

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private OnBufferingUpdateListener bufferingListener;
    private int bufferProgress;

    public MediaPlayer(Context ctx) {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                bufferProgress = percent;
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(MediaPlayer.this, percent);
                }
            }
        });
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setDataSource(Context ctx, Uri uri) throws IOException {
        player.setDataSource(ctx, uri);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void reset() {
        bufferProgress = 0;
        player.reset();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    /**
     * A released or unprepared player counts as not playing.
     */
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getBufferProgress() {
        return bufferProgress;
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }
}
