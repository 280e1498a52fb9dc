/*
 * Covers the FCM token upload and the analytics event queue end to end, with three shadows filling
 * gaps in the Robolectric host: Play services reported available, FirebaseMessaging.getToken
 * answering "token-2", and a JobSchedulerImpl shadow that keeps each enqueued work intent by job
 * id. runJob plays the scheduler's part: it starts the service named by a pending job and feeds it
 * the kept intents through onHandleWork. setUp fixes the Android id to "device-1" and marks the
 * active network validated so WorkManager's network constraint can pass. launch opens
 * LauncherActivity and runs job 123, which the token tests rely on before checking prefs, uploads
 * and scheduled work.
 */
package com.shopping.limeroad_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;


import androidx.work.WorkManager;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import app.StandIn;
import app.model.feed.Preferences;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.StubServer;

/** The new-token upload and the analytics events, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TokenAndAnalyticsTest.PlayServicesInstalled.class, TokenAndAnalyticsTest.ServedToken.class,
        TokenAndAnalyticsTest.JobWorkKept.class},
        instrumentedPackages = "com.google.android.gms.common")
public class TokenAndAnalyticsTest {

    /** This host has no Play services app; the token job needs one. */
    @Implements(GooglePlayServicesUtilLight.class)
    public static class PlayServicesInstalled {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            // 0 is ConnectionResult.SUCCESS, whatever version is asked for.
            return 0;
        }
    }

    /** Firebase's servers can't be reached from here; this is the token they would serve. */
    @Implements(FirebaseMessaging.class)
    public static class ServedToken {
        @Implementation
        protected Task<String> getToken() {
            // An already-completed task, so the app's listeners receive "token-2" without going to
            // the network.
            return Tasks.forResult("token-2");
        }
    }

    /** The host's JobScheduler keeps each job's queued work for its service (Robolectric's drops it). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobWorkKept extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Keyed by job id, in enqueue order; runJob removes an id's list, so each queued intent is
         * handed over only once.
         */
        final Map<Integer, List<Intent>> work = new HashMap<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // Only the item's intent is kept; the first enqueue for an id creates its list and
            // later ones append to it.
            work.computeIfAbsent(job.getId(), id -> new ArrayList<>()).add(item.getIntent());
            // The superclass still records the job, so getPendingJob can find it and its service.
            return super.enqueue(job, item);
        }
    }

    StubServer server;
    Application app;
    SharedPreferences prefs;
    JobScheduler jobs;

    @Before
    public void setUp() {
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("SharedPref", 0);
        jobs = app.getSystemService(JobScheduler.class);
        // The token upload is expected to carry this value as device_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // A connected device's network has passed the host's validation, which WorkManager's network constraint needs.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The active network's capabilities are copied, marked validated and written back to the
        // shadow.
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Hands a job's queued work to its service, as the host's JobScheduler does for a JobIntentService. */
    void runJob(int id) throws Exception {
        // The service class comes from the pending job's component, so the job id alone picks the
        // service; an id with no pending job fails here.
        Object service = Robolectric.setupService(
                Class.forName(jobs.getPendingJob(id).getService().getClassName()).asSubclass(Service.class));
        // An id with no queued work fails with a message naming the job.
        List<Intent> queued = ((JobWorkKept) Shadow.extract(jobs)).work.remove(id);
        assertNotNull("no work queued for job " + id, queued);
        for (Intent intent : queued) {
            // Reflection is needed because onHandleWork is not public on the services.
            ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ClassParameter.from(Intent.class, intent));
        }
        // Idling lets results that the work posted to the main thread run before the caller checks
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's start: LauncherActivity stores the device id and its token job runs. */
    void launch() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Job 123 is the token job; without this, the token is neither fetched nor stored.
        runJob(123);
    }

    @Test
    public void newTokenIsUploaded() throws Exception {
        launch();
        // onNewToken stores the token and queues fresh work on job 123, which the next runJob
        // hands over.
        Robolectric.setupService(FirebaseService.class).onNewToken("token-1");
        assertEquals("token-1", prefs.getString("FCMToken", ""));
        runJob(123);
        // The upload counts only if a single form carries both the new token and the fixed device
        // id.
        assertTrue(StandIn.waitFor(() -> server.received("vendor_notif_detail").stream()
                .anyMatch(form -> "token-1".equals(form.get("FCMToken")) && "device-1".equals(form.get("device_id")))));
    }

    @Test
    public void fetchedTokenIsStoredAndScheduled() throws Exception {
        launch();
        assertEquals("token-2", prefs.getString("FCMToken", ""));
        // The scheduled work is found by the FCMTokenWorker class name as its tag.
        assertFalse(WorkManager.getInstance(app).getWorkInfosByTag(FCMTokenWorker.class.getName()).get().isEmpty());
    }

    @Test
    public void eventsArePostedKeptOnFailureAndSentLater() throws Exception {
        // Logging an event queues work on job 1003, which runJob then hands to its service.
        AppUtils.logEvent("seller_share_page", "label-1", "56908", "", "link", "", "");
        runJob(1003);
        assertTrue(StandIn.waitFor(() -> server.received("analytics").size() == 1));
        assertTrue(server.received("analytics").get(0).get("payload").contains("\"name\":\"seller_share_page\""));

        // Pointing analyticsUrl at the failing endpoint makes the post fail, so the event must be
        // kept in saved_event.
        AppUtils.analyticsUrl = server.url("analytics_down");
        AppUtils.logEvent("kept_event", "label-2", "56908", "", "link", "", "");
        runJob(1003);
        assertTrue(StandIn.waitFor(() -> Preferences.getStringPref("saved_event", "").contains("kept_event")));

        // The next event's job finds the kept one and leaves it to UploadService, which WorkManager runs.
        AppUtils.analyticsUrl = server.url("analytics");
        AppUtils.logEvent("seller_share_page", "label-3", "56908", "", "link", "", "");
        runJob(1003);
        // saved_event empties only after the kept event has been sent.
        assertTrue(StandIn.waitFor(() -> Preferences.getStringPref("saved_event", "").isEmpty()));
        assertTrue(server.received("analytics").stream().anyMatch(form -> form.get("payload").contains("kept_event")));
    }
}
