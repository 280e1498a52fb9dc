/*
 * Seeds many extra videos, opens ShareActivity against the StubServer with a share_multiple link,
 * and taps the video layout in the tabs row at position 1. It then plays tiles row by row and
 * checks each one: its holder's player is the one on its PlayerView, prepared, muted, set to play
 * and repeating one item, and streaming the tile's video from the server's media path. Players of
 * earlier tiles survive later plays until the adapter's limit releases the oldest.
 */
package app.model.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.shopping.limeroad.seller.R;
import com.shopping.limeroad_lite.ShareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.StandIn;
import app.share.VideoShareFragment;
import app.share.recommend.ShareListAdapter;
import stubs.StubServer;

/** Tapping a video tile on the share screen plays its video inline, muted and repeating. */
@RunWith(RobolectricTestRunner.class)
// Only the first tile of a row plays, and a phone-high list keeps about five rows' holders: the adapter's player set
// fills past its ten only with eleven video rows laid out at once.
@Config(qualifiers = "w360dp-h6000dp")
public class VideoTilePlaybackTest {

    private StubServer server;
    private ActivityController<ShareActivity> controller;

    @After
    public void tearDown() {
        // Cleared so that later tests start on the unedited seed.
        System.clearProperty("stubs.seed");
        // Null when setup never got that far.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void aTappedTilePlaysMutedAndRepeatingAndTheEleventhReleasesTheFirst() throws Exception {
        // 77 videos: eleven pages of seven, a row each.
        StandIn.seed(lines -> {
            for (int i = 11; i <= 77; i++) {
                // v11 to v77 are 67 lines, with added running from 13011 to 13077.
                lines.add("video|id=v" + i + "|title=Video " + i + "|price=999|selling_price=799|color=e57373|added=" + (13000 + i));
            }
        });
        server = StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("deeplink_url", "https://www.storefront.example/share_multiple?vendor_id=" + server.vendorId());
        controller = Robolectric.buildActivity(ShareActivity.class, intent).setup().visible();
        VideoShareFragment fragment =
                (VideoShareFragment) controller.get().getSupportFragmentManager().findFragmentByTag("listing_fragment");
        // Waits on wall time while the listing loads from the server.
        assertTrue(StandIn.waitFor(() -> fragment.getListItems().size() > 2 && fragment.isEmptyResult()));
        ((ShareListAdapter.ShareTabsHolder) fragment.recyclerView.findViewHolderForAdapterPosition(1))
                .getVideoLayout().performClick();
        // Eleven video rows laid out, at 2 to 12.
        assertTrue(StandIn.waitFor(() -> fragment.recyclerView.findViewHolderForAdapterPosition(12) != null));

        VideoViewHolder first = tile(fragment, 2);
        play(first);
        SimpleExoPlayer player = first.playback.getPlayer();
        assertPlaying(fragment, 2);
        play(tile(fragment, 3));
        assertPlaying(fragment, 3);
        // Playing row 3 leaves row 2's player in place, so several tiles play at once.
        assertSame(player, first.playback.getPlayer());
        assertPlaying(fragment, 2);

        // The adapter's player set holds ten: the eleventh tile played releases the first one.
        for (int row = 4; row <= 11; row++) {
            play(tile(fragment, row));
        }
        // Rows 2 to 11 are ten tiles, the set's full size, and the first still holds its player.
        assertSame(player, first.playback.getPlayer());
        play(tile(fragment, 12));
        // Row 12 is the eleventh tile played; the oldest, row 2, has been released, so its
        // getPlayer now returns null.
        assertNull(first.playback.getPlayer());
        // Row 3, the second tile played, keeps its player.
        assertNotNull(tile(fragment, 3).playback.getPlayer());
    }

    private void assertPlaying(VideoShareFragment fragment, int row) {
        VideoViewHolder tile = tile(fragment, row);
        SimpleExoPlayer player = tile.playback.getPlayer();
        assertSame(player, tile.playerView.getPlayer());
        assertEquals(View.VISIBLE, tile.playerView.getVisibility());
        // A state other than idle means the player was prepared with a source.
        assertNotEquals(Player.STATE_IDLE, player.getPlaybackState());
        // The list item at the same index as the row's adapter position supplies the first
        // videoId, which names the mp4 under the server's media path.
        assertEquals(server.httpsBaseUrl() + "media/" + fragment.getListItems().get(row).videoObjects.get(0).videoId + ".mp4",
                player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(0f, player.getVolume(), 0f);
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
    }

    private static void play(VideoViewHolder tile) {
        tile.itemView.findViewById(R.id.imagePlayVideo).performClick();
    }

    // The first tile of the row: the only one that plays inline.
    private static VideoViewHolder tile(VideoShareFragment fragment, int row) {
        return ((ShareListAdapter.VideoListHolder) fragment.recyclerView.findViewHolderForAdapterPosition(row)).getPlaceholder1();
    }
}
