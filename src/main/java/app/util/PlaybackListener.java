/*
 * Lifecycle holder for one tile's player: release detaches the listener before freeing the player
 * and leaves player null, so getPlayer then reports that the tile holds none; reset does the same
 * and also drops the URI, listener and source, but leaves retries as it was.
 */
package app.util;

import android.net.Uri;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Holds one video tile's player with the URI it plays, the listener registered on it and the
 * source logged with its events.
 */
public class PlaybackListener {

    public SimpleExoPlayer player;
    public Uri videoUri;
    public Callback listener;
    public String source;
    public int retries;

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    // Failed attempts since the player last buffered or played; the view holder zeroes it.
    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    // Releases the player and forgets the URI, listener and source.
    public void reset() {
        release();
        videoUri = null;
        listener = null;
        source = null;
    }

    public void release() {
        if (player != null) {
            if (listener != null) {
                player.removeListener(listener);
            }
            player.release();
            // Leaving player null makes a second release, or a later setVolume, do nothing.
            player = null;
        }
    }

    // What the tile that owns the player implements to hear its state changes.
    public interface Callback extends Player.EventListener {
    }
}
