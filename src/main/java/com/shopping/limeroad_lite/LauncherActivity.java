/*
 * Startup in two stages joined by the main-thread handler: onCreate records the ids, queues the
 * token job and asks Play Core for update info, and both onCreate and onResume post work 1500 ms
 * ahead, first an EnableFlagRunnable and then openShareScreen. openShareScreen hands the same link
 * on to ShareActivity and finishes, but only once delayElapsed is true and while the activity is
 * not finishing.
 */
package com.shopping.limeroad_lite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.JobIntentService;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import app.share.EnableFlagRunnable;
import app.share.InstallStateListener;
import app.share.LauncherUpdateListener;
import app.share.UpdateCompleteListener;
import app.util.AppUtils;

/**
 * The app's start: stores the device id, takes the vendor id from the incoming link, gets the FCM
 * token uploaded, checks for an in-app update and, once the delay has elapsed, opens the share
 * screen with the incoming link.
 */
public class LauncherActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity; it keeps the empty string when no link carries
     * vendor_id.
     */
    public static String vendorId = "";
    public AppUpdateManager appUpdateManager;
    public int updateRequestCode = 1001;
    public String deviceId = "";
    public boolean delayElapsed = false;
    public String deeplinkUrl;
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = AppUtils.getAndroidId(this);
        getSharedPreferences("SharedPref", MODE_PRIVATE).edit().putString("device_id", deviceId).apply();
        // The deeplink_url extra wins; url is read only when it is absent.
        deeplinkUrl = getIntent().getStringExtra("deeplink_url");
        if (deeplinkUrl == null) {
            deeplinkUrl = getIntent().getStringExtra("url");
        }
        // A link with vendor_id=42 sets vendorId to "42"; a missing link or parameter leaves the
        // previous value.
        if (deeplinkUrl != null && Uri.parse(deeplinkUrl).getQueryParameter("vendor_id") != null) {
            vendorId = Uri.parse(deeplinkUrl).getQueryParameter("vendor_id");
        }
        JobIntentService.enqueueWork(this, FCMTokenService.class, 123, new Intent());
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(new InstallStateListener(this));
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateCompleteListener(this));
        handler.postDelayed(new EnableFlagRunnable(this), 1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A flexible update downloaded while away is installed; then the share screen opens.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new LauncherUpdateListener(this));
        // With the same delay, this is queued after the onCreate runnable and so runs after it on
        // a first start; each resume queues another call, and the isFinishing check keeps a later
        // one from starting ShareActivity again.
        handler.postDelayed(this::openShareScreen, 1500);
    }

    public void openShareScreen() {
        if (!delayElapsed || isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("deeplink_url", deeplinkUrl);
        startActivity(intent);
        finish();
    }
}
