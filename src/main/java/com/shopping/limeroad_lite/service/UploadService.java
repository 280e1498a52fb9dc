/*
 * WorkManager worker whose future is completed through a CallbackToFutureAdapter completer.
 * startWork reads the stored events and finishes at once when there are none; otherwise it raises
 * syncInProgress and posts them with an UploadCallback that is given this worker. sentEvents
 * remembers exactly what was posted, so clearSentEvents removes only those events.
 */
package com.shopping.limeroad_lite.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;

import app.api.dispatch.HttpClientHelper;
import app.events.UploadCallback;
import app.model.feed.Event;
import app.model.feed.Preferences;
import app.util.AppUtils;
import app.util.ContactSetToken;

import java.util.Set;

/**
 * Sends the events EventSaver kept under "saved_event" and removes them once the post succeeded.
 * UploadCallback reports the outcome through notifySyncCompleted and completer.
 */
public class UploadService extends ListenableWorker {
    /**
     * Static and volatile because SyncRedShiftService reads it on its job's background thread;
     * notifySyncCompleted puts it back to false.
     */
    public static volatile boolean syncInProgress = false;
    public CallbackToFutureAdapter.Completer<Result> completer;
    public Set<Event> sentEvents;

    public UploadService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void notifySyncCompleted(UploadService service) {
        syncInProgress = false;
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(completer -> {
            this.completer = completer;
            sentEvents = new Gson().fromJson(Preferences.getStringPref("saved_event", ""), new ContactSetToken().getType());
            // Gson gives null for the empty default, so this covers both nothing stored and an
            // empty stored set.
            if (sentEvents == null || sentEvents.isEmpty()) {
                completer.set(Result.success());
            } else {
                syncInProgress = true;
                HttpClientHelper.postForm(getApplicationContext(), AppUtils.analyticsUrl,
                        SyncRedShiftService.buildParams(getApplicationContext(), sentEvents),
                        new UploadCallback(this, getApplicationContext()));
            }
            // This is only a label for the future's debug output; the result comes through the
            // completer.
            return "upload_saved_events";
        });
    }

    /**
     * Removes the events sent by this run from "saved_event"; events kept meanwhile stay.
     */
    public void clearSentEvents() {
        Gson gson = new Gson();
        Set<Event> saved = gson.fromJson(Preferences.getStringPref("saved_event", ""), new ContactSetToken().getType());
        if (saved != null) {
            // removeAll matches by Event's equals and hashCode, so events stored after this run
            // began are not in sentEvents and stay.
            saved.removeAll(sentEvents);
            // Writing the empty string rather than an empty array makes the isNotEmpty check in
            // SyncRedShiftService see nothing pending.
            Preferences.putStringPref("saved_event", saved.isEmpty() ? "" : gson.toJson(saved, new ContactSetToken().getType()));
        }
    }
}
