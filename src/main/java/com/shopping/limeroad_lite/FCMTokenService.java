/*
 * Gets a Firebase Cloud Messaging token to the server through background work. When a queued job
 * runs, it reads the token cached in the "SharedPref" preferences. If Play Services are available
 * and that token is empty, it asks Firebase for one and hands the result to a listener. Otherwise
 * it schedules a one-time WorkManager job that carries the token to FCMTokenWorker. The preference
 * file and its "FCMToken" and "device_id" keys are shared with the other classes here.
 */
package com.shopping.limeroad_lite;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import androidx.core.app.JobIntentService;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.share.FcmTokenListener;

import java.util.HashMap;
import java.util.Map;

public class FCMTokenService extends JobIntentService {
    /**
     * Holds the token read from preferences during the latest onHandleWork call; it starts empty.
     */
    public String token = "";
    public static final int initialValue;

    static {
        initialValue = 0;
    }

    /**
     * Wraps the token in WorkManager input Data under the key "FCMToken", which FCMTokenWorker
     * reads back, and enqueues a single run; if no WorkManager instance is returned it throws
     * IllegalStateException.
     */
    public static void scheduleTokenUpload(String FCMToken) {
        Map<String, Object> data = new HashMap<>();
        data.put("FCMToken", FCMToken);
        Data inputData = new Data.Builder().putAll(data).build();
        OneTimeWorkRequest uploadTokenWork = new OneTimeWorkRequest.Builder(FCMTokenWorker.class).setInputData(inputData).build();
        WorkManager workManager = WorkManager.getInstance(LimeroadApplication.getAppContext());
        if (workManager != null) {
            workManager.enqueue(uploadTokenWork);
        } else {
            throw new IllegalStateException(
                    "WorkManager is not initialized properly.  The most "
                            + "likely cause is that you disabled WorkManagerInitializer in your manifest "
                            + "but forgot to call WorkManager#initialize in your Application#onCreate or a "
                            + "ContentProvider.");
        }
    }

    @Override
    public void onHandleWork(Intent intent) {
        boolean isGoogleApiAvailable = true;
        if (intent != null) {
            token = getSharedPreferences("SharedPref", MODE_PRIVATE).getString("FCMToken", "");
            Context mContext = getApplicationContext();
            String deviceId = getApplicationContext().getSharedPreferences("SharedPref", MODE_PRIVATE).getString("device_id", "");
            try {
                // Any result other than ConnectionResult.SUCCESS, or an exception from the check,
                // skips all token work for this job.
                int code = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(mContext, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                isGoogleApiAvailable = code == ConnectionResult.SUCCESS;
            } catch (Exception e) {
                isGoogleApiAvailable = false;
                Log.e("google_play_services:", " not available");
                FirebaseCrashlytics.getInstance().recordException(new Throwable(e + "device_id: " + deviceId));
            }
            if (isGoogleApiAvailable) {

                // An empty cached token (absent or stored as empty) leads to an asynchronous
                // request for a fresh one that FcmTokenListener receives; this method returns
                // before that request completes.
                if (token.isEmpty()) {
                    try {
                        // Fetch the current token, then hand it to the listener
                        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this));
                    } catch (Exception e) {

                        String errorString = "Error :" + e.getMessage() + "device_id :" + getSharedPreferences("SharedPref", MODE_PRIVATE).getString("device_id", "");
                        FirebaseCrashlytics.getInstance().recordException(new Throwable(errorString));
                    }

                } else {
                    scheduleTokenUpload(token);
                    Log.i("FCMToken2", token);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
