/*
 * Drives ShareActivity and its listing fragment under Robolectric against a StubServer from
 * StandIn.start. It covers paging, the empty and error layouts, tab switches, selection and its
 * 30-item cap, sharing to WhatsApp, reset and tile rebinding, plus one direct parseHomeFeed call.
 * setUp grants storage permissions and installs package records before each test, and tearDown
 * destroys the activity and stops the server. Each test starts the server first, then launch() or
 * open() builds the activity from a deeplink carrying the server's vendor id. tile(), tabs(),
 * count() and clipboard() read the screen, and idle() runs the main looper so posted work lands
 * before an assertion.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.seller.util.AppUtils.parseHomeFeed;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import com.shopping.limeroad.seller.R;
import com.shopping.limeroad_lite.ShareActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.StandIn;
import app.model.feed.ShareBottomSheetFragment;
import app.model.feed.VideoListItem;
import app.model.feed.VideoObject;
import app.model.feed.VideoViewHolder;
import app.share.recommend.ShareListAdapter;
import app.util.AppUtils;
import stubs.StubServer;

/** The share screen's jobs, end to end against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class ShareScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test sets server and controller, and tearDown releases them. launch() reads the vendor
     * id from server, so the server must be started before launch() is called.
     */
    private StubServer server;
    private ActivityController<ShareActivity> controller;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Installs package records for com.whatsapp and com.facebook.katana in the shadow package
        // manager, so lookups for those share targets find them.
        for (String name : new String[]{"com.whatsapp", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    @After
    public void tearDown() {
        // Clears the stubs.seed system property so it does not carry into the next test. The
        // activity is then taken through the rest of its lifecycle before the server stops.
        System.clearProperty("stubs.seed");
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * This test uses a normal-height screen instead of the class's 4000dp one. Here the rows of 7
     * and 3 fill the screen, so the next page is requested only after a scroll. On the tall
     * screen, open() sees paging run on to the empty answer without any scrolling.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void listsStripTabsAndRowsAndPagesWhenScrolledToTheEnd() {
        server = StandIn.start();
        VideoShareFragment fragment = launch();
        ShareListAdapter adapter = fragment.getAdapter();
        // 10 products: the page of 7 reaches the screen's end, so the page of 3 follows it unasked.
        assertTrue(StandIn.waitFor(() -> fragment.getListItems().size() == 4));
        idle();
        // The second request pages under the product key with p_start 7, the size of the first
        // page.
        List<Map<String, String>> asked = server.received("get_videos");
        assertEquals(2, asked.size());
        assertEquals("0", asked.get(0).get("start"));
        assertEquals("multiSharing__product", asked.get(1).get("key"));
        assertEquals("7", asked.get(1).get("p_start"));
        assertEquals(4, adapter.getItemCount());
        // Positions 0 and 1 hold the strip and the tabs, so product rows start at position 2;
        // tile() and tabs() rely on this layout.
        assertEquals(AppUtils.typeShareStrip, adapter.getItemViewType(0));
        assertEquals(AppUtils.typeShareTabs, adapter.getItemViewType(1));
        assertEquals(7, fragment.getListItems().get(2).videoObjects.size());
        assertEquals(3, fragment.getListItems().get(3).videoObjects.size());
        assertEquals(View.GONE, fragment.getEmptyView().getVisibility());
        assertEquals(View.GONE, fragment.progGroup.getVisibility());
        // Scrolled to the end it asks for the next page, whose empty answer ends the paging.
        fragment.recyclerView.scrollBy(0, 5000);
        assertTrue(StandIn.waitFor(fragment::isEmptyResult));
        assertEquals("10", server.received("get_videos").get(2).get("p_start"));
        // Scrolling back up and down again reaches the end once more, but after the empty page no
        // fourth request may go out.
        fragment.recyclerView.scrollBy(0, -500);
        fragment.recyclerView.scrollBy(0, 500);
        idle();
        assertEquals(3, server.received("get_videos").size());
    }

    @Test
    public void anAnswerWithoutListingShowsTheEmptyLayout() {
        server = StandIn.start();
        // getVideosUrl is static, so it is set after the server starts and before launch. The
        // analytics endpoint answers without a listing.
        AppUtils.getVideosUrl = server.url("analytics");
        VideoShareFragment fragment = launch();
        assertTrue(StandIn.waitFor(() -> fragment.isEmptyResult()));
        assertEquals(View.VISIBLE, fragment.getEmptyView().getVisibility());
        assertEquals(View.GONE, fragment.progGroup.getVisibility());
    }

    @Test
    public void aFailedRequestShowsTheErrorAndTryAgainLoadsTheListing() {
        server = StandIn.start();
        // The first load goes to a path the server has no handler for, so it fails.
        AppUtils.getVideosUrl = server.url("no_such_endpoint");
        VideoShareFragment fragment = launch();
        assertTrue(StandIn.waitFor(() -> fragment.mErrorLayout.getVisibility() == View.VISIBLE));
        assertEquals(app.getString(R.string.unknown_error), fragment.mErrorText.getText().toString());
        assertEquals(View.GONE, fragment.progGroup.getVisibility());
        // The URL is pointed back at the listing before the retry, so the reload from Try again
        // succeeds.
        AppUtils.getVideosUrl = server.url("get_videos");
        fragment.requireView().findViewById(R.id.btn_try_again).performClick();
        // More than two items means product rows arrived after the strip and the tabs.
        assertTrue(StandIn.waitFor(() -> fragment.getListItems().size() > 2));
        assertEquals(View.GONE, fragment.mErrorLayout.getVisibility());
    }

    @Test
    public void theTabsListTheirPagesOnceAndClearTheSelection() {
        VideoShareFragment fragment = open();
        // One product is selected first, so the tab switch has a selection to clear.
        tile(fragment, 2, 0).itemView.performClick();
        assertEquals("1", count());
        // Forgets earlier requests so that the counts below cover only the tab switch.
        server.clearReceived();
        tabs(fragment).getVideoLayout().performClick();
        assertEquals("0", count());
        assertTrue(fragment.getAdapter().stringCache.isEmpty());
        assertTrue(StandIn.waitFor(fragment::isEmptyResult));
        assertEquals("multiSharing__video", server.received("get_videos").get(0).get("type"));
        assertEquals("video", fragment.getListItems().get(2).videoObjects.get(0).type);
        assertTrue(fragment.getAdapter().videoSelected);
        // Strip, tabs, and the rows of 7 and 3 from one first request: no page twice.
        assertEquals(1, server.received("get_videos").stream().filter(form -> "0".equals(form.get("start"))).count());
        assertEquals(4, fragment.getListItems().size());

        server.clearReceived();
        // Back on the image tab, there must again be one first request and the same four items.
        tabs(fragment).getImageLayout().performClick();
        assertTrue(StandIn.waitFor(fragment::isEmptyResult));
        assertEquals(1, server.received("get_videos").stream().filter(form -> "0".equals(form.get("start"))).count());
        assertEquals(4, fragment.getListItems().size());
        // The tile that showed a video takes a tap as a product tile again: it selects.
        tap(tile(fragment, 2, 0).itemView);
        assertEquals("1", count());
    }

    @Test
    public void tilesAndCheckboxesSelectAndTheThirtyFirstIsRefused() throws Exception {
        // The seed swaps every product line for 31 products, one more than the selection cap. It
        // runs before open(), which starts the server.
        StandIn.seed(lines -> {
            lines.removeIf(line -> line.startsWith("product|"));
            for (int i = 1; i <= 31; i++) {
                lines.add("product|id=p" + i + "|title=Item " + i + "|price=999|selling_price=799|color=e57373|added=" + i);
            }
        });
        VideoShareFragment fragment = open();
        tile(fragment, 2, 0).itemView.performClick();
        // A checkbox click selects just as a tile click does, and a second click on the checkbox
        // unselects.
        tile(fragment, 2, 1).selectCheckBox.performClick();
        assertEquals("2", count());
        tile(fragment, 2, 1).selectCheckBox.performClick();
        assertEquals("1", count());
        int rows = fragment.getListItems().size();
        // Every slot of every product row is clicked unless it is already checked. Slots left
        // without a product have no click listener, as the rebinding test shows, so they add
        // nothing. The 31st product is refused.
        for (int row = 2; row < rows; row++) {
            for (int slot = 0; slot < 7; slot++) {
                VideoViewHolder holder = tile(fragment, row, slot);
                if (!holder.selectCheckBox.isChecked()) {
                    holder.itemView.performClick();
                }
            }
        }
        assertEquals(30, fragment.getAdapter().stringCache.size());
        assertEquals("30", count());
        assertTrue(ShadowToast.showedCustomToast("Sharing of more than 30 images is not allowed", R.id.toast_tv));
    }

    @Test
    public void sharesTheSelectionToWhatsAppThroughTheBottomSheet() {
        VideoShareFragment fragment = open();
        // The WhatsApp button is expected to be visible; setUp installed com.whatsapp.
        View whatsApp = fragment.getView().findViewById(R.id.share_whatsapp);
        assertEquals(View.VISIBLE, whatsApp.getVisibility());
        whatsApp.performClick();
        assertEquals("Select atleast one item", ShadowToast.getTextOfLatestToast());

        tile(fragment, 2, 0).itemView.performClick();
        tile(fragment, 2, 1).itemView.performClick();
        whatsApp.performClick();
        // Lets the bottom sheet's fragment transaction commit before the sheet is looked up by its
        // tag.
        idle();
        ShareBottomSheetFragment sheet = (ShareBottomSheetFragment)
                fragment.getParentFragmentManager().findFragmentByTag("Video Share");
        assertNotNull(sheet);
        sheet.requireView().findViewById(R.id.btn_proceed).performClick();
        // The share intent is started asynchronously, so the test waits for it instead of checking
        // at once.
        assertTrue(StandIn.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null));

        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals("com.whatsapp", intent.getPackage());
        assertEquals("image/*", intent.getType());
        ArrayList<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        Map<String, String> asked = server.received("get_share_url").get(0);
        assertEquals("wa", asked.get("utm_src"));
        // The two selected ids are accepted in either order.
        assertTrue(asked.get("ids").matches("p[12],p[12]"));
        // The clipboard holds the share text: the share object's image URL first, then a link
        // under the server's https base.
        String copied = clipboard();
        assertTrue(copied.startsWith(fragment.getVideoShareObj().imageUrl));
        assertTrue(copied.contains(server.httpsBaseUrl() + "share/"));
    }

    @Test
    public void theShareStripWithoutElementsSharesItsText() throws Exception {
        // Removes the strip's product list from the seed, so the strip has no elements and its
        // button shares text.
        StandIn.seed(lines -> lines.replaceAll(line -> line.replace("|strip=p1,p2", "")));
        VideoShareFragment fragment = open();
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_store_btn).performClick();
        assertTrue(StandIn.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null));
        Intent text = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("com.whatsapp", text.getPackage());
        // The text is the store link, built from the https base and the vendor id.
        assertEquals(server.httpsBaseUrl() + "store/" + server.vendorId(), text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theShareStripSharesTheImagesTheServerNames() {
        VideoShareFragment fragment = open();
        View store = fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_store_btn);
        // As on a device: the public Documents folder lies under the external storage root.
        File root = ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        // The all-files access app-op is allowed for this app's uid before the click, together
        // with the external directories set above.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        store.performClick();
        assertTrue(StandIn.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null));
        Intent media = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, media.getAction());
        assertEquals("com.whatsapp", media.getPackage());
        // There must be two streams, one per product named by the seed's default strip=p1,p2.
        assertEquals(2, media.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals(server.httpsBaseUrl() + "store/" + server.vendorId(), clipboard());
    }

    @Test
    public void resetClearsTheSelectionAndTheCount() {
        VideoShareFragment fragment = open();
        tile(fragment, 2, 0).itemView.performClick();
        tile(fragment, 2, 1).itemView.performClick();
        assertEquals("2", count());
        // idle() runs any work the reset posted before the screen is read.
        fragment.resetBtn.performClick();
        idle();
        assertEquals("0", count());
        assertTrue(fragment.getAdapter().stringCache.isEmpty());
        assertFalse(tile(fragment, 2, 0).selectCheckBox.isChecked());
        // Both the checkbox and the model's shareSelected flag must be cleared.
        assertFalse(fragment.getListItems().get(2).videoObjects.get(0).shareSelected);
    }

    @Test
    public void reboundTilesAndRowsShowTheirOwnItem() {
        VideoShareFragment fragment = open();
        // A tile that showed a description shows the next item's image again.
        VideoViewHolder tile = tile(fragment, 2, 0);
        VideoObject desc = new VideoObject();
        desc.isDesc = true;
        tile.bindItem(desc, false, controller.get(), 100, 100, 1, false, "Head", "Text", "");
        tile.bindItem(fragment.getListItems().get(2).videoObjects.get(0), true, controller.get(), 100, 100, 1, false, null, null, "");
        assertEquals(View.VISIBLE, tile.placeholderImage.getVisibility());
        // A product with no share URL is selected and then unselected.
        fragment.getListItems().get(2).videoObjects.get(1).shareUrl = null;
        tile(fragment, 2, 1).itemView.performClick();
        tile(fragment, 2, 1).itemView.performClick();
        assertTrue(fragment.getAdapter().stringCache.isEmpty());
        // Rows rebound with a product fewer, one of six and one with no header: the dropped product's slot is cleared.
        fragment.getListItems().get(2).videoObjects.remove(6);
        // onBindViewHolder is called directly on the holder on screen, so the rebinding happens at
        // once without waiting for a layout pass.
        fragment.getAdapter().onBindViewHolder(fragment.recyclerView.findViewHolderForAdapterPosition(2), 2);
        assertFalse(tile(fragment, 2, 6).itemView.hasOnClickListeners());
        // Row 3 still has its listener before its own rebind, so the later assertion shows that
        // the rebind removed it.
        assertTrue(tile(fragment, 3, 1).itemView.hasOnClickListeners());
        VideoListItem row = fragment.getListItems().get(3);
        row.header = null;
        row.videoObjects.remove(2);
        fragment.getAdapter().onBindViewHolder(fragment.recyclerView.findViewHolderForAdapterPosition(3), 3);
        assertFalse(tile(fragment, 3, 1).itemView.hasOnClickListeners());
        assertEquals(View.GONE, tile(fragment, 3, 1).selectCheckBox.getVisibility());
    }

    @Test
    public void aFeedWithAnUntypedKeylessElementAndAStripWithoutPackagesParses() throws Exception {
        // Fourteen products: the element's list is split in two.
        JSONArray products = new JSONArray();
        for (int i = 1; i <= 14; i++) {
            products.put(new JSONObject().put("id", "p" + i));
        }
        JSONObject feed = new JSONObject("{\"deeplink_strips\":[{\"heading\":\"Share complete store\"}]}")
                .put("elements", new JSONArray().put(new JSONObject().put("data", new JSONObject().put("videos", products))));
        List<VideoObject> videos = new ArrayList<>();
        try {
            // This parseHomeFeed comes from app.seller.util.AppUtils, while the flags reset below
            // belong to app.util.AppUtils.
            assertNotNull(parseHomeFeed(feed, videos, false, true));
            assertEquals(14, videos.size());
        } finally {
            // The static flags are reset even when the test fails, so later tests in the same
            // process start with neither strip nor tabs marked as added.
            AppUtils.shareStripAdded = AppUtils.shareTabsAdded = false;
        }
    }

    private VideoShareFragment open() {
        server = StandIn.start();
        VideoShareFragment fragment = launch();
        // Waits until product rows exist and paging has reached an empty answer, which on the
        // class's tall screen happens without scrolling.
        assertTrue(StandIn.waitFor(() -> fragment.getListItems().size() > 2 && fragment.isEmptyResult()));
        return fragment;
    }

    private VideoShareFragment launch() {
        // The deeplink carries the server's vendor id, so the server must already be started.
        Intent intent = new Intent(app, ShareActivity.class)
                .putExtra("deeplink_url", "https://www.storefront.example/share_multiple?vendor_id=" + server.vendorId());
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window, so views are laid out and holders can be found.
        controller = Robolectric.buildActivity(ShareActivity.class, intent).setup().visible();
        return (VideoShareFragment) controller.get().getSupportFragmentManager().findFragmentByTag("listing_fragment");
    }

    private VideoViewHolder tile(VideoShareFragment fragment, int row, int slot) {
        // Scrolls the row into view and lets layout run, since a holder is found only for a
        // position that has been laid out.
        fragment.recyclerView.scrollToPosition(row);
        idle();
        ShareListAdapter.VideoListHolder holder =
                (ShareListAdapter.VideoListHolder) fragment.recyclerView.findViewHolderForAdapterPosition(row);
        // A product row has seven fixed slots, and slot indexes them from 0 to 6.
        VideoViewHolder[] slots = {holder.getPlaceholder1(), holder.getPlaceholder2(), holder.getPlaceholder3(),
                holder.getPlaceholder4(), holder.getPlaceholder5(), holder.getPlaceholder6(), holder.getPlaceholder7()};
        return slots[slot];
    }

    private ShareListAdapter.ShareTabsHolder tabs(VideoShareFragment fragment) {
        // Position 1 holds the tabs row, as the listing test asserts.
        return (ShareListAdapter.ShareTabsHolder) fragment.recyclerView.findViewHolderForAdapterPosition(1);
    }

    /** A finger's tap on the middle of the view, which the views under it take as a touch would be taken. */
    private static void tap(View view) {
        // The up event follows the down event by 50 ms at the same point, so the view sees a short
        // press and not a long one.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        idle();
    }

    private String count() {
        return controller.get().selectedCountTv.getText().toString();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip, so it may be called only after
        // something has been copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within the next 100 ms of shadow time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

}
