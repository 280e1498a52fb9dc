package app.model.feed;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.session.SessionHolder;
import app.util.AppUtils;
import app.util.PlaybackListener;

import j.c.a.b.r0;
import j.c.a.b.t0;
import j.c.a.b.w0;
import j.c.a.b.x;
import j.c.a.b.z;

import java.util.Map;

/**
 * Starts muted inline video for the owning view holder. The player is rebuilt only when none
 * exists, it is idle, or the URL check fails.
 */
public final class PlayButtonListener implements View.OnClickListener {

    public final VideoViewHolder owner;

    public PlayButtonListener(VideoViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PlaybackListener playerManager = this.owner.playback;
        // With no playback object there is nothing to start, so the tap is ignored.
        if (playerManager == null) {
            return;
        }
        // state 1 means the player is idle
        if (playerManager.getPlayer() == null || this.owner.playback.getPlayer().k() == 1 || this.owner.playback.videoUri.toString() != this.owner.videoUrl) {
            // An empty URL leaves any existing player untouched and also skips the play and
            // logging steps below.
            if (!AppUtils.isNotEmpty(this.owner.videoUrl)) {
                return;
            }
            Uri uri = Uri.parse(this.owner.videoUrl);
            // Reset runs before the new URI, listener and source are assigned.
            this.owner.playback.reset();
            playerManager = this.owner.playback;
            Context context = this.owner.context;
            playerManager.videoUri = uri;
            playerManager.listener = this.owner;
            playerManager.source = null;
            j.c.a.b.l1.h_2.a meterBuilder = new j.c.a.b.l1.h_2.a(context);
            // With the vip-bitrate flag on, every entry in the builder's table b is replaced by
            // the stored vip-video-bitrate, which defaults to 1,500,000. With the flag off, the
            // builder keeps its own values.
            if (Preferences.getBooleanPref("vip-bitrate", false)) {
                meterBuilder.c_3 = 2000;
                long vipBitrate = Preferences.getPrefs().getLong("vip-video-bitrate", 1500000L);
                for (int i = 0; i < meterBuilder.b.size(); i++) {
                    meterBuilder.b.setValueAt(i, vipBitrate);
                }
            }
            j.c.a.b.m1.c clock = j.c.a.b.m1.c.a;
            meterBuilder.d = clock;
            j.c.a.b.l1.h_2 bandwidthMeter = new j.c.a.b.l1.h_2(meterBuilder.a, meterBuilder.b, meterBuilder.c_3, meterBuilder.d, meterBuilder.e);
            j.c.a.b.j1.a.d selectionFactory = new j.c.a.b.j1.a.d(bandwidthMeter);
            j.c.a.b.j1.c trackSelector = new j.c.a.b.j1.c(selectionFactory);
            j.c.a.b.l1.g_2 allocator = new j.c.a.b.l1.g_2(true, 64 * 1024);
            // Buffer durations come from preferences and default to 5000, 12000, 2000 and 4000 ms.
            int minBufferMs = Preferences.getIntPref("video_min_buffer", 5000);
            int maxBufferMs = Preferences.getIntPref("video_max_buffer", 12000);
            int bufferForPlaybackMs = Preferences.getIntPref("video_min_play", 2000);
            int bufferForPlaybackAfterRebufferMs = Preferences.getIntPref("video_min_replay", 4000);
            x loadControl = new x(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs, -1, true);
            z renderersFactory = new z(context);
            int utilConstant = j.c.a.b.m1.t.a_4;
            Looper looper = Looper.myLooper();
            // A thread without its own looper falls back to the main looper.
            Looper playbackLooper = looper == null ? Looper.getMainLooper() : looper;
            j.c.a.b.a1.a analyticsCollector = new j.c.a.b.a1.a(clock);
            Map meterDefaults = j.c.a.b.l1.h_2.n;
            j.c.a.b.l1.h_2 sharedMeter;
            // The shared meter is created once under the class lock and reused by every player. It
            // is built from a fresh builder, so the vip values above reach only the selection
            // factory, never the player.
            synchronized (j.c.a.b.l1.h_2.class) {
                if (j.c.a.b.l1.h_2.s == null) {
                    j.c.a.b.l1.h_2.a sharedBuilder = new j.c.a.b.l1.h_2.a(context);
                    j.c.a.b.l1.h_2.s = new j.c.a.b.l1.h_2(sharedBuilder.a, sharedBuilder.b, sharedBuilder.c_3, sharedBuilder.d, sharedBuilder.e);
                }
                sharedMeter = j.c.a.b.l1.h_2.s;
            }
            playerManager.player = new w0(context, renderersFactory, trackSelector, loadControl, null, sharedMeter, analyticsCollector, clock, playbackLooper);
            j.c.a.b.b1.i_2 audioAttributes = new j.c.a.b.b1.i_2(3, 0, 1, 1, null);
            w0 player = playerManager.player;
            if (player != null) {
                player.T();
                if (!player.G) {
                    // Attributes go to each renderer whose t() is 1 and to every listener in g,
                    // but only when they differ from the current y. The whole block is skipped
                    // when G is set.
                    if (!j.c.a.b.m1.t.a(player.y, audioAttributes)) {
                        player.y = audioAttributes;
                        for (t0 renderer : player.b_3) {
                            if (renderer.t() == 1) {
                                r0 message = player.c.I(renderer);
                                message.e(3);
                                j.c.a.b.m1.b.d(!message.h);
                                message.e = audioAttributes;
                                message.c();
                            }
                        }
                        for (j.c.a.b.b1.k_2 audioListener : player.g) {
                            audioListener.j(audioAttributes);
                        }
                    }
                    j.c.a.b.r focusManager = player.o;
                    if (!j.c.a.b.m1.t.a(focusManager.d, null)) {
                        focusManager.d = null;
                        focusManager.f = 0;
                        j.c.a.b.m1.b.b(true,
                                "Automatic handling of audio focus is only available for USAGE_MEDIA and USAGE_GAME.");
                    }
                    boolean playWhenReady = player.i();
                    player.S(playWhenReady, player.o.d(playWhenReady, player.k()));
                }
            }
            w0 currentPlayer = playerManager.player;
            if (currentPlayer != null) {
                currentPlayer.T();
                currentPlayer.c.q(1);
            }
            if (uri != null) {
                if (SessionHolder.instance == null) {
                    Object lock = SessionHolder.lock;
                    synchronized (lock) {
                        if (SessionHolder.instance == null) {
                            SessionHolder.instance = new SessionHolder();
                        }
                    }
                }
                // playback with a parsed uri ends in a NullPointerException here
                throw new NullPointerException();
            }
            w0 videoPlayer = this.owner.playback.getPlayer();
            videoPlayer.T();
            for (t0 renderer : videoPlayer.b_3) {
                if (renderer.t() == 2) {
                    r0 message = videoPlayer.c.I(renderer);
                    message.e(4);
                    message.d(2);
                    message.c();
                }
            }
        }
        // Only when m() is false does the tap show the thumbnail, call b(true) and keep the screen
        // on. Volume 0 means playback starts muted.
        if (!this.owner.playback.getPlayer().m()) {
            this.owner.setThumbnailVisibility(View.VISIBLE, true);
            this.owner.playback.getPlayer().b(true);
            this.owner.playerView.setKeepScreenOn(true);
            this.owner.playback.setVolume(0.0F);
        }
        this.owner.playerView.setVisibility(View.VISIBLE);
        // Registration happens only when the owner has a listener list.
        if (this.owner.playbackListeners != null) {
            this.owner.playbackListeners.add(this.owner.playback);
        }
        // The event carries the playback's current source, which may be null.
        AppUtils.logEvent("o2o_listing", "video_play", "playButton", this.owner.playback.source, null, "", "");
    }
}
