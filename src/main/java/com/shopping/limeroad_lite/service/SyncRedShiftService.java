/*
 * Rebuilds one Event from string extras, wraps it in a set and posts it through HttpClientHelper
 * with an EventSaver as the response handler. Then, when events are still stored and no upload is
 * running, it schedules UploadService as unique work that waits for a network. UploadService also
 * calls buildParams, so both send the same payload shape.
 */
package com.shopping.limeroad_lite.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import app.api.dispatch.HttpClientHelper;
import app.events.EventSaver;
import app.model.feed.AnalyticsPayload;
import app.model.feed.Event;
import app.model.feed.IdReference;
import app.model.feed.Preferences;
import app.model.feed.TypedReference;
import app.model.feed.UserIdentity;
import app.util.AppUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Job 1003: posts one analytics event (from AppUtils.logEvent's extras) to the analytics endpoint.
 * A failed post is kept under "saved_event" by EventSaver; kept events are sent by UploadService.
 */
public class SyncRedShiftService extends JobIntentService {

    @Override
    public void onHandleWork(Intent intent) {
        Event event = new Event();
        event.name = intent.getStringExtra("eventName");
        event.value = intent.getStringExtra("Label");
        event.category = intent.getStringExtra("eventCat");
        event.dest = intent.getStringExtra("Cat");
        event.doneOn = new IdReference();
        event.doneOn.id = intent.getStringExtra("do_val");
        event.doneOn.extra = intent.getStringExtra("do_extra");
        event.doneFrom = new TypedReference();
        event.doneFrom.type = intent.getStringExtra("df_type");
        event.doneFrom.id = intent.getStringExtra("df_val");
        event.doneFrom.extra = intent.getStringExtra("df_extra");
        // An intent without ts gets the time this job runs, not the time the event happened.
        event.timestamp = intent.getLongExtra("ts", System.currentTimeMillis());
        Set<Event> events = new HashSet<>(Collections.singleton(event));

        // The saver gets the same set instance that buildParams serializes.
        EventSaver saver = new EventSaver("DataLogger");
        saver.pendingEvents = events;
        Map<String, String> params = buildParams(this, events);
        HttpClientHelper.postForm(this, AppUtils.analyticsUrl, params, saver);

        // Events kept from earlier failed posts are sent by UploadService once a network is up.
        if (AppUtils.isNotEmpty(Preferences.getStringPref("saved_event", "")) && !UploadService.syncInProgress) {
            OneTimeWorkRequest upload = new OneTimeWorkRequest.Builder(UploadService.class)
                    .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build();
            // KEEP drops this request when work of that name is already queued or running, so a
            // burst of events queues at most one upload.
            WorkManager.getInstance(this).enqueueUniqueWork("upload_saved_events", ExistingWorkPolicy.KEEP, upload);
        }
    }

    /**
     * The form posted to the analytics endpoint: the payload (device, app and network facts with
     * the events) as JSON under "payload".
     */
    public static Map<String, String> buildParams(Context context, Set<Event> events) {
        AnalyticsPayload payload = new AnalyticsPayload();
        payload.name = "seller_app";
        payload.setScope("events");
        payload.setModel(Build.MODEL);
        payload.setAppVersion(AppUtils.getAppVersion(context));
        payload.setOsVersion(Build.VERSION.RELEASE);
        payload.setDeviceType("android");
        payload.networkType = AppUtils.getNetworkType(context);
        // The payload time is the send time, while each event keeps its own timestamp, so a stored
        // event sent later carries both.
        payload.timestamp = System.currentTimeMillis();
        payload.identity = new UserIdentity();
        payload.identity.type = "device";
        payload.identity.id = AppUtils.getAndroidId(context);
        payload.setEvents(events);
        Map<String, String> params = new HashMap<>();
        // Everything goes in one form field, with the set of events serialized by Gson inside it.
        params.put("payload", new Gson().toJson(payload));
        return params;
    }
}
