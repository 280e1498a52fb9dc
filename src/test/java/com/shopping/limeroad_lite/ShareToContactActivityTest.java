/*
 * Opens ShareToContactActivity with a deeplink_url whose query carries image_url, share_text and
 * number, then checks the send intent it starts and when it finishes. Images are served by the
 * StubServer under media/, so received("media") counts the downloads. The first test grants
 * write-storage and walks through one image with a number, two images without one, and text with
 * an unencoded percent sign. The second covers missing input and a refused permission, where
 * nothing may be downloaded. Because the shares finish only after downloads, the tests wait on
 * isFinishing through StandIn.waitFor.
 */
package com.shopping.limeroad_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.StandIn;
import stubs.StubServer;

/** Images from a link are shared to one WhatsApp contact. */
@RunWith(RobolectricTestRunner.class)
public class ShareToContactActivityTest {

    /**
     * The one permission these shares ask for; granting it up front lets the activity skip the
     * request.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private StubServer server;
    private String media;

    @Before
    public void setUp() {
        server = StandIn.start();
        // Ends in "/", so image file names are appended straight to it.
        media = server.httpsBaseUrl() + "media/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The query is appended as given, without encoding, which the raw-percent case below relies
     * on; setup runs the activity through resume.
     */
    private static ShareToContactActivity open(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareToContactActivity.class)
                .putExtra("deeplink_url", "https://www.storefront.example/share?" + query);
        return Robolectric.buildActivity(ShareToContactActivity.class, intent).setup().get();
    }

    @Test
    public void sharesOneImageWithItsTextAndSeveralWithTheTextOnTheClipboard() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any share opens, so none of these activities stop to ask for it.
        shadowOf(app).grantPermissions(STORAGE);

        ShareToContactActivity one = open("image_url=" + media + "p1.png&share_text=New+stock&number=98765-00001");
        assertTrue(StandIn.waitFor(one::isFinishing));
        Intent sent = shadowOf(one).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("New stock", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("com.whatsapp.ContactPicker", sent.getComponent().getClassName());
        assertEquals("919876500001@s.whatsapp.net", sent.getStringExtra("jid"));

        // No number: the share goes to WhatsApp without a contact.
        ShareToContactActivity several = open("image_url=" + media + "p1.png," + media + "p2.png&share_text=New+stock");
        assertTrue(StandIn.waitFor(several::isFinishing));
        sent = shadowOf(several).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals("image/*", sent.getType());
        assertEquals("com.whatsapp", sent.getPackage());
        assertNull(sent.getComponent());
        assertNull(sent.getStringExtra("jid"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // With several images, the text goes on the clipboard instead of into the intent.
        assertEquals("New stock", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Three downloads in all: one for the first share and two for this one.
        assertEquals(3, server.received("media").size());

        // A link that came unencoded, with a bare "%", is used as it came.
        ShareToContactActivity raw = open("image_url=" + media + "p1.png&share_text=Flat 50% off&number=9876500001");
        assertTrue(StandIn.waitFor(raw::isFinishing));
        assertEquals("Flat 50% off", shadowOf(raw).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void refusedPermissionOrMissingInputFinishesAtOnce() {
        // Without share_text the activity finishes during setup; the next line does the same
        // without image_url.
        assertTrue(open("image_url=" + media + "p1.png&number=9876500001").isFinishing());
        assertTrue(open("share_text=New+stock&number=9876500001").isFinishing());

        ShareToContactActivity refused = open("image_url=" + media + "p1.png&share_text=New+stock");
        // Storage is not granted in this test, so the activity stays open, asks for it and shows
        // its progress bar.
        assertFalse(refused.isFinishing());
        assertEquals(STORAGE, shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.VISIBLE, refused.progressBar.getVisibility());
        // The permission request opened an activity of its own; clearing it means the null check
        // below covers only what happens after the denial.
        shadowOf(refused).clearNextStartedActivities(); // the host's permission screen
        // The request is answered with a denial.
        refused.onRequestPermissionsResult(1, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        assertEquals("Please enable permission", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());
        // The refusal comes before any image is fetched.
        assertTrue(server.received("media").isEmpty());
    }
}
