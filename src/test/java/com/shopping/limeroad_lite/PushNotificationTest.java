/*
 * Drives data pushes through FirebaseService and NotificationService, then inspects the
 * notifications recorded by Robolectric's NotificationManager shadow. push builds a RECEIVE intent
 * with a default title, text, subtext, link and two image URLs on the StubServer, and each test
 * adds or overrides extras as key/value pairs. show hands the intent to FirebaseService, checks
 * that job 1002 was scheduled for NotificationService, runs that service's work on its own thread
 * and expects exactly one notification. The tests then follow the content, delete and full-screen
 * intents into LauncherActivity, DismissListener and FullScreenNotification, and check that a
 * topic push replaces the stored topic.
 */
package com.shopping.limeroad_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;

import com.google.firebase.messaging.RemoteMessage;
import com.shopping.limeroad.seller.R;
import com.shopping.limeroad_lite.service.DismissListener;
import com.shopping.limeroad_lite.service.SyncRedShiftService;

import app.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** Pushes: the custom notification, its full-screen variant and screen, and the topic push. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    StubServer server;
    Application app;
    NotificationManager notifications;
    JobScheduler jobs;

    @Before
    public void setUp() {
        // The image URLs in push point at this server, so received("media") counts how many images
        // the notification fetched.
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        jobs = app.getSystemService(JobScheduler.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * keysAndValues must come in key, value pairs; an odd trailing key makes keysAndValues[i + 1]
     * throw.
     */
    Intent push(String... keysAndValues) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "<b>Sale</b> today").putExtra("text", "Half price").putExtra("subtext", "Offers")
                .putExtra("url", "https://www.storefront.example/share_multiple?vendor_id=56908")
                .putExtra("imageurls", "[{\"imageurl\":\"" + server.httpsBaseUrl() + "media/p1.png\"},"
                        + "{\"imageurl\":\"" + server.httpsBaseUrl() + "media/banner.png\"}]");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // putExtra replaces an existing key, so push("title", "First") overrides the default
            // title instead of adding a second one.
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        return intent;
    }

    Notification show(Intent push) throws InterruptedException {
        // The intent is handed to the service as a delivered message would be, which should
        // schedule the notification job.
        Robolectric.setupService(FirebaseService.class).handleIntent(push);
        // Job 1002 must be pending and aimed at NotificationService before its work is run by hand
        // below.
        assertEquals(NotificationService.class.getName(), jobs.getPendingJob(1002).getService().getClassName());
        // Job work runs off the main thread, where the service may wait for its images.
        NotificationService service = Robolectric.setupService(NotificationService.class);
        // onHandleWork is called directly with the same push, playing the part of the job
        // scheduler.
        Thread worker = new Thread(() -> service.onHandleWork(push));
        worker.start();
        // Waits at most 30 seconds; if the worker is still busy, the count assertion fails instead
        // of the test hanging.
        worker.join(30_000);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    @Test
    public void customPushShowsSmallAndExpandedLayouts() throws Exception {
        Notification n = show(push("button1_text", "Share", "url1", "https://www.storefront.example/share_multiple",
                "button2_text", "Contacts", "url2", "https://www.storefront.example/contact_sync"));
        assertEquals(R.layout.custom_notification_layout_small, n.contentView.getLayoutId());
        assertEquals(R.layout.custom_notification_layout_full, n.bigContentView.getLayoutId());
        // Two fetches, one for each entry in imageurls.
        assertEquals(2, server.received("media").size());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), open.getComponent().getClassName());
        // Tapping opens LauncherActivity with the push's own url, query string included.
        assertEquals("https://www.storefront.example/share_multiple?vendor_id=56908", open.getStringExtra("url"));

        Intent dismiss = shadowOf(n.deleteIntent).getSavedIntent();
        assertEquals(DismissListener.class.getName(), dismiss.getComponent().getClassName());
        // Clearing the jobs first means a pending job 1003 afterwards can only come from the
        // dismissal.
        jobs.cancelAll();
        n.deleteIntent.send();
        // The delete intent is a broadcast to DismissListener, delivered only once the main looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SyncRedShiftService.class.getName(), jobs.getPendingJob(1003).getService().getClassName());
    }

    @Test
    public void eachDismissIntentKeepsItsOwnPush() throws Exception {
        show(push("title", "First"));
        // Cancelling leaves the next show to find exactly one notification, the second.
        notifications.cancelAll();
        // The notification id comes from the clock, so the second push gets its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Notification second = show(push("title", "Second"));
        // The second notification's delete intent carries its own title, so it was not merged with
        // the first push's intent.
        assertEquals("Second", shadowOf(second.deleteIntent).getSavedIntent().getStringExtra("title"));
    }

    @Test
    public void fullScreenPushOpensTheScreenThatShowsExtrasAndOpensLinks() throws Exception {
        // full_screen_notif "true" selects the full-screen variant, which still uses the small
        // layout and a delete intent.
        Notification n = show(push("full_screen_notif", "true", "headerText", "Festive sale", "headerColor", "#fff",
                "button1_text", "Share", "url1", "https://www.storefront.example/share_multiple"));
        assertEquals(R.layout.custom_notification_layout_small, n.contentView.getLayoutId());
        assertNotNull(n.deleteIntent);
        n.fullScreenIntent.send();
        // Sending the full-screen intent starts an activity, which the application shadow records.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenNotification.class.getName(), intent.getComponent().getClassName());
        FullScreenNotification screen = Robolectric.buildActivity(FullScreenNotification.class, intent).setup().get();
        // Opening the screen leaves no notification behind.
        assertEquals(0, shadowOf(notifications).size());
        TextView header = screen.findViewById(R.id.notificationHeaderTextView);
        assertEquals("Festive sale", header.getText().toString());
        // The short "#fff" is refused, so the header falls back to black.
        assertEquals(Color.BLACK, header.getCurrentTextColor());
        assertEquals("Half price", ((TextView) screen.findViewById(R.id.notificationTextView)).getText().toString());
        // Two image URLs become two flipper pages.
        assertEquals(2, ((ViewFlipper) screen.findViewById(R.id.notificationViewFlipper)).getChildCount());
        screen.findViewById(R.id.action_Button1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.storefront.example/share_multiple", next.getStringExtra("url"));
        // Following a button link also finishes the screen.
        assertTrue(screen.isFinishing());

        // A second screen opened from the same intent checks the close button, which finishes
        // without starting anything.
        FullScreenNotification closed = Robolectric.buildActivity(FullScreenNotification.class, intent).setup().get();
        closed.findViewById(R.id.closeButton).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(null, shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void topicPushMovesTheSubscription() {
        FirebaseService service = Robolectric.setupService(FirebaseService.class);
        // The first topic message stores "sale" at once.
        service.onMessageReceived(new RemoteMessage.Builder("seller@fcm.googleapis.com").addData("topic", "sale").build());
        assertEquals("sale", app.getSharedPreferences("SharedPref", 0).getString("topic", ""));
        service.onMessageReceived(new RemoteMessage.Builder("seller@fcm.googleapis.com").addData("topic", "festive").build());
        // The looper is idled before the second read, so any step the move posts to the main
        // thread has run before the stored topic is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("festive", app.getSharedPreferences("SharedPref", 0).getString("topic", ""));
    }
}
