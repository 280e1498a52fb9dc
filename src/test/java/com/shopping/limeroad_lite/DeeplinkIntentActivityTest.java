/*
 * Builds the link-handling and launcher activities under Robolectric and checks which screen each
 * one starts and with what extras. open() creates DeeplinkIntentActivity for a VIEW intent,
 * requires it to finish at once, and returns the intent it started. The launcher test also checks
 * the device id the launcher stores, the vendor id it parses and the job it schedules.
 */
package com.shopping.limeroad_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;


import java.time.Duration;

import app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Incoming links and the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkIntentActivityTest {

    Intent open(String link) {
        DeeplinkIntentActivity activity = Robolectric.buildActivity(DeeplinkIntentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareLinkOpensShareScreen() {
        // An http link is forwarded as https in the deeplink_url extra.
        Intent next = open("http://www.storefront.example/share_multiple?vendor_id=56908");
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.storefront.example/share_multiple?vendor_id=56908", next.getStringExtra("deeplink_url"));
    }

    @Test
    public void contactLinkOpensContactsScreen() {
        // An https link is passed on unchanged.
        Intent next = open("https://www.storefront.example/contact_sync?vendor_id=56908");
        assertEquals(SyncContactsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.storefront.example/contact_sync?vendor_id=56908", next.getStringExtra("deeplink_url"));
    }

    @Test
    public void launcherStartsTheJobsThenOpensShareScreen() {
        StandIn.startProcess();
        Application app = RuntimeEnvironment.getApplication();
        String link = "https://www.storefront.example/share_multiple?vendor_id=56908";
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("url", link)).setup().get();
        assertEquals(launcher.deviceId, app.getSharedPreferences("SharedPref", 0).getString("device_id", null));
        // vendorId is a static field, filled from the vendor_id query parameter of the url extra.
        assertEquals("56908", LauncherActivity.vendorId);
        assertEquals(FCMTokenService.class.getName(),
                app.getSystemService(JobScheduler.class).getPendingJob(123).getService().getClassName());
        // Two seconds of main-looper time are run before the started activity is read, so a posted
        // or delayed start of the share screen is included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // The url extra reaches ShareActivity unchanged as deeplink_url.
        assertEquals(link, next.getStringExtra("deeplink_url"));
    }
}
