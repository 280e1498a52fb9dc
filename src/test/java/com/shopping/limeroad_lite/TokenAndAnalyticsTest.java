package com.shopping.limeroad_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;


import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;
import com.shopping.limeroad_lite.service.SyncRedShiftService;
import com.shopping.limeroad_lite.service.UploadService;

import app.StandIn;
import app.model.feed.Preferences;
import app.share.FcmTokenListener;
import app.util.AppUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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

import stubs.StubServer;

/** The new-token upload and the analytics events, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TokenAndAnalyticsTest.PlayServicesInstalled.class, instrumentedPackages = "com.google.android.gms.common")
public class TokenAndAnalyticsTest {

    /** This host has no Play services app; the token job needs one. */
    @Implements(GooglePlayServicesUtilLight.class)
    public static class PlayServicesInstalled {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return 0;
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
        prefs.edit().putString("device_id", "device-1").apply();
        jobs = app.getSystemService(JobScheduler.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Map<String, String> tokenUpload(String token) {
        assertTrue(StandIn.waitFor(() -> server.received("vendor_notif_detail").stream()
                .anyMatch(form -> token.equals(form.get("FCMToken")))));
        return server.received("vendor_notif_detail").get(0);
    }

    @Test
    public void newTokenIsUploaded() {
        Robolectric.setupService(FirebaseService.class).onNewToken("token-1");
        assertEquals("token-1", prefs.getString("FCMToken", ""));
        assertEquals(FCMTokenService.class.getName(), jobs.getPendingJob(123).getService().getClassName());
        Robolectric.setupService(FCMTokenService.class).onHandleWork(new Intent());
        assertEquals("device-1", tokenUpload("token-1").get("device_id"));
    }

    @Test
    public void fetchedTokenIsStoredAndUploaded() {
        new FcmTokenListener(Robolectric.setupService(FCMTokenService.class)).onComplete(Tasks.forResult("token-2"));
        assertEquals("token-2", prefs.getString("FCMToken", ""));
        assertEquals("device-1", tokenUpload("token-2").get("device_id"));
    }

    @Test
    public void eventsArePostedKeptOnFailureAndSentLater() throws Exception {
        AppUtils.logEvent("seller_share_page", "label-1", "56908", "", "link", "", "");
        assertEquals(SyncRedShiftService.class.getName(), jobs.getPendingJob(1003).getService().getClassName());
        Intent event = new Intent().putExtra("eventName", "seller_share_page").putExtra("Label", "label-1")
                .putExtra("eventCat", "events").putExtra("Cat", "events").putExtra("do_val", "56908").putExtra("ts", 5L);
        SyncRedShiftService service = Robolectric.setupService(SyncRedShiftService.class);
        service.onHandleWork(event);
        assertTrue(StandIn.waitFor(() -> server.received("analytics").size() == 1));
        assertTrue(server.received("analytics").get(0).get("payload").contains("\"name\":\"seller_share_page\""));

        AppUtils.analyticsUrl = server.url("analytics_down");
        service.onHandleWork(new Intent(event).putExtra("eventName", "kept_event"));
        assertTrue(StandIn.waitFor(() -> Preferences.getStringPref("saved_event", "").contains("kept_event")));

        AppUtils.analyticsUrl = server.url("analytics");
        UploadService upload = new UploadService(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null));
        ListenableFuture<ListenableWorker.Result> result = upload.startWork();
        assertTrue(StandIn.waitFor(result::isDone));
        assertEquals(ListenableWorker.Result.success(), result.get());
        List<Map<String, String>> posts = server.received("analytics");
        assertTrue(posts.get(posts.size() - 1).get("payload").contains("kept_event"));
        assertEquals("", Preferences.getStringPref("saved_event", ""));
    }
}
