/*
 * Application subclass that publishes itself in a static field and then initializes Firebase;
 * getInstance returns null until onCreate has run.
 */
package com.shopping.limeroad_lite;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * The application: starts Firebase with the options from resources and keeps the running
 * instance and the activity in front.
 */
public class LimeroadApplication extends Application {
    public static LimeroadApplication instance;
    /**
     * Activities set this themselves, as SyncContactsActivity does.
     */
    public Activity currentActivity;

    public static LimeroadApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
    }
}
