/* Stand-in for ExoPlayer 2.6 (not served at that version): written from this app's calls, no network, no decoding. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.List;

/** Keeps the player's state and tells its listeners; a prepared source with play-when-ready set becomes ready on the main looper. */
public class SimpleExoPlayer implements ExoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private float volume = 1;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource source) {
        mediaSource = source;
        setState(STATE_BUFFERING);
    }

    /** Not in the real API: reads back what the player was prepared with. */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        setState(playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Empty body, so the listener is never called, unlike ExoPlayer, which reports video renderer
     * events to it.
     */
    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        setState(STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private void setState(int state) {
        playbackState = state;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        // Nothing is loaded, so readiness comes only from this posted step, not from buffered
        // media as in ExoPlayer.
        if (state == STATE_BUFFERING && playWhenReady) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackState == STATE_BUFFERING && playWhenReady) setState(STATE_READY);
                }
            });
        }
    }
}
