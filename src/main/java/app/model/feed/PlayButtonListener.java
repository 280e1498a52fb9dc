/*
 * Handles a tap on a video item's play button. If the holder's playback has no usable player for
 * its URL, it builds a new one: a bandwidth meter, an adaptive track selector, and a load control
 * with buffer sizes read from Preferences. These go into a SimpleExoPlayer that loops one item,
 * plays an HLS or progressive source and is attached to the holder's player view. In either case
 * it then starts playback muted if nothing is playing, shows the view, adds the playback to the
 * holder's list and logs a play event.
 */
package app.model.feed;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.session.SessionHolder;
import app.util.AppUtils;
import app.util.PlaybackListener;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

/**
 * Keeps only the owning holder. Everything it reads or changes, such as the playback, URL, view
 * and listener list, belongs to that holder.
 */
public final class PlayButtonListener implements View.OnClickListener {

    public final VideoViewHolder owner;

    public PlayButtonListener(VideoViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PlaybackListener playerManager = this.owner.playback;
        // With no playback manager there is nothing to start, so the tap is ignored.
        if (playerManager == null) {
            return;
        }
        // state 1 means the player is idle
        if (playerManager.getPlayer() == null || this.owner.playback.getPlayer().getPlaybackState() == Player.STATE_IDLE || this.owner.playback.videoUri.toString() != this.owner.videoUrl) {
            // When AppUtils.isNotEmpty rejects the URL, the tap ends before the old player is
            // reset or anything plays.
            if (!AppUtils.isNotEmpty(this.owner.videoUrl)) {
                return;
            }
            Uri uri = Uri.parse(this.owner.videoUrl);
            // The old playback state is reset first, and only then are the new URI, the holder as
            // listener and a null source written to the same manager.
            this.owner.playback.reset();
            playerManager = this.owner.playback;
            Context context = this.owner.context;
            playerManager.videoUri = uri;
            playerManager.listener = this.owner;
            playerManager.source = null;
            DefaultBandwidthMeter.Builder meterBuilder = new DefaultBandwidthMeter.Builder(context);
            // With the vip-bitrate flag on, every initial bitrate estimate is replaced by
            // the stored vip-video-bitrate, which defaults to 1,500,000. With the flag off, the
            // builder keeps its own values.
            if (Preferences.getBooleanPref("vip-bitrate", false)) {
                meterBuilder.setSlidingWindowMaxWeight(DefaultBandwidthMeter.DEFAULT_SLIDING_WINDOW_MAX_WEIGHT);
                long vipBitrate = Preferences.getSharedPrefs().getLong("vip-video-bitrate", 1500000L);
                meterBuilder.setInitialBitrateEstimate(vipBitrate);
            }
            Clock clock = Clock.DEFAULT;
            meterBuilder.setClock(clock);
            DefaultBandwidthMeter bandwidthMeter = meterBuilder.build();
            AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, selectionFactory);
            // The allocator is created with trimOnReset true and segments of ExoPlayer's default
            // size.
            DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
            // Buffer durations are in milliseconds and come from Preferences, with defaults of
            // 5000 minimum, 12000 maximum, 2000 before first play and 4000 after a rebuffer.
            // setPrioritizeTimeOverSizeThresholds lets these time limits take precedence over the
            // byte target.
            int minBufferMs = Preferences.getIntPref("video_min_buffer", 5000);
            int maxBufferMs = Preferences.getIntPref("video_max_buffer", 12000);
            int bufferForPlaybackMs = Preferences.getIntPref("video_min_play", 2000);
            int bufferForPlaybackAfterRebufferMs = Preferences.getIntPref("video_min_replay", 4000);
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs).setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES).setPrioritizeTimeOverSizeThresholds(true).build();
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            Looper looper = Looper.myLooper();
            // The player runs on the calling thread's looper, or on the main looper when that
            // thread has none. Click callbacks run on the main thread.
            Looper playbackLooper = looper == null ? Looper.getMainLooper() : looper;
            AnalyticsCollector analyticsCollector = new AnalyticsCollector(clock);
            DefaultBandwidthMeter sharedMeter = DefaultBandwidthMeter.getSingletonInstance(context);
            // The shared meter is created once under the class lock and reused by every player. It
            // is built from a fresh builder, and the selection factory uses the player's meter, so
            // the vip values above never reach playback.
            playerManager.player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(sharedMeter).setAnalyticsCollector(analyticsCollector).setLooper(playbackLooper).build();
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build();
            SimpleExoPlayer player = playerManager.player;
            if (player != null) {
                // false means the player does not handle audio focus itself.
                player.setAudioAttributes(audioAttributes, false);
            }
            SimpleExoPlayer currentPlayer = playerManager.player;
            if (currentPlayer != null) {
                // Loops the single item without end.
                currentPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            }
            if (uri != null) {
                // Creates the shared SessionHolder on first use. The second null check inside the
                // lock means two threads racing here still create only one instance.
                if (SessionHolder.instance == null) {
                    Object lock = SessionHolder.lock;
                    synchronized (lock) {
                        if (SessionHolder.instance == null) {
                            SessionHolder.instance = new SessionHolder();
                        }
                    }
                }
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context);
                MediaItem mediaItem = MediaItem.fromUri(uri);
                // m3u8 links play as HLS, anything else (mp4) as a progressive file.
                MediaSource mediaSource = Util.inferContentType(uri) == C.TYPE_HLS
                        ? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
                        : new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                playerManager.player.setMediaSource(mediaSource);
                playerManager.player.prepare();
                this.owner.playerView.setPlayer(playerManager.player);
                playerManager.player.addListener(playerManager.listener);
            }
            // Applied to the newly built player so the video fills the view, keeping its aspect
            // ratio and cropping whatever overflows.
            this.owner.playback.getPlayer().setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }
        // Unless the player is playing, the tap shows the thumbnail, starts it and keeps the screen
        // on. Volume 0 means playback starts muted.
        if (!this.owner.playback.getPlayer().isPlaying()) {
            this.owner.setThumbnailVisibility(View.VISIBLE, true);
            this.owner.playback.getPlayer().setPlayWhenReady(true);
            this.owner.playerView.setKeepScreenOn(true);
            this.owner.playback.setVolume(0.0F);
        }
        // The view is made visible on every tap, whether playback was started here or was already
        // running.
        this.owner.playerView.setVisibility(View.VISIBLE);
        // The playback is added to the list on every tap, including taps on a video that is
        // already playing.
        if (this.owner.playbackListeners != null) {
            this.owner.playbackListeners.add(this.owner.playback);
        }
        // Logs a video_play event for o2o_listing from playButton, passing the playback's source
        // field.
        AppUtils.logEvent("o2o_listing", "video_play", "playButton", this.owner.playback.source, null, "", "");
    }
}
