package app.model.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.shopping.limeroad.seller.R;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.StandIn;
import app.util.PlaybackListener;
import stubs.StubServer;

/** Issue 11: tapping a video tile plays its video inline, muted and repeating. */
@RunWith(RobolectricTestRunner.class)
public class VideoTilePlaybackTest {

    @Test
    public void tapPlaysTheTileVideoMutedAndAnotherTileLeavesItAlone() {
        StubServer server = StandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.video_list, null);
        Set<PlaybackListener> registered = new LinkedHashSet<>();
        VideoViewHolder first = tile(row.findViewById(R.id.place_holder_1), activity, registered, server, "v1");
        VideoViewHolder second = tile(row.findViewById(R.id.place_holder_2), activity, registered, server, "v2");
        try {
            first.itemView.findViewById(R.id.imagePlayVideo).performClick();
            SimpleExoPlayer player = first.playback.getPlayer();
            assertPlaying(first, player);

            second.itemView.findViewById(R.id.imagePlayVideo).performClick();
            assertPlaying(second, second.playback.getPlayer());
            assertNotSame(player, second.playback.getPlayer());
            assertPlaying(first, player);
            first.itemView.findViewById(R.id.imagePlayVideo).performClick();
            assertSame(player, first.playback.getPlayer());
            assertTrue(registered.contains(first.playback) && registered.contains(second.playback));
        } finally {
            first.playback.release();
            second.playback.release();
            server.stop();
        }
    }

    private static VideoViewHolder tile(View view, Activity activity, Set<PlaybackListener> registered, StubServer server, String id) {
        VideoObject video = new VideoObject();
        video.videoId = id;
        video.isVideo = true;
        video.m3u8VideoOnly = server.httpsBaseUrl() + "media/" + id + ".mp4";
        VideoViewHolder holder = new VideoViewHolder(view, activity, registered);
        holder.bindItem(video, true, activity, 300, 300, 0, true, null, null, "test");
        return holder;
    }

    private static void assertPlaying(VideoViewHolder holder, SimpleExoPlayer player) {
        assertSame(player, holder.playerView.getPlayer());
        assertEquals(View.VISIBLE, holder.playerView.getVisibility());
        assertNotEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertEquals(holder.videoUrl, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(0f, player.getVolume(), 0f);
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
    }
}
