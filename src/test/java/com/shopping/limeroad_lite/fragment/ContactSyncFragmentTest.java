/*
 * Exercises the contacts screen by opening SyncContactsActivity from a contact_sync deeplink with
 * the StubServer's vendor id and session "s1", then reading what the server received at each
 * endpoint. The served list holds 12 contacts, 5 business and 7 others, in pages of
 * StubServer.CONTACTS_PAGE_SIZE, and the tabs show these counts. row scrolls, measures and lays
 * the RecyclerView out at a fixed 720 by 4000 size, since the list is only laid out on request and
 * a view holder exists only for laid-out positions. Tests cover counts, offline, syncing phone
 * contacts from PhoneContacts, filters, the search debounce, paging, moving contacts, the
 * com.whatsapp link, retry after an error and the keyboard hiding the footer.
 */
package com.shopping.limeroad_lite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.StandIn;
import app.share.recommend.ContactsAdapter;

import com.shopping.limeroad.seller.R;
import com.shopping.limeroad_lite.SyncContactsActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The contacts screen's jobs, each through SyncContactsActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncFragmentTest {

    private StubServer server;
    /**
     * Set by open; null until a test opens the screen.
     */
    private SyncContactsActivity activity;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("deeplink_url",
                "https://www.storefront.example/contact_sync?vendor_id=" + server.vendorId() + "&session_id=s1");
        // visible() attaches the activity's window, so its views can be clicked and laid out.
        activity = Robolectric.buildActivity(SyncContactsActivity.class, intent).setup().visible().get();
    }

    /** Opens the screen and lets it load both pages of all contacts (laying the list out pages on). */
    private void openLoaded() {
        open();
        assertTrue(StandIn.waitFor(() -> rows() > 0));
        // Laying the list out shows it up to its end, which makes the screen request the rest;
        // rows then reaches 12.
        row(0);
        assertTrue(StandIn.waitFor(() -> rows() == 12));
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recycler_view);
    }

    private int rows() {
        // Counts the rows loaded so far, across pages.
        return list().getAdapter().getItemCount();
    }

    private View row(int position) {
        RecyclerView list = list();
        // scrollToPosition only records the target; the measure and layout that follow bind the
        // row.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // findViewHolderForAdapterPosition returns null for a position not laid out, so calling
        // itemView then fails.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String tab(int index) {
        ViewGroup tags = activity.findViewById(R.id.tags_ll);
        // Reads the label of the tab at the given child index of tags_ll.
        return ((TextView) tags.getChildAt(index).findViewById(R.id.tag_tv)).getText().toString();
    }

    private Map<String, String> last(String endpoint) {
        List<Map<String, String>> received = server.received(endpoint);
        // Takes the newest request to the endpoint; an endpoint never called fails at get(-1).
        return received.get(received.size() - 1);
    }

    @Test
    public void listShowsContactsCountsAndVendorName() {
        open();
        assertTrue(StandIn.waitFor(() -> rows() > 0));
        // Only the first page has arrived at this point.
        assertEquals(StubServer.CONTACTS_PAGE_SIZE, rows());
        Map<String, String> request = last("get_contacts");
        assertEquals("56908", request.get("vendor_id"));
        assertEquals("s1", request.get("session_id"));
        // The first request starts at 0.
        assertEquals("0", request.get("start"));
        assertEquals("Meera Handlooms", activity.binding.itemBinding.label.getText().toString());
        // The tabs show the totals: All 12 is 5 business plus 7 others.
        assertEquals("All 12", tab(0));
        assertEquals("Business contacts 5", tab(1));
        assertEquals("Others 7", tab(2));
        assertEquals("Ravi Sharma", ((TextView) row(0).findViewById(R.id.user_name_tv)).getText().toString());
        // The row reused for a lead with no name shows no name, not the earlier lead's.
        ContactsAdapter adapter = (ContactsAdapter) list().getAdapter();
        // Lead 1's name is blanked and bound into the holder that showed lead 0, so a blank result
        // proves the old name was overwritten.
        adapter.leads.get(1).leadName = "";
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.user_name_tv)).getText().toString());
    }

    @Test
    public void offlineShowsItsToast() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info, the screen sends no request and shows its custom toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses a custom view, found by its toast_tv text view.
        assertTrue(ShadowToast.showedCustomToast("No Internet Connection", R.id.toast_tv));
        assertEquals(0, server.received("get_contacts").size());
    }

    @Test
    public void syncUploadsPhoneContactsOnceGranted() {
        // Registered under the contacts authority, so the activity's contact queries reach
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        openLoaded();
        activity.findViewById(R.id.sync_contact_tv).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // 9999 is the request code the activity's result handler is answered with below.
        assertEquals(9999, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granted before the result arrives, so a check made inside the handler also passes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The count is taken first, so the wait below sees the reload that follows the upload.
        int lists = server.received("get_contacts").size();
        activity.onRequestPermissionsResult(9999, new String[] {Manifest.permission.READ_CONTACTS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(StandIn.waitFor(() -> server.received("get_contacts").size() > lists));
        String uploaded = last("contact_upload").get("all_contacts");
        // The spaced "98765 43210" from the provider is uploaded as "9876543210".
        assertTrue(uploaded, uploaded.contains("\"9876543210\"") && uploaded.contains("Test Person"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sync_success_layout).getVisibility());
        // The reload counts the uploaded contact: All goes from 12 to 13.
        assertTrue(StandIn.waitFor(() -> tab(0).equals("All 13")));
    }

    @Test
    public void chipAndTabReloadWithTheirFilter() {
        openLoaded();
        // The chip labelled business takes the business contacts out (the list of the others).
        activity.findViewById(R.id.business_tag).performClick();
        assertTrue(StandIn.waitFor(() -> rows() == 7));
        assertEquals("other", last("get_contacts").get("contact_type"));
        assertEquals(View.GONE, activity.findViewById(R.id.business_tag).getVisibility());

        ViewGroup tags = activity.findViewById(R.id.tags_ll);
        // Tab 1 is the business tab: 5 rows, contact_type "business", and the chip shows again.
        tags.getChildAt(1).performClick();
        assertTrue(StandIn.waitFor(() -> rows() == 5));
        assertEquals("business", last("get_contacts").get("contact_type"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.business_tag).getVisibility());
    }

    @Test
    public void searchReloadsAfterTheDebounce() {
        openLoaded();
        int lists = server.received("get_contacts").size();
        EditText search = activity.findViewById(R.id.search_et);
        // No request is expected two seconds after "Ra"; "Ravi" fires nothing at 0.5 s, and its
        // request has gone by 1.1 s.
        search.setText("Ra");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        search.setText("Ravi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(lists, server.received("get_contacts").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(StandIn.waitFor(() -> rows() == 1));
        // The search sends the latest text only, and it matches one row.
        assertEquals("Ravi", last("get_contacts").get("search_term"));
    }

    @Test
    public void nextPageLoadsAtTheEndUntilTheTotal() {
        open();
        assertTrue(StandIn.waitFor(() -> rows() > 0));
        // Laying out the last row of the first page loads the second page.
        row(StubServer.CONTACTS_PAGE_SIZE - 1);
        assertTrue(StandIn.waitFor(() -> rows() == 12));
        List<Map<String, String>> pages = server.received("get_contacts");
        // The second request's start is 10, the number of rows already loaded.
        assertEquals("10", pages.get(pages.size() - 1).get("start"));
        row(11);
        // At row 11 all 12 rows are loaded, so scrolling further must neither set isLoading nor
        // send another request.
        list().scrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.contactSyncFragment.isLoading);
        assertEquals(pages.size(), server.received("get_contacts").size());
    }

    @Test
    public void selectedAndMenuContactsMove() {
        openLoaded();
        // Ticking row 0 and moving it to others drops the business count from 5 to 4 and sends its
        // number as a one-item JSON array.
        row(0).findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.move_to_others_tv).performClick();
        assertTrue(StandIn.waitFor(() -> tab(1).equals("Business contacts 4")));
        assertEquals("other", last("update_contact").get("contact_type"));
        assertEquals("[\"9876500001\"]", last("update_contact").get("contacts"));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.update_successful)));

        // Row 2's menu item at position 1 moves that contact to business, bringing the count back
        // to 5.
        row(2).findViewById(R.id.three_dots).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView menu = popup.getContentView().findViewById(android.R.id.list);
        // The popup's content is either the list itself or a view containing it.
        menu = menu != null ? menu : (ListView) popup.getContentView();
        menu.performItemClick(null, 1, 0);
        assertTrue(StandIn.waitFor(() -> tab(1).equals("Business contacts 5")));
        assertEquals("business", last("update_contact").get("contact_type"));
        assertEquals("[\"9876500003\"]", last("update_contact").get("contacts"));
    }

    @Test
    public void contactOnWhatsApp() {
        openLoaded();
        row(2).findViewById(R.id.contact_share_view).performClick();
        // Without the com.whatsapp package installed, a toast says so, yet the row is still marked
        // as messaged.
        assertTrue(StandIn.waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.whatsapp_not_installed))));
        assertTrue(((TextView) row(2).findViewById(R.id.whatsapp_text)).getText().toString().startsWith("Messaged"));

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package named com.whatsapp makes the next click start an intent for it.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        row(2).findViewById(R.id.contact_share_view).performClick();
        // A one-item array lets the lambda hand the started intent out, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        assertTrue(StandIn.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        Intent open = started[0];
        assertEquals("com.whatsapp", open.getPackage());
        // The link targets the contact's number with 91 in front, and its text begins with "Hi".
        assertTrue(open.getDataString(), open.getDataString().startsWith("https://wa.me/919876500003?text=Hi"));
    }

    @Test
    public void errorThenTryAgainReplaysTheRequest() {
        // Pointing the contacts URL at the failing endpoint makes the first load show the error
        // layout.
        app.util.AppUtils.getContactsUrl = server.url("get_contacts_down");
        open();
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.unknown_error),
                ((TextView) activity.findViewById(R.id.text_error)).getText().toString());
        activity.findViewById(R.id.btn_try_again).performClick();
        // Try again hides the error layout at once, before any answer arrives.
        assertEquals(View.GONE, activity.findViewById(R.id.errorLayout).getVisibility());
        assertTrue(StandIn.waitFor(() -> server.received("get_contacts_down").size() == 2));
        // The replayed request carries exactly the first request's form.
        assertEquals(server.received("get_contacts_down").get(0), last("get_contacts_down"));
        // The endpoint fails again, so the error layout returns.
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE));
    }

    @Test
    public void keyboardHidesTheFooter() {
        openLoaded();
        View root = activity.rootLayout;
        View footer = activity.findViewById(R.id.bottom_layout);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Shrinking the root 600 px below the window height is read as the keyboard opening;
        // restoring the height brings the footer back.
        root.layout(0, 0, root.getWidth(), root.getRootView().getHeight() - 600);
        // Global layout is dispatched by hand so the screen's listener runs after each manual
        // layout.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, footer.getVisibility());
        root.layout(0, 0, root.getWidth(), root.getRootView().getHeight());
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, footer.getVisibility());
    }

    /** The phone's contacts: one person with a spaced number and an email. */
    public static final class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor;
            // Selection and arguments are ignored, so every lookup against a URI gets the same
            // single row.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                cursor = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                // Contact id 1 with the phone flag set, so the app goes on to query its phone
                // numbers.
                cursor.addRow(new Object[] {"1", "Test Person", "1"});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                cursor.addRow(new Object[] {"98765 43210"});
            } else {
                // Any other URI, such as the email data queried by the app, gets one email row.
                cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Email.DATA});
                cursor.addRow(new Object[] {"test@example.com"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
