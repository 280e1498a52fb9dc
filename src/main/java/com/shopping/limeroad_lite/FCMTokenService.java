package com.shopping.limeroad_lite;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import i.b0.m_2;
import i.b0.r;
import i.b0.v.l_2;
import i.i.b.h_2;

import j.c.a.c.d.i_2;

import app.share.FcmTokenListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Job work that uploads the cached FCM token, or asks Firebase for one when none is cached.
 */
public class FCMTokenService extends h_2 {
    public String token = "";
    public static final int initialValue;

    static {
        initialValue = 0;
    }

    /**
     * Queues a one-time FCMTokenWorker whose input holds the token under "FCMToken", the key the
     * worker reads back. Throws IllegalStateException when no WorkManager instance is available.
     */
    public static void scheduleTokenUpload(String FCMToken) {
        Map<String, Object> data = new HashMap<>();
        data.put("FCMToken", FCMToken);
        i.b0.e workDataBuilder = new i.b0.e(data);
        i.b0.e.c(workDataBuilder);

        m_2.a uploadWorkerBuilder = new m_2.a(FCMTokenWorker.class);
        uploadWorkerBuilder.b.e_2 = workDataBuilder;
        m_2 uploadTokenWork = uploadWorkerBuilder.a();
        r WorkManagerInstance = l_2.b();
        if (WorkManagerInstance != null) {
            WorkManagerInstance.a(uploadTokenWork);
        } else {
            throw new IllegalStateException(
                    "WorkManager is not initialized properly.  The most "
                            + "likely cause is that you disabled WorkManagerInitializer in your manifest "
                            + "but forgot to call WorkManager#initialize in your Application#onCreate or a "
                            + "ContentProvider.");
        }
    }

    @Override
    public void e(Intent intent) {
        boolean isGoogleApiAvailable = true;
        // A null intent skips all token work.
        if (intent != null) {
            token = getSharedPreferences("SharedPref", MODE_PRIVATE).getString("FCMToken", "");
            Context mContext = getApplicationContext();
            String deviceId = getApplicationContext().getSharedPreferences("SharedPref", 0).getString("device_id", "");
            try {
                int result = j.c.a.c.d.h_2.e;
                int code = i_2.b(mContext, 12451000);
                // Only status 0 lets token work proceed; any other code skips it silently.
                isGoogleApiAvailable = (code == 0) ? true : false;
            } catch (Exception e) {
                // The device id is attached so the report can be tied to a device; token work is
                // skipped.
                isGoogleApiAvailable = false;
                Log.e("google_play_services:", " not available");
                j.c.d.n.d.a().b(new Throwable(e + "device_id: " + deviceId));
            }
            if (isGoogleApiAvailable) {

                // Empty cache: fetch the token and let FcmTokenListener handle the result.
                // Otherwise upload the cached token directly.
                if (token.isEmpty()) {
                    try {
                        // Fetch the current token, then hand it to the listener
                        FirebaseMessaging messaging = FirebaseMessaging.c();
                        j.c.d.u.w.a instanceId = messaging.b;
                        j.c.a.c.j.h_2 tokenTask;
                        // Without instanceId, the fetch runs on the messaging executor and
                        // completes through taskSource.
                        if (instanceId != null) {
                            tokenTask = instanceId.b();
                        } else {
                            j.c.a.c.j.i_2 taskSource = new j.c.a.c.j.i_2<>();
                            messaging.h.execute(new j.c.d.y.s(messaging, taskSource));
                            tokenTask = taskSource.a_4;
                        }
                        tokenTask.b(new FcmTokenListener(this));
                    } catch (Exception e) {

                        String errorString = "Error :" + e.getMessage() + "device_id :" + getSharedPreferences("SharedPref", MODE_PRIVATE).getString("device_id", "");
                        j.c.d.n.d.a().b(new Throwable(errorString));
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
