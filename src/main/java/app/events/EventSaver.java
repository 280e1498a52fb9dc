/*
 * Network response handler that, in onJsonResult, merges pendingEvents into the Set<Event> JSON
 * stored under the saved_event preference. It also reports any status other than 200 or 0 to
 * Crashlytics, tagged with logTag. dispatchResult leads to that same path, while handleSuccess and
 * onJsonSuccess only do the status report.
 */
package app.events;

import app.api.dispatch.NetworkResponseHandler;
import app.model.feed.Event;
import app.model.feed.Preferences;
import app.util.AppUtils;
import app.util.ContactSetToken;

import com.google.gson.Gson;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class EventSaver extends NetworkResponseHandler {

  /**
   * Assigned by callers. When it is null or empty, nothing is saved.
   */
  public Set<Event> pendingEvents;
  public String logTag = "DataLogger";

  public EventSaver(String tag) {
    // Passes a null context to the base handler.
    super(null);
    logTag = tag;
  }

  @Override
  public void onJsonResult(JSONObject jsonObject, int statusCode) {
    String contactsUrl = AppUtils.getContactsUrl;
    if (pendingEvents != null) {
      try {
        if (pendingEvents.size() != 0) {
          Gson gson = new Gson();
          // ContactSetToken supplies the Set<Event> type, so Gson builds Event objects rather than
          // generic maps.
          Type type = new ContactSetToken().getType();

          Set<Event> savedSet =
              gson.fromJson(
                  Preferences.getStringPref("saved_event", ""),
                  type
              );
          // A null parse result starts a fresh set instead of failing on addAll.
          if (savedSet == null) {
            savedSet = new HashSet<>();
          }
          // Merging keeps the events already saved, and the set stores each equal event once.
          savedSet.addAll(pendingEvents);
          Preferences.putStringPref("saved_event", gson.toJson(savedSet, type));
        }
      } catch (Exception e) {
        // failures while saving are ignored
      }
    }

    if (statusCode != 200 && statusCode != 0) {
      // For example, logTag "DataLogger" with status 500 records "DataLogger-500".
      FirebaseCrashlytics.getInstance().recordException(new Throwable(logTag + "-" + statusCode));
    }
  }

  @Override
  public void dispatchResult(JSONObject jsonObject, int statusCode) {
    onJsonResult(jsonObject, statusCode);
  }

  @Override
  public void handleSuccess(JSONObject response) {
    // Always passes 200, so this path never records anything.
    onJsonSuccess(response, 200);
  }

  @Override
  public void onJsonSuccess(JSONObject response, int statusCode) {

    if (statusCode != 200 && statusCode != 0) {
      FirebaseCrashlytics.getInstance().recordException(new Throwable(logTag + "-" + statusCode));
    }
  }
}
