package com.shopping.limeroad_lite;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import i.i.b.h_2;

import j.c.d.y.j0;
import j.c.d.y.t;
import j.c.d.y.u;

public class FirebaseService extends FirebaseMessagingService {

    @Override
    public void f(j0 remoteMessage) {
        String previousTopic=getSharedPreferences("SharedPref", 0).getString("topic", "");

        // A "topic" entry moves the device from the stored topic to the new one. It is saved so
        // the next switch can unsubscribe it. An empty stored topic means nothing to unsubscribe.
        if (remoteMessage.s() != null) {
            if (remoteMessage.s().get("topic") != null) {
                if(!previousTopic.equals("")){
                    FirebaseMessaging.c().i.o(new u(previousTopic));
                    Log.i("topic-unsubscribed: ", previousTopic);
                }

                FirebaseMessaging.c().i.o(new t((remoteMessage.s().get("topic"))));
                getSharedPreferences("SharedPref", 0).edit().putString("topic", remoteMessage.s().get("topic")).apply();
                Log.i("topic-subscribed: ", remoteMessage.s().get("topic"));
            }
        }
    }

    @Override
    public void h(String token) {
        // Cached first, so FCMTokenService finds it and uploads it instead of fetching again.
        getSharedPreferences("SharedPref", 0).edit().putString("FCMToken", token).apply();
        // The empty intent only needs to be non-null, because FCMTokenService skips all work on a
        // null intent.
        final Intent intent = new Intent();
        int initialValue = FCMTokenService.initialValue;
        h_2.b(this, FCMTokenService.class, 123, intent);
    }

    @Override
    public void b(Intent intent) {
        // Intents carrying a "subtext" extra are dropped before the base handling. Assumes the
        // intent has extras.
        if (intent.getExtras().getString("subtext") != null) {
            return;
        }
        super.b(intent);
    }
}
