/*
 * Handles Firebase Cloud Messaging callbacks. A data message with a "topic" moves the device from
 * the topic stored in "SharedPref" to the new one. A new token is cached under "FCMToken" and an
 * FCMTokenService job is queued to upload it. Intents with a "subtext" extra go to
 * NotificationService instead of the default handling.
 */
package com.shopping.limeroad_lite;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import androidx.core.app.JobIntentService;

import com.google.firebase.messaging.RemoteMessage;

public class FirebaseService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String previousTopic=getSharedPreferences("SharedPref", MODE_PRIVATE).getString("topic", "");

        if (remoteMessage.getData() != null) {
            if (remoteMessage.getData().get("topic") != null) {
                // Only a non-empty stored topic is unsubscribed, so the first topic is simply
                // subscribed.
                if(!previousTopic.equals("")){
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(previousTopic);
                    Log.i("topic-unsubscribed: ", previousTopic);
                }

                FirebaseMessaging.getInstance().subscribeToTopic((remoteMessage.getData().get("topic")));
                getSharedPreferences("SharedPref", MODE_PRIVATE).edit().putString("topic", remoteMessage.getData().get("topic")).apply();
                Log.i("topic-subscribed: ", remoteMessage.getData().get("topic"));
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        getSharedPreferences("SharedPref", MODE_PRIVATE).edit().putString("FCMToken", token).apply();
        final Intent intent = new Intent();
        // The intent carries nothing, but it must be non-null because onHandleWork ignores a null
        // intent; JobIntentService expects the same job ID on each enqueue for one service class.
        JobIntentService.enqueueWork(this, FCMTokenService.class, 123, intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Intents carrying a "subtext" extra are custom notifications that NotificationService
        // shows. Assumes the intent has extras.
        if (intent.getExtras().getString("subtext") != null) {
            JobIntentService.enqueueWork(this, NotificationService.class, 1002, intent);
            return;
        }
        super.handleIntent(intent);
    }
}
